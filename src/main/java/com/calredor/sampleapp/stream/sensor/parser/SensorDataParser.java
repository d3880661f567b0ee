/*
 * Turns newline-separated key=value sensor text into a string map, then reads a timestamped GPS
 * position or a single numeric reading from that map. The text parse runs first, and both readers
 * take its map. Each reader returns a list of SensorData that holds at most one item. The list is
 * empty when a required key is missing or a number fails to parse.
 */
package com.calredor.sampleapp.stream.sensor.parser;

import android.text.TextUtils;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.google.android.gms.maps.model.LatLng;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SensorDataParser {

    private static final TaggedLogger logger = new TaggedLogger("SensorDataApi");

    /**
     * Splits the text into lines, then splits each line on '='. For "latitude=1.5\nflag\nx=a=b"
     * the map gets latitude→1.5 and flag→"", while x=a=b splits into three parts and is dropped. A
     * line like "k=" also yields k→"", because split drops trailing empty strings. A repeated key
     * keeps its last value.
     */
    public HashMap<String, String> parse(String txt) {
        logger.log("parse >> rawData = " + txt);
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

    public List<SensorData<LatLng>> parseGps(final HashMap<String, String> rawData) {
        List<SensorData<LatLng>> list = new ArrayList<>();
        if (!rawData.containsKey("latitude") || !rawData.containsKey("longitude") || !rawData.containsKey("eventTimestamp")) {
            return list;
        }
        String timeStamp= rawData.get("eventTimestamp");
        String latitude = rawData.get("latitude");
        String longitude = rawData.get("longitude");
        // Empty values are only logged here and still go on to the parse below. There an empty
        // string throws NumberFormatException and the list stays empty.
        if (TextUtils.isEmpty(timeStamp)) {
            logger.error("cannot find timeStamp in sensor data");
        }
        if (TextUtils.isEmpty(latitude)) {
            logger.error("cannot find latitude in sensor data");
        }
        if (TextUtils.isEmpty(longitude)) {
            logger.error("cannot find longitude in sensor data");
        }

        if(timeStamp != null && latitude != null && longitude != null){
            try {
                list.add(new SensorData<>(Long.parseLong(timeStamp), new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))));
            } catch (NumberFormatException e) {
                logger.error(e);
            }
        }
        return list;
    }

    public List<SensorData<Float>> parse(final HashMap<String, String> rawData, final String sensorKey) {
        List<SensorData<Float>> list = new ArrayList<>();
        if (!rawData.containsKey(sensorKey) || !rawData.containsKey("eventTimestamp")) {
            return list;
        }
        String timeStamp= rawData.get("eventTimestamp");
        String sensorValue = rawData.get(sensorKey);
        if (TextUtils.isEmpty(timeStamp)) {
            logger.error("cannot find timeStamp in sensor data");
        }
        if (TextUtils.isEmpty(sensorValue)) {
            logger.error("cannot find sensorValue in sensor data");
        }

        if(timeStamp != null && sensorValue != null){
            // A timestamp or value such as "12.5x" throws NumberFormatException, which is logged,
            // so the caller gets an empty list instead of an exception.
            try {
                list.add(new SensorData<>(Long.parseLong(timeStamp), Float.parseFloat(sensorValue)));
            } catch (NumberFormatException e) {
                logger.error(e);
            }
        }
        return list;
    }
}
