/*
 * Accumulates readings for one endpoint and sensor type and fetches new ones through SensorDataApi
 * over successive time ranges. sync picks the next range: 120 seconds back on the first call, then
 * from the previous end up to now or the timeline position. It requests that range with this
 * object as the callback. onDataAvailable appends the readings, sorts them by timestamp and
 * notifies the listener. changeToTime empties the data and resets the ranges so the next fetch
 * starts around the new position.
 */
package com.calredor.sampleapp.live.sensor.repository;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorDataApi;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorDataListener;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.appDatabase.entities.ReportClass;
import com.calredor.sampleapp.appDatabase.repo.ReportRepo;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.sensor.config.SensorDataFetchConfig;
import com.calredor.sampleapp.report.ReportBuilder;
import com.calredor.sampleapp.report.ReportBuilderType;
import com.smarter.ai.toolbox.TaggedLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SensorDataRepository implements SensorDataListener
{
    /**
     * Handed out by reference through getData and onNewData; it grows with each batch and is
     * emptied only by changeToTime.
     */
    private List<SensorData> data = new ArrayList<>();
    private SensorRepositoryUpdateListener listener;
    private static final TaggedLogger logger = new TaggedLogger("SensorDataRepo");
    private SensorType sensorType;
    private String endPointId;
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);
    /**
     * A value of -1 in both fields means no range has been fetched yet; both are milliseconds.
     */
    private long toTime = -1;
    private long fromTime = -1;

    @Inject public LiveViewState liveViewState;

    /**
     * Milliseconds; -1 means the end of each range follows the wall clock.
     */
    private long referenceToTime = -1;

    SensorDataRepository(String endPointId, SensorType sensorType)
    {
        // Injection runs first so liveViewState is set before any sync reads it.
        LiveViewInjector.get().getLiveViewGraph().inject(this);

        this.sensorType = sensorType;
        this.endPointId = endPointId;
    }

    public void setDataUpdateListener(SensorRepositoryUpdateListener listener)
    {
        this.listener = listener;
    }

    public List<SensorData> getData()
    {
        return data;
    }

    public void sync()
    {
        // Also runs during changeToTime's sync, so a positive timeline time overrides the value
        // changeToTime has just set.
        adjustReferenceTime();
        if (toTime >=0 && fromTime >= 0)
        {
            // Follow-up ranges start where the last one ended: a previous end of 60000 and a
            // current end of 90000 give 60000 to 90000.
            fromTime = toTime;
            toTime = getToTime();
        }
        else
        {
            toTime = getToTime();
            // On the first call, an end of 500000 ms gives a range of 380000 to 500000.
            fromTime = toTime - SensorDataFetchConfig.initialDataWindowTime;
        }
        logger.log("sync called > endPointId = " + this.endPointId + ", sensorType = " + sensorType + ", fromTime = " + DATE_FORMAT.format(fromTime) + ", toTime = " + DATE_FORMAT.format(toTime));
        SensorDataApi.get().getData(endPointId, sensorType, fromTime, toTime, this);
    }

    private void adjustReferenceTime()
    {
        // Only a positive timeline time replaces the reference. Once set, it stays when the
        // timeline later reports zero.
        if (liveViewState.getLastTimelineTime() > 0)
        {
            referenceToTime = liveViewState.getLastTimelineTime();
        }
    }

    private long getToTime()
    {
        if (referenceToTime < 0)
        {
            return System.currentTimeMillis();
        }
        else
        {
            return referenceToTime;
        }
    }

    @Override
    public void onDataAvailable(final List<SensorData> dataAvailable) {
        logger.log("onDataAvailable >> sensorType = " + sensorType + ", size = " + dataAvailable.size());
        this.data.addAll(dataAvailable);

        // Ascending order lets presenters find the newest reading at the end of the list.
        Collections.sort(data, (data, t1) -> (int) (data.getTimeStamp() - t1.getTimeStamp()));

        if (listener != null)
        {
            // Sends the whole stored list, not just the new batch.
            listener.onNewData(endPointId, sensorType, data);
        }
    }

    @Override
    public void onReceiveMalformedData(final String endPointId, final SensorType sensorType, final String fromTime, final String toTime) {
        ReportBuilder builder = new ReportBuilder(ReportBuilderType.String);
        builder.timeStamp()
                .append(" endpointId = ")
                .append(endPointId)
                .append(", sensorType = ")
                .append(sensorType.name())
                .append(", fromTime = ")
                .append(fromTime)
                .append(", toTime = ")
                .append(toTime)
                .newLine();
        ReportRepo.saveReport(ReportClass.Sensor, builder.getReport(), null);
    }

    public void changeToTime(long unixTs)
    {
        referenceToTime = unixTs;
        // Clearing both fields sends the next sync down the first-call branch, which fetches the
        // initial 120-second window ending at the new reference.
        toTime = -1;
        fromTime = -1;
        data.clear();
        if (listener != null)
        {
            // Sends the empty list first so the UI clears before the new range arrives.
            listener.onNewData(endPointId, sensorType, data);
        }
        sync();
    }

    public long getReferenceToTime()
    {
        return referenceToTime;
    }
}
