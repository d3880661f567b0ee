/*
 * Base presenter that connects a pooled sensor repository to an Android lifecycle and pushes
 * processed readings to the UI through LiveData. The constructor registers this object as a
 * lifecycle observer and as the repository's update listener. ON_CREATE marks it alive and starts
 * a Timer that calls the repository's sync on a background thread; ON_DESTROY stops that timer.
 * Each repository update calls the subclass's processDataAndPostToUi, which reads the repository's
 * list and posts a converted copy. Changing the speed restarts the timer with a new period.
 */
package com.calredor.sampleapp.live.sensor.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.live.sensor.config.SensorDataFetchConfig;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepository;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepositoryPool;
import com.calredor.sampleapp.live.sensor.repository.SensorRepositoryUpdateListener;
import com.github.mikephil.charting.data.Entry;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

abstract public class BaseSensorDataPresenter<T> implements SensorRepositoryUpdateListener, LifecycleObserver
{
    /**
     * Holds the latest converted list; subclasses update it with postValue, so it can be set from
     * the Timer thread or from whatever thread delivers repository data.
     */
    protected MutableLiveData<List<T>> data = new MutableLiveData<>();
    private Timer dataSyncTimer;
    /**
     * Set true on ON_CREATE and false on destroy; the shown subclasses post nothing while it is
     * false.
     */
    protected boolean isAlive = false;
    /**
     * Divides the poll period: a speed of 2.0 turns the 30000 ms period into 15000 ms.
     */
    protected float speed = 1.0f;
    protected static final TaggedLogger logger = new TaggedLogger("SensorPresenter");
    protected SensorDataRepository sensorDataRepository;

    public BaseSensorDataPresenter(LifecycleOwner lifecycleOwner, String endPointId, SensorType sensorType)
    {
        // register lifecycle observer
        lifecycleOwner.getLifecycle().addObserver(this);
        sensorDataRepository = SensorDataRepositoryPool.findOrCreateRepository(endPointId, sensorType);
        // Repositories are shared through the pool, so a later presenter for the same endpoint and
        // sensor type replaces this one as the listener.
        sensorDataRepository.setDataUpdateListener(this);

        // isAlive is true here only if addObserver has already replayed ON_CREATE, which happens
        // when the owner is past that state; otherwise this call just logs and posts nothing.
        processDataAndPostToUi();
    }

    /**
     * Cancels any running timer first, so repeated calls leave a single timer. The first sync runs
     * after 500 ms and then every 30000 / speed ms. speed must be positive, because Timer.schedule
     * rejects a negative period.
     */
    public void startSyncTimer()
    {
        logger.log("start called");
        stopSyncTimer();
        dataSyncTimer = new Timer();
        dataSyncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sensorDataRepository.sync();
            }
        }, SensorDataFetchConfig.initialDelay, (long) (SensorDataFetchConfig.dataPollingFrequency / speed));
    }

    /**
     * Does nothing when no timer exists. A cancelled Timer cannot be rescheduled, so the field is
     * cleared and startSyncTimer builds a new one.
     */
    public void stopSyncTimer()
    {
        if (dataSyncTimer != null)
        {
            dataSyncTimer.cancel();
            dataSyncTimer = null;
        }
    }

    @Override
    public void onNewData(final String endPointId, final SensorType sensorType, final List<SensorData> sensorData) {
        logger.log("onNewData >> called");
        processDataAndPostToUi();
    }

    /**
     * Implementations read sensorDataRepository.getData(), convert the readings and post them to
     * data. It is called from the constructor and from onNewData, possibly off the main thread.
     */
    abstract public void processDataAndPostToUi();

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

    private List<SensorData> getLast120SecondData()
    {
        List<SensorData> dataOfLast120 = sensorDataRepository.getData();
        List<SensorData> out = new ArrayList<>();

        if (dataOfLast120.size() > 0)
        {
            long highestTime = dataOfLast120.get(dataOfLast120.size() - 1).getTimeStamp();
            long lowestTime = dataOfLast120.get(0).getTimeStamp();

            logger.log("getLast120SecondData >> highestTime = " + highestTime);
            logger.log("getLast120SecondData >> lowestTime = " + lowestTime);

            final long timeDifference = highestTime - lowestTime;

            logger.log("data covers " + timeDifference + " seconds");

            for (int i = dataOfLast120.size() - 1; i >= 0; --i) {
                SensorData sensorData = dataOfLast120.get(i);
                out.add(sensorData);
                if (sensorData.getTimeStamp() < highestTime - SensorDataFetchConfig.uiDataShowWindow) {
                    break;
                }
            }

            logger.log("getLast120SecondData >> returning total " + out.size() + " data");
            Collections.reverse(out);
        }

        return out;
    }

    private void stop()
    {
        isAlive = false;
        logger.log("stop called");
        stopSyncTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void lifeCreated()
    {
        // Must be set before the timer starts so the first data callback is posted.
        isAlive = true;
        startSyncTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void lifePaused()
    {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void lifeResumed()
    {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void lifeDestroyed()
    {
        stop();
    }
    
    /**
     * The repository clears its readings, notifies this presenter with the empty list and syncs at
     * once.
     */
    public void changeToTime(long unixTs)
    {
        sensorDataRepository.changeToTime(unixTs);
    }

    public void changeSpeed(float newSpeed)
    {
        // The timer is restarted so the new period takes effect immediately.
        speed = newSpeed;
        stopSyncTimer();
        startSyncTimer();
    }
}
