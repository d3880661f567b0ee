/*
 * Retrofit endpoint that looks up tenant details by code and emits the full Response, so callers
 * can inspect status codes.
 */
package com.calredor.sampleapp.http;

import com.calredor.sampleapp.onboard.TenantData;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TenantInfoApi {

    @GET("v1/tenant/tenant/info")
    Observable<Response<TenantData>> getTenantInfo(@Query("tenantCode") String tenantCode);
}
