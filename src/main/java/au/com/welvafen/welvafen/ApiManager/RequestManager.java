package au.com.welvafen.welvafen.ApiManager;

import au.com.welvafen.welvafen.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily created shared instance. init must run before any ApiClient call; until then getEndpoints
 * returns null.
 */
public class RequestManager {

    private static RequestManager instance = null;
    private ApiEndpoints endpoints;

    public RequestManager() {
        endpoints = null;
    }

    public static RequestManager getInstance() {
        if (instance == null)
            instance = new RequestManager();

        return instance;
    }

    public void init() {
        // A read or connect taking over 20 seconds fails the call, and that failure reaches
        // Callback.onFailure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS);
        // With pinning on, connections to the API host succeed only if a certificate in the chain
        // matches the SHA-256 pin.
        if (Constants.ENABLE_PINNING) {
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("api.bidhub.example", "sha256/5NNidi2zQNiZ8wkjSGqh54LBjfzPu/za3CgB3A0Lv2k=")
                    .build();
            builder.certificatePinner(certificatePinner);
        }
        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.bidhub.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        this.endpoints = retrofit.create(ApiEndpoints.class);
    }

    ApiEndpoints getEndpoints() {
        return this.endpoints;
    }
}
