/*
 * Retrofit endpoint for recording metadata; the body is emitted directly, so a non-2xx response
 * arrives as an Observable error rather than as a value.
 */
package com.calredor.sampleapp.http;

import com.calredor.sampleapp.notification.vision.data.MediaRecordData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MediaUrlApi {

    @GET("media/recordings")
    Observable<MediaRecordData> getMediaRecordData(@Query("endpointId") String endpointId, @Query("secretToken") String secretToken, @Query("startingTime") String startingTime);

}
