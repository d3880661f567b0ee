/*
 * Builds a fake GPS track once, on the first call to either getter, and hands the same two lists
 * to every later caller. Both lists come from one generate call, so row i of the path and entry i
 * of the timestamps carry the same time.
 */
package com.calredor.sampleapp.utils.debugger;

import java.util.ArrayList;
import java.util.List;

/**
 * A GPS track for demonstrating the map without a camera reporting its position: one sample a
 * second along a circle of about 200 m, ending now. Rows are written with spaces where sensor
 * data has newlines ("eventTimestamp=.. latitude=.. longitude=.."); the fetcher turns them back.
 */
public class DemoData {

    private static final int SAMPLE_COUNT = 300;
    private static final long SAMPLE_INTERVAL_MS = 1000L;
    private static final double CENTER_LATITUDE = 51.5007;
    private static final double CENTER_LONGITUDE = -0.1246;
    /**
     * About 200 m in degrees of latitude.
     */
    private static final double RADIUS_DEGREES = 0.0018;

    private static List<String> rawPath;
    private static List<String> rawTimeStamp;

    private DemoData() {
    }

    public static synchronized List<String> getDemoRawPath() {
        if (rawPath == null) {
            generate();
        }
        return rawPath;
    }

    /**
     * Same length and order as getDemoRawPath.
     */
    public static synchronized List<String> getDemoRawTimeStamp() {
        if (rawTimeStamp == null) {
            generate();
        }
        return rawTimeStamp;
    }

    private static void generate() {
        rawPath = new ArrayList<>();
        rawTimeStamp = new ArrayList<>();
        // Starts 299 seconds back so the 300th sample falls on the moment of generation. Later
        // calls reuse these times rather than moving with the clock.
        long firstTime = System.currentTimeMillis() - (SAMPLE_COUNT - 1) * SAMPLE_INTERVAL_MS;
        // Longitude degrees shrink with latitude, so the circle is widened to stay round on the map.
        double longitudeScale = 1 / Math.cos(Math.toRadians(CENTER_LATITUDE));
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            // Sample 75 sits a quarter turn along, at angle pi/2, where latitude peaks at the
            // centre plus 0.0018.
            double angle = 2 * Math.PI * i / SAMPLE_COUNT;
            double latitude = CENTER_LATITUDE + RADIUS_DEGREES * Math.sin(angle);
            double longitude = CENTER_LONGITUDE + RADIUS_DEGREES * longitudeScale * Math.cos(angle);
            String time = String.valueOf(firstTime + i * SAMPLE_INTERVAL_MS);
            rawPath.add("eventTimestamp=" + time + " latitude=" + latitude + " longitude=" + longitude);
            rawTimeStamp.add(time);
        }
    }
}
