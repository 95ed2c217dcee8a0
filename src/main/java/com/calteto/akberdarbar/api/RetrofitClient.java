package com.calteto.akberdarbar.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * The server's base URL comes from the system property "api.base.url", by default the
     * stand-in server on this machine. Callbacks run on the main thread.
     */
    public static Retrofit getRetrofit() {
        // Each call builds a new client and rereads the property, so a base URL changed at run
        // time holds from the next call on.
        Handler main = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }
}
