/*
 * Receives batches of sensor samples, turns each sample's key=value text into a map, and hands the
 * results to the SanitizedSensorDataReceiver given at construction. A batch is dropped unless the
 * error code is zero and the endpoint passes LiveStreamConfiguration.hasEndPointId. The sensor
 * type string picks either GPS or one of three numeric keys. Results are keyed by the
 * eventTimestamp string, so samples that share a timestamp overwrite each other.
 */
package com.calredor.sampleapp.stream.sensor.receiver;

import com.calredor.access.Access;
import com.calredor.access.SensorReportsResponse;
import com.calredor.access.SensorSample;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.stream.uiManager.LiveStreamConfiguration;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.LatLng;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SensorDataReceiver implements Access.SensorSamplesListener {


    /**
     * These keys are looked up inside each sample's text. The SensorType names are used only to
     * choose the branch.
     */
    private static final String KEY_TEMPERATURE = "Temperature";
    private static final String KEY_HUMIDITY = "Humidity";
    private static final String KEY_PRESSURE = "Pressure";

    private TaggedLogger logger = new TaggedLogger("sensorDataApi");


    private SanitizedSensorDataReceiver sanitizedSensorDataReceiver;


    public SensorDataReceiver(SanitizedSensorDataReceiver sanitizedSensorDataReceiver) {
        this.sanitizedSensorDataReceiver = sanitizedSensorDataReceiver;
    }

    /**
     * Callback for one batch. Only GEO_LOCATION, TEMPERATURE, HUMIDITY and PRESSURE, matched
     * against the enum names, reach the downstream receiver, and it is called even when the parsed
     * map is empty.
     */
    @Override
    public void onReceiveSensorSamples(int error, String endPointId, String sensorType, SensorReportsResponse sensorReportsResponse) {
        // Runs before any check, so it tolerates a null response or null data before the error
        // code is looked at.
        logger.log("onReceiveSensorSamples >> apiStatus = " + error + ", sensorReportType = " + sensorType + ", hash = " + (sensorReportsResponse == null ? "null" : getHash(sensorReportsResponse.getData())) + ", ContinuationToken = " + (sensorReportsResponse == null ? "null" : sensorReportsResponse.getContinuationToken()) + ", size= " + (sensorReportsResponse == null ? "null" : sensorReportsResponse.getData().size()));
        if (error == 0 && LiveStreamConfiguration.hasEndPointId(endPointId)) {
            if (SensorType.GEO_LOCATION.name().equals(sensorType)) {
                ConcurrentHashMap<String, LatLng> data = parseGps(sensorReportsResponse);
                sanitizedSensorDataReceiver.onReceiveGpsData(data);
            } else if (SensorType.TEMPERATURE.name().equals(sensorType)) {
                ConcurrentHashMap<String, Entry> data = parse(sensorReportsResponse, KEY_TEMPERATURE);
                sanitizedSensorDataReceiver.onReceiveData(data, SensorType.TEMPERATURE);
            } else if (SensorType.HUMIDITY.name().equals(sensorType)) {
                ConcurrentHashMap<String, Entry> data = parse(sensorReportsResponse, KEY_HUMIDITY);
                sanitizedSensorDataReceiver.onReceiveData(data, SensorType.HUMIDITY);
            } else if (SensorType.PRESSURE.name().equals(sensorType)) {
                ConcurrentHashMap<String, Entry> data = parse(sensorReportsResponse, KEY_PRESSURE);
                sanitizedSensorDataReceiver.onReceiveData(data, SensorType.PRESSURE);
            } else {
                logger.log("onReceiveSensorSamples >> sensorReportType not handled");
            }
        }
    }


    /**
     * Each sample must carry both latitude and longitude keys. A missing eventTimestamp gives a
     * null key, which ConcurrentHashMap rejects with an exception, so the catch skips that sample
     * just as it skips a bad number.
     */
    private ConcurrentHashMap<String, LatLng> parseGps(SensorReportsResponse sensorReportsResponse) {
        ConcurrentHashMap<String, LatLng> latlngDataSet = new ConcurrentHashMap<>();
        if(sensorReportsResponse != null && sensorReportsResponse.getData().size() > 0) {
            for(SensorSample sample : sensorReportsResponse.getData()){
                try {
                    HashMap<String, String> raw = parse(sample.getSensorData());
                    if (raw.containsKey("latitude") && raw.containsKey("longitude")) {
                        String timeStamp = raw.get("eventTimestamp");
                        String latitude = raw.get("latitude");
                        String longitude = raw.get("longitude");
                        latlngDataSet.put(timeStamp, new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                    }
                }catch (Exception e){
                    logger.log("parseGps >> Gps data parse failed");
                    e.printStackTrace();
                }
            }
        } else {
            logger.log("parseGps >> Gps data not found");
        }
        logger.log("parseGps >> returning data set of size " + latlngDataSet.size());
        return latlngDataSet;
    }

    /**
     * Builds chart entries whose x value counts matched samples in arrival order, since the map
     * itself keeps no order. For samples 20.5 and 21.0 under the key, x runs 0 and then 1.
     */
    private ConcurrentHashMap<String, Entry> parse(SensorReportsResponse sensorReportsResponse, String sensorKey) {
        ConcurrentHashMap<String, Entry> dataSet = new ConcurrentHashMap<>();
        if(sensorReportsResponse != null && sensorReportsResponse.getData().size() > 0) {
            dataSet.clear();
            int index = 0;
            for(SensorSample sample : sensorReportsResponse.getData()){
                try {
                    HashMap<String, String> raw = parse(sample.getSensorData());
                    if (raw.containsKey(sensorKey)) {
                        String timeStamp = raw.get("eventTimestamp");
                        String sensorValue = raw.get(sensorKey);
                        // index++ is evaluated before Float.valueOf, so a value that fails to
                        // parse still uses up an x position and the next entry gets the following
                        // number.
                        dataSet.put(timeStamp,new Entry(index++, Float.valueOf(sensorValue)));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            logger.log("parse >> Temperature data not found");
        }
        return dataSet;
    }

    /**
     * Same splitting as SensorDataParser.parse: lines are split on newline and pairs on '='. A
     * line with no value maps to an empty string, and a line with more than one '=' is dropped.
     */
    public HashMap<String, String> parse(String txt) {
        final HashMap<String, String> map = new HashMap<>();
        final String[] parts = txt.split("\n");
        for (final String part : parts) {
            final String[] kv = part.split("=");
            if (kv.length == 2) {
                map.put(kv[0], kv[1]);
            } else if (kv.length == 1) {
                map.put(kv[0], "");
            }

        }

        return map;
    }


    /**
     * Sums the hashCode of each sample's raw text into a long, used only for the log line. The sum
     * ignores order, so a reordered batch logs the same value.
     */
    private String getHash(List<SensorSample> data) {
        if(data == null)
            return "null";

        long hash = 0;
        for(SensorSample d : data){
            hash += d.getSensorData().hashCode();
        }
        return String.valueOf(hash);

    }

    /**
     * Formats the continuation token, then each raw sample on its own line between brackets.
     */
    private String dumpSensorData(SensorReportsResponse sensorReportsResponse) {
        StringBuilder builder = new StringBuilder();
        builder.append("continuationToken = ");
        builder.append(sensorReportsResponse.getContinuationToken());
        builder.append("\n");
        builder.append("data = [\n");
        for(SensorSample d : sensorReportsResponse.getData()){
            builder.append(d.getSensorData());
            builder.append("\n");
        }
        builder.append("]");
        return builder.toString();
    }

}
