/*
 * Declares the Retrofit calls to the backend: a form-encoded token request and three authorised
 * calls whose header values are supplied by ApiClient.
 */
package au.com.welvafen.welvafen.ApiManager;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiEndpoints {
    /**
     * Absolute URLs here take precedence over the Retrofit base URL, though RequestManager's
     * api_url interceptor can still rewrite the host.
     */
    @FormUrlEncoded
    @POST("https://api.bidhub.example/oauth/token")
    Call<JsonObject> getToken(@FieldMap Map<String, String> fields);

    /**
     * Each authorised call takes the Authorization, Content-Type and Accept values as arguments
     * rather than from fixed annotations.
     */
    @GET("https://api.bidhub.example/api/v1/properties/upcoming")
    Call<JsonObject> searchProperties(
            @Header("Authorization") String token,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Query("text") String text);

    /**
     * Takes its filter as a date query parameter, unlike the text parameter of searchProperties.
     */
    @GET("https://api.bidhub.example/api/v1/oos/upcoming")
    Call<JsonObject> searchOrderOfSales(
            @Header("Authorization") String token,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Query("date") String date);

    @FormUrlEncoded
    @POST("https://api.bidhub.example/api/v1/session/create")
    Call<JsonObject> createSession(
            @Header("Authorization") String token,
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @FieldMap Map<String, String> fields);
}
