/*
 * Represents one tile source in the live view: a video stream, a sensor feed, a logo or a fake. It
 * announces at most once that it has something to show. Built through Builder, it receives its
 * listener from start, which connects it to its source: sensor types subscribe to a pooled
 * SensorDataRepository, stream sources other than 0 wait for an encoded frame, and the rest report
 * straight away. Every path leads into onDataAvailable, which passes the listener callback to
 * Gui.get().run once, and never after stop.
 */
package com.calredor.sampleapp.live.imager.sourcing;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepository;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepositoryPool;
import com.calredor.sampleapp.live.sensor.repository.SensorRepositoryUpdateListener;
import com.zaldator.sipcontact.FrameAvailableListener;
import com.zaldator.sipcontact.SipJniWrapper;
import com.zaldator.sipcontact.StreamSourceReceiveListener;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.List;

public class Imager implements SensorRepositoryUpdateListener, StreamSourceReceiveListener {
    private TaggedLogger logger = new TaggedLogger("ImagerLog");
    /**
     * Latches after the first callback, so later repository updates or frames do not announce the
     * imager again.
     */
    private boolean hasGivenDataAvailableCallBack = false;
    private ImagerDataAvailabilityListener imagerDataAvailabilityListener = null;
    private boolean isStarted = false;
    /**
     * One-way: nothing resets it, and once set it blocks start and any further availability
     * callback.
     */
    private boolean isStopped = false;
    ImagerEventListener imagerEventListener;
    private String endpointId;
    private int sourceId;
    private ImagerType imagerType;

