/*
 * Turns the newline-separated key=value text of one sensor sample into a map and then into
 * SensorData entries. parseRawData runs first; parseGpsSample or parseSensorSample then read the
 * timestamp and value fields from its map and throw when required keys are absent.
 */
package com.calredor.anyconnectsdk.sensor.apiv2;

import android.text.TextUtils;

import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SensorDataParser {

    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private static final String TIME_STAMP_KEY = "eventTimestamp";

    private static TaggedLogger logger = new TaggedLogger("SensorDataParser");

    /**
     * Each line is split on '='. "Temperature=21.5" maps Temperature to 21.5, while
     * "eventTimestamp=" maps to an empty string because split drops trailing empty parts. A line
     * with two '=' signs is skipped, and a later duplicate key overwrites the earlier one.
     */
    static HashMap<String, String> parseRawData(String reportData) {
        logger.log("parse >> rawData = " + reportData);

        HashMap<String, String> data = new HashMap<>();
        String[] entries = reportData.split("\n");
        for (String entry : entries) {
            String[] values = entry.split("=");
            if (values.length == 2) {
                data.put(values[0], values[1]);
            } else if (values.length == 1) {
                data.put(values[0], "");
            }
        }

        return data;
    }

    /**
     * Returns at most one GeoPoint sample. A missing latitude, longitude or eventTimestamp key
     * throws, which the caller treats as malformed data; a value that is present but not numeric
     * is only logged and an empty list is returned.
     */
    static List<SensorData<GeoPoint>> parseGpsSample(HashMap<String, String> data) throws Exception {
        List<SensorData<GeoPoint>> list = new ArrayList<>();
        if (data.containsKey(LATITUDE_KEY) && data.containsKey(LONGITUDE_KEY) && data.containsKey(TIME_STAMP_KEY)) {
            String timeStamp = data.get(TIME_STAMP_KEY);
            String latitude = data.get(LATITUDE_KEY);
            String longitude = data.get(LONGITUDE_KEY);

            // Empty values are only logged here; the numeric parse below then fails and is handled
            // by its catch.
            if (TextUtils.isEmpty(timeStamp)) logger.error("cannot find timeStamp in sensor data");
            if (TextUtils.isEmpty(latitude)) logger.error("cannot find latitude in sensor data");
            if (TextUtils.isEmpty(longitude)) logger.error("cannot find longitude in sensor data");
            if (timeStamp != null && latitude != null && longitude != null) {
                try {
                    list.add(new SensorData<>(Long.parseLong(timeStamp), new GeoPoint(Double.parseDouble(latitude), Double.parseDouble(longitude))));
                } catch (NumberFormatException e) {
                    logger.error(e);
                }
            }
        } else {
            logger.log("Malformed data. Ticket no : ACCESS-357");
            throw new Exception("Malformed data received access");
        }
        return list;
    }

    /**
     * Returns at most one Float sample, read under the key derived from the type; for example,
     * TEMPERATURE reads "Temperature". Unlike the location case, a non-numeric value is rethrown
     * as a malformed-data exception.
     */
    static List<SensorData<Float>> parseSensorSample(HashMap<String, String> data, SensorType sensorType) throws Exception {
        String sensorValueKey = getParsingKey(sensorType);
        List<SensorData<Float>> list = new ArrayList<>();
        if (data.containsKey(sensorValueKey) && data.containsKey(TIME_STAMP_KEY)) {
            String timeStamp = data.get(TIME_STAMP_KEY);
            String value = data.get(sensorValueKey);

            if (TextUtils.isEmpty(timeStamp))
                logger.error("cannot find timeStamp in sensor data");
            if (TextUtils.isEmpty(value))
                logger.error("cannot find sensorValue in sensor data");

            if (timeStamp != null && value != null) {
                try {
                    list.add(new SensorData<>(Long.parseLong(timeStamp), Float.parseFloat(value)));
                } catch (NumberFormatException e) {
                    logger.error(e);
                    throw new Exception("Malformed data received from access");
                }
            }
        } else {
            logger.log("Malformed data. Ticket no : ACCESS-357");
            throw new Exception("Malformed data received from access");
        }
        return list;
    }

    /**
     * Lower-cases the enum name and capitalizes its first letter: HUMIDITY gives "Humidity",
     * WIND_DIRECTION gives "Wind_direction".
     */
    private static String getParsingKey(SensorType sensorType) {
        return capitalizeFirstLetter(sensorType.name().toLowerCase());
    }

    private static String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }
}
