/*
 * Gives ViewModelProvider one SensorDataRepository made with the factory, returning that same
 * instance, cast unchecked, for whatever class is asked for.
 */
package com.calredor.sampleapp.stream.sensor.graph;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SensorViewModelFactory implements ViewModelProvider.Factory {

    SensorDataRepository sensorDataRepository = new SensorDataRepository();

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) sensorDataRepository;
    }
}