    public String getId() {
        // Joins the three parts with hyphens: endpoint "12" and source 1 give "12-1-" followed by
        // the type's string form, and a null part shows as "null".
        return endpointId + "-" + sourceId + "-" + imagerType;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private Imager(Builder imagerBuilder) {
        this.endpointId = imagerBuilder.endpointId;
        this.sourceId = imagerBuilder.sourceId;
        this.imagerType = imagerBuilder.imagerType;
        // No listener is set yet, so this call returns without a callback; a Logo still reports
        // only after start supplies a listener.
        if(this.imagerType == ImagerType.Logo) {
            onDataAvailable();
        }
    }

    protected void onDataAvailable() {
        if(isStopped) {
            return;
        }
        if (!hasGivenDataAvailableCallBack && this.imagerDataAvailabilityListener != null) {
            logger.log("onDataAvailable > giving callback of adding new Imager > " + this.imagerType);
            hasGivenDataAvailableCallBack = true;
            // The latch is set before the hand-off to Gui.get().run, so a second event that
            // arrives before the runnable executes cannot queue another; calling stop after this
            // point does not cancel the queued callback.
            Gui.get().run(() -> this.imagerDataAvailabilityListener.onDataAvailable(this));
        }
    }

    private void setImagerDataAvailableListener(ImagerDataAvailabilityListener imagerDataAvailabilityListener) {
        this.imagerDataAvailabilityListener = imagerDataAvailabilityListener;
    }

    public static final class Builder {
        private String endpointId;
        private int sourceId;
        private ImagerType imagerType;

        private Builder() {
        }

        public Builder withEndpointId(String endpointId) {
            this.endpointId = endpointId;
            return this;
        }

        public Builder withSourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder withImagerType(ImagerType imagerType) {
            this.imagerType = imagerType;
            return this;
        }

        public Imager build() {
            return new Imager(this);
        }
    }

    public void start(ImagerDataAvailabilityListener imagerDataAvailabilityListener) {
        if(isStopped) {
            return;
        }
        if(isStarted) {
            return;
        }
        isStarted = true;
        logger.log("start > endpointId = " + endpointId + ", sourceId = " + sourceId + ", imagerType = " + imagerType);
        setImagerDataAvailableListener(imagerDataAvailabilityListener);
        // A null type is caught only after isStarted is set and the listener is stored, so the
        // exception leaves the imager marked started and later start calls return silently.
        if (imagerType == null) {
            throw new IllegalStateException("Imager of unknown type cannot be started");
        }
        if (imagerType == ImagerType.Fake) {
            // Posting with zero delay defers the callback to a later pass of the UI handler, so
            // start returns before the listener hears of it.
            HandlerServer.getUiHandler().postDelayed(this::onDataAvailable, 0);
        } else if (imagerType == ImagerType.GpsSensor) {
            // The repository is shared per endpoint and sensor type; this imager registers as its
            // listener before sync, so onNewData sees the synced result.
            SensorDataRepository repository =
                    SensorDataRepositoryPool.findOrCreateRepository(endpointId, SensorType.GEO_LOCATION);
            repository.setDataUpdateListener(this);
            repository.sync();
        } else if (imagerType == ImagerType.TemperatureSensor) {
            SensorDataRepository repository =
                    SensorDataRepositoryPool.findOrCreateRepository(endpointId, SensorType.TEMPERATURE);
            repository.setDataUpdateListener(this);
            repository.sync();
        } else if (imagerType == ImagerType.HumiditySensor) {
            SensorDataRepository repository =
                    SensorDataRepositoryPool.findOrCreateRepository(endpointId, SensorType.HUMIDITY);
            repository.setDataUpdateListener(this);
            repository.sync();
        } else if (imagerType == ImagerType.PressureSensor) {
            SensorDataRepository repository =
                    SensorDataRepositoryPool.findOrCreateRepository(endpointId, SensorType.PRESSURE);
            repository.setDataUpdateListener(this);
            repository.sync();
        } else if (imagerType == ImagerType.Logo) {
            onDataAvailable();
        } else if (imagerType == ImagerType.Stream) {
            if (sourceId == 0) {
                onDataAvailable();
            } else {
                // Other sources report availability once their first frame arrives
                SipJniWrapper.setFrameAvailableListener(endpointId+"="+sourceId, new FrameAvailableListener() {
                    @Override
                    public void onReceivedEncodedData(byte[] bytes, int i, boolean b, int i1, int i2, int i3, long l) {
                        onDataAvailable();
                    }

                    @Override
                    public String getListenerKey() {
                        return endpointId+"="+sourceId;
                    }

                    @Override
                    public void onResume() {

                    }

                    @Override
                    public void onStop() {

                    }
                });
            }
        }
    }

    public void stop() {
        // Only sets the flag; repository and frame listeners stay registered, and their later
        // calls return early in onDataAvailable.
        isStopped = true;
    }

    /**
     * pause and resume only log an error until setImagerEventListener has attached a listener.
     */
    public void pause() {
        if (this.imagerEventListener != null) {
            this.imagerEventListener.onImagerPause();
        } else {
            logger.error("pause >> imagerActivityListener is not attached");
        }
    }

    public void resume() {
        if (this.imagerEventListener != null) {
            this.imagerEventListener.onImagerResume();
        } else {
            logger.error("resume >> imagerActivityListener is not attached");
        }
    }

    @Override
    public void onNewData(String endpointId, SensorType type, List<SensorData> newSensorData) {
        logger.log("onNewData > endpointId = " + endpointId + ", sensorType = " + type + ", data size = " + (newSensorData != null?newSensorData.size():0));
        // Any non-empty list for this endpoint counts, whatever the sensor type, because the type
        // is not compared here.
        if(this.endpointId.equals(endpointId) && (newSensorData != null && newSensorData.size() > 0)) {
            onDataAvailable();
        }
        // An empty list still counts for GEO_LOCATION, so a GPS tile can appear without a fix;
        // empty lists for other types and null lists never report.
        if(this.endpointId.equals(endpointId) && (newSensorData != null && newSensorData.size() == 0) && type == SensorType.GEO_LOCATION) {
            onDataAvailable();
        }
    }

    @Override
    public void onReceiveSource(long endpointId, int sourceNumber) {
        logger.log("onReceiveSource >> endpointId = " + endpointId + ", sourceNumber = " + sourceNumber);
        // The numeric id is compared as its decimal string, so 12L matches "12"; the source number
        // is not compared, so any source of the endpoint triggers this.
        if (this.endpointId.equals(Long.toString(endpointId))) {
            onDataAvailable();
        }
    }

    public ImagerType getImagerType() {
        return imagerType;
    }

    public void setImagerEventListener(ImagerEventListener imagerEventListener) {
        this.imagerEventListener = imagerEventListener;
    }

    @Override
    public String toString() {
        // Each call looks up the camera name through CameraInfoProvider, so logging an imager
        // performs that lookup.
        return "Imager{" +
                "endpointId='" + endpointId + '\'' +
                ", sourceId=" + sourceId +
                ", cameraName=" + CameraInfoProvider.getName(endpointId) +
                ", imagerType=" + imagerType +
                '}';
    }
}
