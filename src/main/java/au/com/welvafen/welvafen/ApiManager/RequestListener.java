/*
 * Receives ApiClient results: either the raw response with a request code, or an error message.
 */
package au.com.welvafen.welvafen.ApiManager;

import com.google.gson.JsonObject;

import retrofit2.Response;

public interface RequestListener {
    void onSuccess(Response<JsonObject> response, String requestCode);
    void onFailure(String errorMessage);
}
