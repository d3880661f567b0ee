/*
 * Millisecond and count values built from ConfigurableParams, which the sensor fetchers read as
 * static constants.
 */
package com.calredor.sampleapp.stream.sensor.data;

public class SensorDataFetchConfig {

    public static final int dataPollingFrequency = ConfigurableParams.POLLING_FREQUENCY*1000;
    public static final int dataScanningFrequency = ConfigurableParams.SCANNER_FREQUENCY;
    /**
     * 120 s × 1000 = 120000 ms; AllSensorDataFetcher divides this by 1000 and multiplies it back
     * when it builds its first window.
     */
    public static final long initialDataWindowTime = ConfigurableParams.DATA_WINDOW_TIME*1000;



    public static final long initialDelay = ConfigurableParams.INITIAL_DELAY;
    public static final int pageSize = ConfigurableParams.PAGE_SIZE;

    public static final int uiDataShowWindow = ConfigurableParams.TOTAL_DISPLAYABLE_TIME_COUNT;

}
