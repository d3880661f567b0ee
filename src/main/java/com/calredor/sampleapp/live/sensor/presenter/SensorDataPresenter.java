/*
 * Presenter for numeric sensors that posts chart entries covering about 120 seconds, ending either
 * at the current time or at a chosen timeline position. On each update it reads the repository's
 * ascending list and walks it from the newest end to pick the window. It then reverses the picked
 * readings back to ascending order and converts them to chart points. Each point's x value is the
 * number of seconds after the first kept reading.
 */
package com.calredor.sampleapp.live.sensor.presenter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.live.sensor.config.SensorDataFetchConfig;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SensorDataPresenter extends BaseSensorDataPresenter<Entry>
{
    public MutableLiveData<List<Entry>> getData() {
        return data;
    }

    public SensorDataPresenter(LifecycleOwner lifecycleOwner, String endPointId, SensorType sensorType)
    {
        super(lifecycleOwner, endPointId, sensorType);
    }

    @Override
    public void processDataAndPostToUi() {
        // Posts only between ON_CREATE and ON_DESTROY, so updates that arrive before or after are
        // dropped.
        if (isAlive) {
            List<Entry> entries = convertToGraphEntries(getLast120SecondDataTillToTime());
            logger.log("processDataAndPostToUi >> posting data of size = " + entries.size());
            data.postValue(entries);
        } else {
            logger.log("processDataAndPostToUi >> presenter owner is dead");
        }
    }

    private List<SensorData> sampleToNPoints(final int n, List<SensorData> sensorDataList)
    {
        if (sensorDataList.size() <= n)
        {
            logger.log("sampleTo10Points >> " + sensorDataList.size());
            return sensorDataList;
        }
        else
        {
            final List<SensorData> out = new ArrayList<>();
            final int step = sensorDataList.size() / n;

            for (int i = sensorDataList.size() - 1; i >= 0; i -= step)
            {
                out.add(sensorDataList.get(i));
            }

            logger.log("sampleTo10Points >> " + out.size());
            return out;
        }
    }

    /**
     * The offset is one less than the first timestamp, so the first point sits at x = 1:
     * timestamps 1000 and 1005 give x 1 and 6. y is rounded to one decimal: 23.46 becomes 234.6,
     * rounds to 235, then 23.5. Empty or null input gives an empty list.
     */
    private List<Entry> convertToGraphEntries(List<SensorData> sensorData)
    {
        long firstTsInf = 0;
        float roundingFactor = 10.0f;

        List<Entry> entries = new ArrayList<>();
        if (sensorData != null && sensorData.size() > 0)
        {
            firstTsInf = sensorData.get(0).getTimeStamp() - 1;
            for (SensorData data : sensorData)
            {
                Entry entry = new Entry(data.getTimeStamp() - firstTsInf, Math.round(((float) data.getValue()) * roundingFactor)/roundingFactor);
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Reading timestamps are treated as seconds, and the list from the repository must be sorted
     * ascending for the backward walk to find the newest readings first.
     */
    private List<SensorData> getLast120SecondDataTillToTime()
    {
        List<SensorData> dataOfLast120 = sensorDataRepository.getData();
        logger.log("getLast120SecondDataTillToTime >> processing " + dataOfLast120.size() + " data");
        List<SensorData> out = new ArrayList<>();

        if (dataOfLast120.size() > 0)
        {
            // A negative reference, the repository's default of -1, means live mode, and the
            // window ends at the current wall-clock second.
            if (sensorDataRepository.getReferenceToTime() < 0)
            {
                long highestTime = dataOfLast120.get(dataOfLast120.size() - 1).getTimeStamp();
                long lowestTime = dataOfLast120.get(0).getTimeStamp();
                long currentTs = System.currentTimeMillis()/1000;

                logger.log("getLast120SecondData >> highestTime = " + highestTime);
                logger.log("getLast120SecondData >> lowestTime = " + lowestTime);

                final long timeDifference = highestTime - lowestTime;

                logger.log("data covers " + timeDifference + " seconds");

                for (int i = dataOfLast120.size() - 1; i >= 0; --i) {
                    SensorData sensorData = dataOfLast120.get(i);
                    if (sensorData.getTimeStamp() <= currentTs) { // rejecting fake timeStamp data
                        out.add(sensorData);
                        // The first reading older than the window is still kept before the break.
                        // With now = 1000, readings 990, 950, 870 and 860 yield 990, 950 and 870,
                        // because 870 < 880 stops the scan.
                        if (sensorData.getTimeStamp() < currentTs - SensorDataFetchConfig.uiDataShowWindow) {
                            break;
                        }
                    }
                }
            }
            else
            {
                // The reference is in milliseconds while timestamps are seconds: 500000 ms becomes
                // a cut-off of 500. Readings after the cut-off are skipped without stopping the
                // scan.
                long ts = sensorDataRepository.getReferenceToTime()/1000L;
                for (int i = dataOfLast120.size() - 1; i >= 0; --i) {
                    SensorData sensorData = dataOfLast120.get(i);
                    logger.log("data time = " + sensorData.getTimeStamp() + ", cutOff = " + ts);
                    if (sensorData.getTimeStamp() <= ts) {
                        out.add(sensorData);
                        if (sensorData.getTimeStamp() < ts - SensorDataFetchConfig.uiDataShowWindow) {
                            break;
                        }
                    }
                }
            }

            logger.log("getLast120SecondData >> returning total " + out.size() + " data");
            // The scan collected readings newest first; reversing restores ascending time for the
            // chart.
            Collections.reverse(out);
        }

        return out;
    }


}
