/*
 * Bridges the static Settings store to LiveData for the settings screen. The constructor loads a
 * SettingsData snapshot of the four fetch flags and the frequency. save writes one flag and then
 * reloads, so observers receive a fresh snapshot. saveFrequency only writes, so the LiveData keeps
 * the frequency from the last load.
 */
package com.calredor.sampleapp.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;

import org.apache.commons.lang3.NotImplementedException;

class SettingsDataRepository {
    private MutableLiveData<SettingsData> settingsDataLiveData = new MutableLiveData<>();

    SettingsDataRepository() {
        load();
    }

    private void load() {
        SettingsData settingsData = new SettingsData(
                Settings.getFetchGps(),
                Settings.getFetchTemperature(),
                Settings.getFetchHumidity(),
                Settings.getFetchPressure(),
                Settings.getSensorDataFetchFrequency());
        // postValue hands the snapshot to the main thread later, so getValue may still return the
        // old or null value right after this call.
        settingsDataLiveData.postValue(settingsData);
    }

    public LiveData<SettingsData> getSettingsDataLiveData() {
        return settingsDataLiveData;
    }

    public void save(SensorType sensorType, boolean value) {
        switch (sensorType) {
            case PRESSURE:
                Settings.setFetchPressure(value);
                break;
            case GEO_LOCATION:
                Settings.setFetchGps(value);
                break;
            case TEMPERATURE:
                Settings.setFetchTemperature(value);
                break;
            case HUMIDITY:
                Settings.setFetchHumidity(value);
                break;
            default:
                // Any other sensor type throws here, before anything is written or reloaded.
                throw new NotImplementedException("Not supported sensor settings");
        }

        // reload setting
        load();
    }

    void saveFrequency(int value) {
        Settings.setSensorDataFetchFrequency(value);
    }
}
