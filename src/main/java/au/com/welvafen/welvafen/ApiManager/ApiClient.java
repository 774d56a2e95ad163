/*
 * Wraps four backend calls behind one object owned by an activity, sending each through the shared
 * Retrofit endpoints and reporting back to that activity as a RequestListener. auth must succeed
 * first: it stores the "token_type access_token" string. searchProperties, searchOrderOfSales and
 * createSession each read that token from KeystoreHelper at call time and send it as the
 * Authorization header. Every call is enqueued and returns at once. A non-200 status becomes
 * onFailure with a fixed message, and a 200 becomes onSuccess tagged with a request code, which is
 * null for auth. RequestManager.init must have run, or getEndpoints returns null.
 */
package au.com.welvafen.welvafen.ApiManager;

import android.app.Activity;
import android.content.Context;

import au.com.welvafen.welvafen.Helpers.ConfigHelper;
import au.com.welvafen.welvafen.Helpers.KeystoreHelper;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {

    /**
     * The owning activity, cast in the constructor; every result of this client is delivered
     * there.
     */
    private RequestListener listener;
    private Context context;

    public ApiClient (Activity context) {
        // Throws ClassCastException unless the activity implements RequestListener.
        this.listener = (RequestListener) context;
        this.context = context;
    }

    /**
     * Sends an OAuth password grant: the app's client id and secret from ConfigHelper plus the
     * user's credentials, as form fields.
     */
    public void auth(final String username, final String password) throws IOException {
        Map<String, String> fields = new HashMap<>();
        fields.put("client_secret", ConfigHelper.getConfig("client_secret"));
        fields.put("grant_type", "password");
        // The scope field is sent empty rather than left out.
        fields.put("scope", "");
        fields.put("client_id", ConfigHelper.getConfig("client_id"));
        fields.put("username", username);
        fields.put("password", password);

        Call<JsonObject> call = RequestManager.getInstance().getEndpoints().getToken(fields);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any status other than 200, server errors included, is reported as a wrong email
                // or password.
                if (response.code() != 200) {
                    listener.onFailure("Invalid email address or password");
                } else {
                    // Builds the Authorization header value: token_type Bearer and access_token
                    // abc give "Bearer abc", which later calls send unchanged.
                    String token = response.body().get("token_type").getAsString() + " " + response.body().get("access_token").getAsString();
                    KeystoreHelper.getInstance().Save("tokenKey", token);
                    // The stored username also fills the UserEmail key of every Crashlytics report
                    // in this code.
                    KeystoreHelper.getInstance().Save("usernameKey", username);
                    KeystoreHelper.getInstance().Save("passwordKey", password);
                    // A null request code marks the auth result, which sets it apart from the
                    // named codes of the other calls.
                    listener.onSuccess(response, null);
                }
            }

            // Transport failures and timeouts are recorded to Crashlytics and reported to the
            // listener, here and in the calls below.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CustomKeysAndValues data = new CustomKeysAndValues.Builder()
                        .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                        .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                        .build();

                FirebaseCrashlytics.getInstance().setCustomKeys(data);
                FirebaseCrashlytics.getInstance().recordException(t);
                listener.onFailure("Something went wrong!");
            }
        });
    }

    public void searchProperties(String text) {
        // The token is null if auth has not stored one yet; it is passed as-is in the
        // Authorization header.
        String token = KeystoreHelper.getInstance().Get("tokenKey");
        // The search text goes out as the text query parameter.
        Call<JsonObject> call = RequestManager.getInstance().getEndpoints().searchProperties(
                token,
                "application/x-www-form-urlencoded",
                "application/vnd.api+json",
                text);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() != 200) {
                    listener.onFailure("Something went wrong!");
                } else {
                    // The listener receives the raw response and reads the JSON body itself.
                    listener.onSuccess(response, "searchProperties");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CustomKeysAndValues data = new CustomKeysAndValues.Builder()
                        .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                        .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                        .build();

                FirebaseCrashlytics.getInstance().setCustomKeys(data);
                FirebaseCrashlytics.getInstance().recordException(t);
                listener.onFailure("Something went wrong!");
            }
        });
    }

    public void searchOrderOfSales(String text) {
        String token = KeystoreHelper.getInstance().Get("tokenKey");
        // The caller's text is sent as this endpoint's date query parameter.
        Call<JsonObject> call = RequestManager.getInstance().getEndpoints().searchOrderOfSales(
                token,
                "application/x-www-form-urlencoded",
                "application/vnd.api+json",
                text);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() != 200) {
                    listener.onFailure("Something went wrong!");
                } else {
                    listener.onSuccess(response, "searchOrderOfSales");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CustomKeysAndValues data = new CustomKeysAndValues.Builder()
                        .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                        .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                        .build();

                FirebaseCrashlytics.getInstance().setCustomKeys(data);
                FirebaseCrashlytics.getInstance().recordException(t);
                listener.onFailure("Something went wrong!");
            }
        });
    }

    /**
     * type names the kind of record, as the adapters pass "oos" or "property", and uuid names the
     * record; they are sent as the form fields streamable and streamable_uuid.
     */
    public void createSession(String type, String uuid) {
        String token = KeystoreHelper.getInstance().Get("tokenKey");
        Map<String, String> fields = new HashMap<>();
        fields.put("streamable", type);
        fields.put("streamable_uuid", uuid);

        Call<JsonObject> call = RequestManager.getInstance().getEndpoints().createSession(
                token,
                "application/x-www-form-urlencoded",
                "application/vnd.api+json",
                fields);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() != 200) {
                    listener.onFailure("Something went wrong!");
                } else {
                    // Runs on the main thread through RequestManager's callback executor, so the
                    // listener can update views directly.
                    listener.onSuccess(response, "createSession");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CustomKeysAndValues data = new CustomKeysAndValues.Builder()
                        .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                        .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                        .build();

                FirebaseCrashlytics.getInstance().setCustomKeys(data);
                FirebaseCrashlytics.getInstance().recordException(t);
                listener.onFailure("Something went wrong!");
            }
        });
    }


}
