/*
 * Retrofit declaration of a GET for recordings in a time range, returning a list of Recording.
 * Example: getRecordings("t", "e", 100, 200, 10) requests
 * v1/media_recording/range-recordings/?secretToken=t&endpointId=e&startingTime=100&endTime=200&limit=10
 * relative to the configured base URL.
 */
package com.calredor.anyconnectsdk.rawapi;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecordingApi {
    @GET("v1/media_recording/range-recordings/")
    Call<List<Recording>> getRecordings(@Query("secretToken") String secretToken,
                                        @Query("endpointId") String endpointId,
                                        @Query("startingTime") long startingTime,
                                        @Query("endTime") long endTime,
                                        @Query("limit") int limit);
}
