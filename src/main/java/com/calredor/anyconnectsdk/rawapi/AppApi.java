/*
 * Lazily builds one shared Retrofit instance with a Gson converter and keeps the RecordingApi
 * proxy made from it; callers reach it through get().getRecordingApi().
 */
package com.calredor.anyconnectsdk.rawapi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit client for the media service and the API interfaces made from it. The
 * client is built on the first get() from BASE_URL, so BASE_URL must be set before that.
 */
public class AppApi {

    /**
     * Base URL of the media service; Retrofit needs it to end with '/'. The system property
     * calredor.baseUrl, the app's one setting for its servers, replaces the default.
     */
    public static String BASE_URL = System.getProperty("calredor.baseUrl", "https://api.media-service.example").replaceAll("/+$", "") + "/";

    /**
     * Created by get() from BASE_URL as it is at that moment; changing BASE_URL afterwards does
     * not affect an instance that is already built.
     */
    private static AppApi api;

    private final RecordingApi recordingApi;

    private AppApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        recordingApi = retrofit.create(RecordingApi.class);
    }

    /**
     * Checks api again inside the lock, so two threads that both saw null still build only one
     * instance.
     */
    public static AppApi get() {
        if (api == null) {
            synchronized (AppApi.class) {
                if (api == null) {
                    api = new AppApi();
                }
            }
        }
        return api;
    }

    public RecordingApi getRecordingApi() {
        return recordingApi;
    }
}
