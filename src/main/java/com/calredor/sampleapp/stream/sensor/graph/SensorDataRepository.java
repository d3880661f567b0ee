/*
 * Merges incoming batches of timestamp-keyed sensor readings into per-sensor maps and turns them
 * into chart points, map positions and text dumps. The temperature, pressure and humidity getters
 * each call getGraphData with their own map, log buffer and LiveData. getGraphData trims the data
 * to the latest 120-second window, rebases x to the start of that window and appends a dump.
 * getGeoData does the same merge for positions, but with no window. The maps only grow; older keys
 * are skipped, never removed.
 */
package com.calredor.sampleapp.stream.sensor.graph;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class SensorDataRepository extends ViewModel {

    /**
     * Holds every entry ever merged, keyed by strings that are parsed with Long.parseLong, so a
     * non-numeric key throws NumberFormatException.
     */
    private ConcurrentHashMap<String, Entry> temperatureDataMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Entry> humidityDataMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Entry> pressureDataMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, LatLng> geoDataHashMap = new ConcurrentHashMap<>();
    /**
     * Keys are formatted only after being multiplied by 1000, because keys count seconds and
     * format takes milliseconds.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS", Locale.ENGLISH);

    /**
     * Each graph log grows across calls; getGraphData clears its own once it passes 100 KB, while
     * getGeoData clears geoLog at the start of each call.
     */
    private StringBuffer temperatureLog = new StringBuffer();
    private StringBuffer pressureLog = new StringBuffer();
    private StringBuffer humidityLog = new StringBuffer();
    private StringBuffer geoLog = new StringBuffer();

    /**
     * Each log StringBuffer is posted as the same instance every time, so observers hold a buffer
     * that later calls keep changing.
     */
    private MutableLiveData<StringBuffer> temperatureLiveData = new MutableLiveData<>();
    private MutableLiveData<StringBuffer> humidityLiveData = new MutableLiveData<>();
    private MutableLiveData<StringBuffer> pressureLiveData = new MutableLiveData<>();
    private MutableLiveData<StringBuffer> geoLiveData = new MutableLiveData<>();

    public MutableLiveData<StringBuffer> getTemperatureLiveData(){
        return temperatureLiveData;
    }

    public MutableLiveData<StringBuffer> getHumidityLiveData(){
        return humidityLiveData;
    }

    public MutableLiveData<StringBuffer> getPressureLiveData(){
        return pressureLiveData;
    }

    public MutableLiveData<StringBuffer> getGeoLiveData(){
        return geoLiveData;
    }

    public List<Entry> getTemperatureData(ConcurrentHashMap<String, Entry> newData){
        List<Entry> temperatureData = getGraphData(temperatureDataMap, newData, temperatureLog, temperatureLiveData, "Temperature");

        temperatureLiveData.postValue(temperatureLog);

        log(temperatureData, "Temperature");
        return temperatureData;
    }

    public List<Entry> getPressureData(ConcurrentHashMap<String, Entry> newData){
        List<Entry> pressureData = getGraphData(pressureDataMap, newData, pressureLog, pressureLiveData, "Pressure");
        pressureLiveData.postValue(pressureLog);
        log(pressureData, "Pressure");

        return pressureData;
    }

    public List<Entry> getHumidityData(ConcurrentHashMap<String, Entry> newData){
        List<Entry> humidityData = getGraphData(humidityDataMap, newData, humidityLog, humidityLiveData, "Humidity");
        humidityLiveData.postValue(humidityLog);
        log(humidityData, "Humidity");

        return humidityData;
    }

    private List<Entry> getGraphData(ConcurrentHashMap<String, Entry> originalMap, ConcurrentHashMap<String, Entry> newMap, StringBuffer buffer, MutableLiveData<StringBuffer> liveData, String label){
        // The merge runs first, so a key that arrives again replaces its older entry before the
        // whole accumulated map is processed.
        originalMap.putAll(newMap);

        List<String> keyList = new ArrayList<>(originalMap.keySet());
        // Keys are sorted as strings, which matches numeric order when all keys have the same
        // number of digits; the backward walk below relies on that order.
        Collections.sort(keyList);

        // Keep only keys within 120 seconds of the latest one.
        List<Entry> dataPoints = new ArrayList<>();
        List<String> limitedKeyList = new ArrayList<>();
        long baseline = -1, currTime = -1;

        int count = 0;

        // Get limited latest keys.
        for(int index = keyList.size()-1; index >= 0; index--){
            if(currTime == -1){
                currTime = Long.parseLong(keyList.get(index));
            }
            if(currTime - Long.parseLong(keyList.get(index)) > (3 * 40)){
                break;
            } else {
                limitedKeyList.add(keyList.get(index));
            }
        }

        // Sort
        Collections.sort(limitedKeyList);

        // The oldest kept key becomes the baseline, so x starts at 0: keys 880, 900 and 1000 give
        // x = 0, 20 and 120.
        for (String key : limitedKeyList) {
            Entry entry = originalMap.get(key);

            if (entry != null) {
                long dateInFormat = Long.parseLong(key);
                long expiryDate = dateInFormat*1000;

                // baseline starts at -1, so this is true only for the first key in the window.
                if (baseline == Float.valueOf(-1)) {
                    baseline = dateInFormat;
                }

                // Plot Graph at seconds resolution.
                entry.setX(dateInFormat - baseline);  // seconds

                // One decimal point graph. Reduce to 1 floating point.
                entry.setY(Math.round(entry.getY()*10)/(float)10);

                // Just above, y was rounded to one decimal: 23.46 becomes round(234.6)/10 = 23.5.
                // Both x and y are written back into the stored entry itself.
                dataPoints.add(entry); // per seconds

                log(expiryDate, label );

                // The size check runs before each line, so once the buffer passes 102400
                // characters it is emptied mid-dump and the earlier lines are lost.
                if(buffer.length() > 100 * 1024){
                    buffer.setLength(0);
                }

                count++;
                // count numbers the lines within this call only and restarts at 1 on the next
                // call.
                buffer.append(count + ": " + formatter.format(expiryDate) + " = [" + entry.getX() + ", " + entry.getY() + "]" + "\n");
            }
        }

        // The footer is appended even when no key qualified, so an empty map still adds a Total=0
        // line.
        buffer.append("----------Dump End [Total=" + count + "]------------\n");
        liveData.postValue(buffer);

        return dataPoints;
    }

    /**
     * Returns every position in key order with no time window. geoLog is emptied first, so it
     * holds only this call's dump.
     */
    public List<LatLng> getGeoData(ConcurrentHashMap<String, LatLng> newData){
        geoDataHashMap.putAll(newData);
        geoLog.setLength(0);

        List<String> keyList = new ArrayList<>(geoDataHashMap.keySet());
        Collections.sort(keyList);

        List<LatLng> locationList = new ArrayList<>();
        int iterationCount = 0;

        for(String key : keyList){
            LatLng latLng = geoDataHashMap.get(key);

            if(latLng != null){
                locationList.add(latLng);
                long dateInFormat = Long.parseLong(key);
                long expiryDate = dateInFormat*1000;

                // Build Location List
                iterationCount++;
                geoLog.append(formatter.format(expiryDate) + " = [" + latLng.latitude + ", " + latLng.longitude + "]" + "\n");
            }
        }

        geoLog.append("----------Dump End [Total=" + iterationCount + "]------------\n");
        geoLiveData.postValue(geoLog);

        return locationList;
    }

    /**
     * Writes the point count, each point and a separator line at verbose level under the tag
     * GraphEntry.
     */
    private void log(List<Entry> dataPoints, String label){
        Log.v("GraphEntry", label + " size=" + dataPoints.size());
        for(Entry entry : dataPoints){
            Log.v("GraphEntry", label + "=[" + entry.getX() + ", " + entry.getY() + "]");
        }
        Log.v("GraphEntry", label + " -------------------------------------------------------");
    }

    private void log(long timeX, String label){
        Log.v("TimeEntry", label + "=[" + formatter.format(timeX) + "]");
    }
}
