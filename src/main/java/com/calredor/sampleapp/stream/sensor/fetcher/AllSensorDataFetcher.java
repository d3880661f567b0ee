/*
 * Polls sensor readings for one endpoint on a Timer. Each tick works out a time window and sends
 * one paged request for each enabled type (geolocation, temperature, humidity, pressure); when
 * demo mode is on, canned GPS samples replace the live geolocation request. Responses come back
 * through onResponse, which passes each page to the SensorDataReceiver, marks the type as received
 * in the shared SensorApiCallTracker and, when a continuation token is present, asks that type's
 * current fetcher for the next page. register and unregister attach this object to
 * SensorApi.SensorCommand and flip the static SensorDataFetcher.isActive switch; start and stop
 * control only the timer.
 */
package com.calredor.sampleapp.stream.sensor.fetcher;

import com.calredor.access.SensorReportsResponse;
import com.calredor.access.SensorSample;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.sensor.api.SensorApi;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.anyconnectsdk.sensor.data.SensorSamplesResponse;
import com.calredor.sampleapp.settings.Settings;
import com.calredor.sampleapp.stream.sensor.data.SensorDataFetchConfig;
import com.calredor.sampleapp.stream.sensor.receiver.SensorDataReceiver;
import com.calredor.sampleapp.utils.debugger.DebugConfig;
import com.calredor.sampleapp.utils.debugger.DemoData;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AllSensorDataFetcher implements SensorDataFetchController, ResponseListener<SensorSamplesResponse> {
    private Timer timer;
    private TaggedLogger logger = new TaggedLogger("sensorDataApi");
    private SensorDataReceiver sensorDataReceiver;
    private String endPointId;
    /**
     * A value of -1 means no window yet: the first tick sets both times, and later ticks slide the
     * window forward.
     */
    private long toTime = -1, fromTime = -1;
    private SensorApiCallTracker tracker;
    private SensorDataFetcher gpsDataFetcher;
    private SensorDataFetcher temperatureDataFetcher;
    private SensorDataFetcher humidityDataFetcher;
    private SensorDataFetcher pressureDataFetcher;

    /**
     * The demo lists are loaded on first use. The cursor moves forward through them and is never
     * reset, so once the lists run out, each demo tick sends an empty response.
     */
    private List<String> demoPathData, demoTimeStamp;
    private int lastDemoPathDataIndex=0;

    /**
     * The Timer is created only here, so an instance can be started just once: after stop, the
     * cancelled Timer refuses new tasks with IllegalStateException.
     */
    public AllSensorDataFetcher(String endPointId, SensorDataReceiver sensorDataReceiver, SensorApiCallTracker tracker) {
        this.endPointId = endPointId;
        this.sensorDataReceiver = sensorDataReceiver;
        timer = new Timer();
        this.tracker = tracker;
    }

    @Override
    public void start() {
        // Fixed-rate schedule: the first run comes after 500 ms, then the period is the setting in
        // seconds × 1000, e.g. 10 → 10000 ms. A setting of 0 or less gives a period Timer rejects
        // with IllegalArgumentException. Ticks run one at a time on the Timer's single background
        // thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                fetchAllSensorData();
            }
        }, SensorDataFetchConfig.initialDelay, Settings.getSensorDataFetchFrequency() * 1000);  // frequency setting is in seconds
    }

    private void fetchAllSensorData() {
        // First tick at time T: toTime = T and fromTime = T − 120000 (120000 / 1000 = 120, ×
        // 1000), or T − lookBackPeriod × 1000 in look-back mode. Next tick at T + 10000: fromTime
        // = T and toTime = T + 10000, so each window starts where the last one ended.
        if (toTime < 0 || fromTime < 0) {
            toTime = System.currentTimeMillis();
            fromTime = toTime - (DebugConfig.get().isInLookBackMode() ? DebugConfig.get().getLookBackPeriod() : SensorDataFetchConfig.initialDataWindowTime / 1000) * 1000;

        } else {
            fromTime = toTime;
            toTime = System.currentTimeMillis();
        }

        // Demo mode replaces only GPS; temperature, humidity and pressure are still requested from
        // the API.
        if(DebugConfig.get().isDemoGpsData()) {
            fetchDemoGpsData();
        } else {
            fetchGpsData(fromTime, toTime);
        }
        fetchTemperatureData(fromTime, toTime);
        fetchHumidityData(fromTime, toTime);
        fetchAirPressureData(fromTime, toTime);
    }

    /**
     * Takes up to 30 samples per tick, starting at the cursor, and turns spaces in each path entry
     * into newlines. The empty continuation token stops onResponse from paging. The response is
     * delivered on the timer thread by calling onResponse directly.
     */
    private void fetchDemoGpsData() {
        if(demoPathData==null) {
            demoPathData = DemoData.getDemoRawPath();
            demoTimeStamp = DemoData.getDemoRawTimeStamp();
        }
        SensorReportsResponse sensorReportsResponse = new SensorReportsResponse();
        sensorReportsResponse.setContinuationToken("");
        List<String> dataPath = new ArrayList<>();
        List<String> dataTimeStamp = new ArrayList<>();
        for(int i=30; i>0; i--) {
            if(lastDemoPathDataIndex<demoPathData.size()) {
                dataPath.add(demoPathData.get(lastDemoPathDataIndex));
                dataTimeStamp.add(demoTimeStamp.get(lastDemoPathDataIndex));
                lastDemoPathDataIndex++;
            }
            else break;
        }

        SensorSample[] sensorSamples = new SensorSample[dataPath.size()];
        for(int i=0; i<dataPath.size(); i++) {
            SensorSample sensorSample = new SensorSample();
            sensorSample.setOccurrenceTime(dataTimeStamp.get(i));
            sensorSample.setSensorData(dataPath.get(i).replaceAll(" ", "\n"));
            sensorSamples[i] = sensorSample;
        }
        sensorReportsResponse.setData(sensorSamples);
        onResponse(new SensorSamplesResponse(endPointId, SensorType.GEO_LOCATION.name(), sensorReportsResponse));
    }

    /**
     * The setting is checked on every tick, so switching it takes effect at the next tick. Each
     * call replaces the stored fetcher, so continuation pages for this type use the fetcher, and
     * window, of the newest tick.
     */
    private void fetchGpsData(long fromTime, long toTime) {
        if (Settings.getFetchGps()) {
            logger.log("fetchGpsData");
            gpsDataFetcher = new SensorDataFetcher(endPointId, tracker, SensorType.GEO_LOCATION, fromTime, toTime);
            gpsDataFetcher.fetchPrimaryData("");
        }
    }

    private void fetchTemperatureData(long fromTime, long toTime) {
        if (Settings.getFetchTemperature()) {
            logger.log("fetchTemperatureData");
            temperatureDataFetcher = new SensorDataFetcher(endPointId, tracker, SensorType.TEMPERATURE, fromTime, toTime);
            temperatureDataFetcher.fetchPrimaryData("");

        }
    }

    private void fetchHumidityData(long fromTime, long toTime) {
        if (Settings.getFetchHumidity()) {
            logger.log("fetchHumidityData");
            humidityDataFetcher = new SensorDataFetcher(endPointId, tracker, SensorType.HUMIDITY, fromTime, toTime);
            humidityDataFetcher.fetchPrimaryData("");
        }
    }

    private void fetchAirPressureData(long fromTime, long toTime) {
        if (Settings.getFetchPressure()) {
            logger.log("fetchAirPressureData");
            pressureDataFetcher = new SensorDataFetcher(endPointId, tracker, SensorType.PRESSURE, fromTime, toTime);
            pressureDataFetcher.fetchPrimaryData("");
        }
    }

    @Override
    public void stop() {
        // This only cancels the timer; SensorDataFetcher.isActive stays unchanged, so call
        // unregister as well to stop requests for further pages.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * isActive is static, so this turns requests on for every SensorDataFetcher, not only the ones
     * this object creates.
     */
    @Override
    public void register() {
        logger.log("register listener");
        SensorDataFetcher.isActive = true;
        SensorApi.SensorCommand.attach(this);
    }

    @Override
    public void unregister() {
        logger.log("unregister listener");
        SensorDataFetcher.isActive = false;
        SensorApi.SensorCommand.detach();
    }

    /**
     * Matches the report type name regardless of case; any other string gives null, and onResponse
     * then drops the response.
     */
    private SensorType getSensorType(String sensorReportTypeStr) {
        if (SensorType.GEO_LOCATION.name().equalsIgnoreCase(sensorReportTypeStr)) {
            return SensorType.GEO_LOCATION;
        } else if (SensorType.TEMPERATURE.name().equalsIgnoreCase(sensorReportTypeStr)) {
            return SensorType.TEMPERATURE;
        } else if (SensorType.HUMIDITY.name().equalsIgnoreCase(sensorReportTypeStr)) {
            return SensorType.HUMIDITY;
        } else if (SensorType.PRESSURE.name().equalsIgnoreCase(sensorReportTypeStr)) {
            return SensorType.PRESSURE;
        } else
            return null;
    }

    @Override
    public void onResponse(SensorSamplesResponse response) {
        // A response missing its type or its body is dropped without logging and without a tracker
        // update.
        if (response.getSensorReportType() != null && response.getSensorReportsResponse() != null) {
            SensorType type = getSensorType(response.getSensorReportType()); // Filter
            if (type != null) {
                // The receiver gets the page before the tracker is marked and before the next page
                // is requested.
                sensorDataReceiver.onReceiveSensorSamples(0,
                        response.getEndpointId(), response.getSensorReportType(), response.getSensorReportsResponse());
                tracker.got(type);
                // Continue fetching if has more data
                if (response.getSensorReportsResponse().getContinuationToken() != null &&
                        response.getSensorReportsResponse().getContinuationToken().length() > 0) {
                    logger.log(" SensorReceived " + response.getSensorReportType() + " , size= " + response.getSensorReportsResponse().getData().size());
                    if (SensorType.GEO_LOCATION.name().equalsIgnoreCase(response.getSensorReportType())) {
                        if (gpsDataFetcher != null) {
                            gpsDataFetcher.fetchPrimaryData(response.getSensorReportsResponse().getContinuationToken());
                        } else {
                            logger.log("gpsDataFetcher is null");
                        }
                    } else if (SensorType.TEMPERATURE.name().equalsIgnoreCase(response.getSensorReportType())) {
                        if (temperatureDataFetcher != null) {
                            temperatureDataFetcher.fetchPrimaryData(response.getSensorReportsResponse().getContinuationToken());
                        } else {
                            logger.log("temperatureDataFetcher is null");
                        }
                    } else if (SensorType.HUMIDITY.name().equalsIgnoreCase(response.getSensorReportType())) {
                        if (humidityDataFetcher != null) {
                            humidityDataFetcher.fetchPrimaryData(response.getSensorReportsResponse().getContinuationToken());
                        } else {
                            logger.log("humidityDataFetcher is null");
                        }
                    } else if (SensorType.PRESSURE.name().equalsIgnoreCase(response.getSensorReportType())) {
                        if (pressureDataFetcher != null) {
                            pressureDataFetcher.fetchPrimaryData(response.getSensorReportsResponse().getContinuationToken());
                        } else {
                            logger.log("pressureDataFetcher is null");
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors are logged; the tracker flag for that type stays false until a later response
     * arrives.
     */
    @Override
    public void onError(Exception e) {
        logger.log("sensor request failed: " + e);
    }
}
