/*
 * Sends paged sensor requests for one endpoint, sensor type and fixed time window. Each
 * fetchPrimaryData call marks the type pending in the tracker, then asks
 * SensorApi.SensorCommand.get for one page of up to pageSize (100) samples. AllSensorDataFetcher
 * creates one instance per type on each tick and calls it again with each continuation token it
 * receives.
 */
package com.calredor.sampleapp.stream.sensor.fetcher;

import com.calredor.anyconnectsdk.sensor.api.SensorApi;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.stream.sensor.data.SensorDataFetchConfig;
import com.smarter.ai.toolbox.TaggedLogger;

public class SensorDataFetcher {
    private static final String TAG = "SensorDataFetcher";
    private SensorType sensorType;
    private String endPointId;
    private long fromTime;
    private long toTime;

    private TaggedLogger logger = new TaggedLogger("SensorDataFetcher");
    private SensorApiCallTracker tracker;
    /**
     * Shared by every instance and set by AllSensorDataFetcher's register and unregister; while it
     * is false, fetchPrimaryData sends nothing and leaves the tracker unchanged.
     */
    static boolean isActive = true;

    public SensorDataFetcher(String endPointId, SensorApiCallTracker tracker, SensorType sensorType, long fromTime, long toTime) {
        this.endPointId = endPointId;
        this.tracker = tracker;
        this.sensorType = sensorType;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    /**
     * An empty token asks for the first page. The window ends are sent as decimal strings of the
     * millisecond values.
     */
    public void fetchPrimaryData(String continuationToken) {
        if (isActive) {
            logger.log("fetchPrimaryData >> calling api for " + sensorType);
            logger.log("fetchPrimaryData >> endPointId = " + endPointId
                    + ", pageSize = " + SensorDataFetchConfig.pageSize
                    + ", sensorReportType = " + sensorType
                    + ", continuationToken = " + continuationToken
                    + ", fromDate = " + fromTime
                    + ", toDate = " + toTime
            );
            tracker.called(sensorType);
            SensorApi.SensorCommand.get(endPointId, SensorDataFetchConfig.pageSize, sensorType.name(),
                    continuationToken, Long.toString(fromTime), Long.toString(toTime));
        }
    }

}
