/*
 * HTTP settings visible only within this package; the private constructor prevents instantiation.
 */
package com.calredor.sampleapp.http;

public class RetrofitConstants {
    static final String MEDIA_RECORD_BASE_URL = "https://api.media-service.example";

    static final int CONNECTION_TIMEOUT = 5;
    static final int READ_TIMEOUT = 5;

    private RetrofitConstants() {
    }
}
