/*
 * Retrofit declaration of a paged vision search for one camera, returning a VisionSearchResponse.
 * The page number fills the path, so page 2 requests vision/search/camera/page/2; the
 * gatewayAddress argument is sent as the fromEndpointId query, and both timestamps go as strings.
 */
package com.calredor.anyconnectsdk.rawapi;

import com.calredor.anyconnectsdk.vision.api.model.VisionSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VisionApi {
    @GET("vision/search/camera/page/{pageNo}")
    Call<VisionSearchResponse> getVisionData(@Path("pageNo") int pageNo,
                                                @Query("fromEndpointId") String gatewayAddress,
                                                @Query("secretToken") String secretToken,
                                                @Query("endpointId") String endpointId,
                                                @Query("startTimestamp") String startTimestamp,
                                                @Query("endTimestamp") String endTimestamp);
}
