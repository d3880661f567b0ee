/*
 * Tracks, for each sensor type, whether its latest request has been answered. Each of eight flags
 * starts true; called(type) clears it when a request goes out and got(type) sets it again when a
 * response for that type arrives. SensorDataFetcher calls called before each page request and
 * AllSensorDataFetcher calls got for each accepted response, so a false flag means a request is
 * still waiting for its reply. The is… getters expose the flags, and toString prints all eight for
 * logging.
 */
package com.calredor.sampleapp.stream.sensor.fetcher;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;

public class SensorApiCallTracker {
    /**
     * Starting at true means a type that has never been requested reads as not pending.
     */
    private boolean
            geoLocation = true,
            dcaMetadata = true,
            temperature = true,
            gyrometer = true,
            accelerometer = true,
            humidity = true,
            windDirection = true,
            pressure = true;

    /**
     * Prints every flag by name, so one log line shows which types are still waiting.
     */
    @Override
    public String toString() {
        return "SensorApiCallTracker{" +
                "geoLocation=" + geoLocation +
                ", dcaMetadata=" + dcaMetadata +
                ", temperature=" + temperature +
                ", gyrometer=" + gyrometer +
                ", accelerometer=" + accelerometer +
                ", humidity=" + humidity +
                ", windDirection=" + windDirection +
                ", pressure=" + pressure +
                '}';
    }

    /**
     * Per-type setters: got… marks a type answered and called… marks it pending; called(type) and
     * got(type) dispatch to them.
     */
    public void gotGeoLocation() {
        geoLocation = true;
    }

    public void calledGeoLocation() {
        geoLocation = false;
    }

    public void gotDcaMetadata() {
        dcaMetadata = true;
    }

    public void calledDcaMetadata() {
        dcaMetadata = false;
    }

    public void gotTemperature() {
        temperature = true;
    }

    public void calledTemperature() {
        temperature = false;
    }

    public void gotGyrometer() {
        gyrometer = true;
    }

    public void calledGyrometer() {
        gyrometer = false;
    }

    public void gotAccelerometer() {
        accelerometer = true;
    }

    public void calledAccelerometer() {
        accelerometer = false;
    }

    public void gotHumidity() {
        humidity = true;
    }

    public void calledHumidity() {
        humidity = false;
    }

    public void gotWindDirection() {
        windDirection = true;
    }

    public void calledWindDirection() {
        windDirection = false;
    }

    public void gotPressure() {
        pressure = true;
    }

    public void calledPressure() {
        pressure = false;
    }

    public boolean isGeoLocation() {
        return geoLocation;
    }

    public boolean isDcaMetadata() {
        return dcaMetadata;
    }

    public boolean isTemperature() {
        return temperature;
    }

    public boolean isGyrometer() {
        return gyrometer;
    }

    public boolean isAccelerometer() {
        return accelerometer;
    }

    public boolean isHumidity() {
        return humidity;
    }

    public boolean isWindDirection() {
        return windDirection;
    }

    public boolean isPressure() {
        return pressure;
    }

    /**
     * Maps a SensorType to its called… setter. A null type throws NullPointerException from the
     * switch, and a constant not listed here leaves every flag unchanged. Calling it twice before
     * a reply does no harm: the flag simply stays false.
     */
    public void called(SensorType type) {
        switch (type) {
            case WIND_DIRECTION:
                calledWindDirection();
                break;

            case ACCELEROMETER:
                calledAccelerometer();
                break;

            case GEO_LOCATION:
                calledGeoLocation();
                break;

            case DCA_METADATA:
                calledDcaMetadata();
                break;

            case TEMPERATURE:
                calledTemperature();
                break;

            case GYROMETER:
                calledGyrometer();
                break;

            case PRESSURE:
                calledPressure();
                break;

            case HUMIDITY:
                calledHumidity();
                break;
        }
    }

    /**
     * Counterpart of called: sets the type's flag back to true. With paging, the flag drops to
     * false for each page request and returns to true when that page arrives.
     */
    public void got(SensorType type) {
        switch (type) {
            case WIND_DIRECTION:
                gotWindDirection();
                break;

            case ACCELEROMETER:
                gotAccelerometer();
                break;

            case GEO_LOCATION:
                gotGeoLocation();
                break;

            case DCA_METADATA:
                gotDcaMetadata();
                break;

            case TEMPERATURE:
                gotTemperature();
                break;

            case GYROMETER:
                gotGyrometer();
                break;

            case PRESSURE:
                gotPressure();
                break;

            case HUMIDITY:
                gotHumidity();
                break;
        }
    }
}
