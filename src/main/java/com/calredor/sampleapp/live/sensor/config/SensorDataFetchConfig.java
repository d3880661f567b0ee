/*
 * Timing constants for sensor polling: delay, poll period and initial fetch window are
 * milliseconds, while the display window is compared against timestamps in seconds.
 */
package com.calredor.sampleapp.live.sensor.config;

public class SensorDataFetchConfig
{
    public static final long initialDelay = 500;
    public static final int dataPollingFrequency = 30000;
    public static final int dataScanningFrequency = 300000;
    public static final int uiDataShowWindow = 120; // time duration before current time is 120 seconds
    public static final int pageSize = 100;
    public static final long initialDataWindowTime = 120000;
}
