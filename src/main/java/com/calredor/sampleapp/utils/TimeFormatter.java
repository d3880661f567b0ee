/*
 * Formats epoch milliseconds with SimpleDateFormat, using English month and AM/PM names and the
 * default time zone, and builds a new formatter on each call.
 */
package com.calredor.sampleapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and clock labels shown under a stream, in the phone's time zone.
 */
public class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * For example "14 Dec 2026".
     */
    public static String getFormattedDateForStreaming(long timeInMillis) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(timeInMillis));
    }

    /**
     * For example "03:25:07 PM".
     */
    public static String getFormattedTimeForStreaming(long timeInMillis) {
        // "hh" runs from 01 to 12, so midnight shows as 12 with AM and noon as 12 with PM.
        return new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH).format(new Date(timeInMillis));
    }
}
