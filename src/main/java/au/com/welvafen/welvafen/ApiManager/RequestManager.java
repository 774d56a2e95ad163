/*
 * Holds one process-wide ApiEndpoints instance built by Retrofit, which ApiClient uses for every
 * call. init must be called before any request, since getEndpoints returns null until then. It
 * configures 20-second read and connect timeouts, optional certificate pinning, an optional host
 * rewrite and main-thread callbacks.
 */
package au.com.welvafen.welvafen.ApiManager;

import android.os.Handler;
import android.os.Looper;

import au.com.welvafen.welvafen.Constants;
import au.com.welvafen.welvafen.Helpers.ConfigHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {

    private static RequestManager instance = null;
    private ApiEndpoints endpoints;

    public RequestManager() {
        endpoints = null;
    }

    /**
     * The instance is created lazily on first use and has no endpoints until init runs.
     */
    public static RequestManager getInstance() {
        if (instance == null)
            instance = new RequestManager();

        return instance;
    }

    public void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS);
        // With pinning on, connections to this host fail unless the certificate chain contains a
        // key that matches the pinned hash.
        if (Constants.ENABLE_PINNING) {
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("api.bidhub.example", "sha256/5NNidi2zQNiZ8wkjSGqh54LBjfzPu/za3CgB3A0Lv2k=")
                    .build();
            builder.certificatePinner(certificatePinner);
        }
        // The optional api_url setting sends every call to another scheme, host and port, such as
        // a local stand-in of the API.
        String apiUrl = ConfigHelper.getConfig("api_url");
        // HttpUrl.get throws IllegalArgumentException if the configured value is not a valid http
        // or https URL.
        if (apiUrl != null) {
            HttpUrl target = HttpUrl.get(apiUrl);
            // Only the scheme, host and port change; the path, query, headers and body of each
            // request are kept.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build())
                    .build()));
        }
        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.bidhub.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit picks the main thread for callbacks only on a Dalvik VM; the listeners
                // update views, so they always get it.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        // Calling init again replaces the endpoints with ones built on a new client.
        this.endpoints = retrofit.create(ApiEndpoints.class);
    }

    ApiEndpoints getEndpoints() {
        return this.endpoints;
    }
}
