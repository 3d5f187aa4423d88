package com.android.birthdayvideostatus.Rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient1 {
    /**
     * The backend's address; by default the backend stand-in on this machine.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Replies are handed to the main thread, where the screens touch their views.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
