/*
 * Hands out Endpoints proxies built on two shared OkHttp clients: a plain one, and one whose
 * interceptor adds an Accept header and the saved token. getInstance must be given a Context
 * before any authorized call, because the interceptor reads the token through the stored static
 * context.
 */
package com.zalnezo.esar.io.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnezo.esar.io.network.util.ErrorHandlingCallAdapter;
import com.zalnezo.esar.utils.PrefUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The {@link Endpoints} of the esar server: without a header, or with the saved session token.
 */
public class RestManager {

    private static RestManager instance;
    /**
     * getInstance stores only the application context here, so this static field holds no
     * activity.
     */
    private static Context context;

    private static final OkHttpClient client = new OkHttpClient();
    private static final OkHttpClient authClient = client.newBuilder().addInterceptor(chain -> {
        // The token is read on each request, so a token saved after login is used at once. Until a
        // context is stored, the token stays empty and no Authorization header is sent.
        String token = context != null ? PrefUtils.getAuthTokenPreference(context) : "";
        Request.Builder request = chain.request().newBuilder().header("Accept", "application/json");
        if (token != null && !token.isEmpty()) {
            request.header("Authorization", "Bearer " + token);
        }
        return chain.proceed(request.build());
    }).build();

    public RestManager() {
    }

    public static RestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RestManager();
        }
        // A null context keeps the previously stored one.
        if (context != null) {
            RestManager.context = context.getApplicationContext();
        }
        return instance;
    }

    public Endpoints getService() {
        return create(client);
    }

    public Endpoints getServiceNoHeader() {
        return create(client);
    }

    public Endpoints getAuthService() {
        return create(authClient);
    }

    /**
     * Builds a new Retrofit and a new proxy on every call, and its callback executor posts each
     * command to the main thread's looper.
     */
    private static Endpoints create(OkHttpClient client) {
        return new Retrofit.Builder()
                // the server's address is the setting "esar.api"; Endpoints' "v1/..." paths live under /api/api/
                .baseUrl(System.getProperty("esar.api", "https://api.example") + "/api/api/")
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ErrorHandlingCallAdapter.ErrorHandlingCallAdapterFactory())
                .build()
                .create(Endpoints.class);
    }
}
