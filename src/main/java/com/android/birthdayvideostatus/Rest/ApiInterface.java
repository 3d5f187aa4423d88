package com.android.birthdayvideostatus.Rest;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The backend's two calls. Both take the day's Basic credentials in Authorization and the API key
 * in an api_key header.
 */
public interface ApiInterface {

    /**
     * Registers the device; answers {"Userdetail": {user_id, device_tocken, device_type, country, date}}.
     */
    @GET("auth")
    Call<JsonObject> getAuth(@Query("android_id") String androidId, @Query("device_type") String deviceType,
                             @Query("country") String country, @Query("category") String category,
                             @Header("api_key") String apiKey, @Header("Authorization") String authorization);

    /**
     * Lists a category; answers {"Record": [{videoid, imageurl, videoname, videourl}, ...]}.
     */
    @GET("list")
    Call<JsonObject> getAll(@Query("device_tocken") String deviceTocken, @Query("user_id") String userId,
                            @Query("category") String category,
                            @Header("api_key") String apiKey, @Header("Authorization") String authorization);
}
