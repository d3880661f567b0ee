/*
 * Retrofit endpoint for app update info; wrapping the body in Response lets callers read the HTTP
 * status and handle non-2xx replies as values instead of errors.
 */
package com.calredor.sampleapp.http;

import com.calredor.sampleapp.appversionupdate.AppVersionResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppVersionApi {
    @GET("v1/repository/appversion")
    Observable<Response<AppVersionResponse>> getAppUpdateInfo(@Query("pageSize") int pageSize, @Query("platform") String platform);
}
