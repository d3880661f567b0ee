/*
 * Builds view keys as an endpoint id and a zero-based track joined by "=", so string ids, numeric
 * ids and stream numbers give matching keys.
 */
package com.calredor.anyconnectsdk.stream.util;

public class ViewKeyGenerator {
    public static String getViewKey(String endpointId, int track) {
        return endpointId + "=" + track;
    }

    public static String getViewKey(long endpointId, int track) {
        return endpointId + "=" + track;
    }

    public static String getViewKey(String endpointId, String streamNumber) {
        int track = 0;
        try {
            // Stream numbers are one-based, so "1" gives track 0; an unparsable number prints its
            // stack trace and also falls back to track 0.
            track = Integer.parseInt(streamNumber) - 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return getViewKey(endpointId, track);
    }
}
