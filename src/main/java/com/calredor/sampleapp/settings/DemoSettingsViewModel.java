package com.calredor.sampleapp.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

/**
 * Exposes settings to the UI and turns dropdown indexes into stored frequency values and back.
 */
public class DemoSettingsViewModel extends ViewModel {

    private SettingsDataRepository repository = new SettingsDataRepository();

    public LiveData<SettingsData> getSettingsData() {
        return repository.getSettingsDataLiveData();
    }

    /**
     * update sensorType's setting with given value
     * @param sensorType which {@link SensorType} setting need to be updated
     * @param value which is safe value to be saved
     */
    public void update(SensorType sensorType, boolean value) {
        repository.save(sensorType, value);
    }

    /**
     * When there is new sensor data fetch frequency selected,
     * persist the new value in the underlying storage so that shared pref and ui are in sync.
     * @param selectedIndex newly selected value of from dropdown.
     */
    public void updateFrequency(int selectedIndex) {
        // selectedIndex must be within the resource array, or this throws; it stores the array
        // value, not the index.
        int[] frequencyArray = Supplier.getResources().getIntArray(R.array.sensorDataFetchFrequencyValue);
        // Unlike update, this does not reload, so the LiveData keeps the old frequency until the
        // next load.
        repository.saveFrequency(frequencyArray[selectedIndex]);
    }

    public int getPositionForFrequency(SettingsData settingsData) {
        int[] frequencyArray = Supplier.getResources().getIntArray(R.array.sensorDataFetchFrequencyValue);
        // Falls back to the first entry when the data is null or the stored frequency is not in
        // the array.
        int position = 0;
        if (null != settingsData) {
            int frequency = settingsData.getSensorDataFetchFrequency();
            for (int i = 0 ; i < frequencyArray.length; i++){
                if (frequencyArray[i] == frequency) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
