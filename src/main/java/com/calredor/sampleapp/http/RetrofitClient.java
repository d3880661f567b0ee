/*
 * Supplies the app's server access in two parts. One is a lazily built, shared Retrofit whose base
 * address comes from a system property or a fixed default. The other is a helper that points full
 * URLs at the same overriding server. The base address is fixed when the client is first built, so
 * setting the property afterwards changes atServerSetting results but not the client.
 */
package com.calredor.sampleapp.http;

import com.smarter.ai.toolbox.TaggedLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance the app's HTTP interfaces are created from: Gson bodies, RxJava2
 * observables.
 */
public class RetrofitClient {

    /**
     * System property that replaces RetrofitConstants.MEDIA_RECORD_BASE_URL, for running the app
     * against another server.
     */
    static final String BASE_URL_PROPERTY = "calredor.baseUrl";

    /**
     * The app's one server setting, when set, replaces the scheme and host of a fixed server address, which stays as
     * the default.
     */
    public static String atServerSetting(String url) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        // The pattern matches the scheme, the host and the first slash, and the replacement always
        // ends in a slash, so the path is kept. A URL with no slash after its host is returned
        // unchanged, as is any URL when the property is unset.
        return baseUrl == null || url == null ? url : url.replaceFirst("^https?://[^/]+/", baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
    }

    private static final TaggedLogger logger = new TaggedLogger("RetrofitClient");
    private static Retrofit retrofit;

    private RetrofitClient() {
    }

    public static synchronized Retrofit getRetrofitClient() {
        // The method is synchronized, so concurrent first calls still build only one instance.
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(RetrofitConstants.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(RetrofitConstants.READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            String baseUrl = getBaseUrl();
            logger.log("getRetrofitClient >> baseUrl = " + baseUrl);
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static String getBaseUrl() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, RetrofitConstants.MEDIA_RECORD_BASE_URL);
        // Relative paths such as "v1/tenant/tenant/info" resolve under the base only when it ends
        // with a slash.
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }
}
