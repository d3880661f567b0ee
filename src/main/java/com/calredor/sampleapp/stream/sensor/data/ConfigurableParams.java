/*
 * Raw tuning constants for sensor polling, in the units noted beside them; SensorDataFetchConfig
 * turns them into the values the fetchers read.
 */
package com.calredor.sampleapp.stream.sensor.data;

public class ConfigurableParams {
    public static final int TOTAL_BUFFER_SIZE = 3600;  /* sec */
    /**
     * Treated as seconds: SensorDataFetchConfig multiplies it by 1000 to get milliseconds.
     */
    public static final int POLLING_FREQUENCY = 30;

    public static final long DATA_WINDOW_TIME = 120L;  /* sec */

    public static final long INITIAL_DELAY = 500L;      /* msec */
    public static final int SCANNER_FREQUENCY = 300000; /* msec = 5 minutes */

    public static final int PAGE_SIZE = 100;

    public static final int TOTAL_DISPLAYABLE_TIME_COUNT = 120;
}
