/*
 * Holds the four sensor log texts and the visibility of each log panel as bindable properties for
 * the log layout. Each setter stores its value and then calls notifyPropertyChanged with its own
 * fixed id, so that bound views re-read the matching @Bindable getter. The texts start empty and
 * only the temperature panel starts visible.
 */
package com.calredor.sampleapp.stream.sensor.log;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class SensorLogData extends BaseObservable {

    /**
     * The visibilities hold View constants; only temperature starts VISIBLE, and each tab click in
     * the fragment likewise leaves a single panel visible.
     */
    private int temperatureLogVisibility = View.VISIBLE;
    private int humidityLogVisibility = View.GONE;
    private int pressureLogVisibility = View.GONE;
    private int locationLogVisibility = View.GONE;
    /**
     * The texts start as empty strings, so the bound views have a value before the first dump
     * arrives.
     */
    private String temperatureData = "";
    private String humidityData = "";
    private String pressureData = "";
    private String locationData = "";

    @Bindable
    public String getTemperatureData() {
        return temperatureData;
    }

    /**
     * Receives a whole dump each time and replaces the previous text rather than appending to it.
     */
    public void setTemperatureData(String temperatureData) {
        this.temperatureData = temperatureData;
        notifyPropertyChanged(50);
    }

    @Bindable
    public String getHumidityData() {
        return humidityData;
    }

    public void setHumidityData(String humidityData) {
        this.humidityData = humidityData;
        notifyPropertyChanged(27);
    }

    @Bindable
    public String getPressureData() {
        return pressureData;
    }

    public void setPressureData(String pressureData) {
        this.pressureData = pressureData;
        notifyPropertyChanged(35);
    }

    @Bindable
    public String getLocationData() {
        return locationData;
    }

    public void setLocationData(String locationData) {
        this.locationData = locationData;
        notifyPropertyChanged(30);
    }

    @Bindable
    public int getTemperatureLogVisibility() {
        return temperatureLogVisibility;
    }

    public void setTemperatureLogVisibility(int temperatureLogVisibility) {
        this.temperatureLogVisibility = temperatureLogVisibility;
        notifyPropertyChanged(51);
    }


    @Bindable
    public int getHumidityLogVisibility() {
        return humidityLogVisibility;
    }

    public void setHumidityLogVisibility(int humidityLogVisibility) {
        this.humidityLogVisibility = humidityLogVisibility;
        notifyPropertyChanged(28);
    }

    @Bindable
    public int getPressureLogVisibility() {
        return pressureLogVisibility;
    }

    public void setPressureLogVisibility(int pressureLogVisibility) {
        this.pressureLogVisibility = pressureLogVisibility;
        notifyPropertyChanged(36);
    }


    @Bindable
    public int getLocationLogVisibility() {
        return locationLogVisibility;
    }

    public void setLocationLogVisibility(int locationLogVisibility) {
        this.locationLogVisibility = locationLogVisibility;
        notifyPropertyChanged(31);
    }
}
