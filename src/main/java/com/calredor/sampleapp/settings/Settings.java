/*
 * Static typed accessors over the private SharedPreferences file "appSettings". register must run
 * before any getter or setter, because every method reads the preference field it sets. Sensor
 * fetch flags default to true. Units are stored by enum name and read back with valueOf, so
 * renaming a constant makes reading a previously stored name throw IllegalArgumentException.
 */
package com.calredor.sampleapp.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    /**
     * volatile, so a preferences object assigned by register on one thread is seen by readers on
     * other threads.
     */
    private static volatile SharedPreferences preference;

    public static void register(Context context) {
        preference = context.getSharedPreferences("appSettings", Context.MODE_PRIVATE);
    }

    public static boolean getFetchTemperature() {
        return preference.getBoolean("fetchTemperature", true);
    }

    public static void setFetchTemperature(boolean fetchTemperature) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preference.edit().putBoolean("fetchTemperature", fetchTemperature).apply();
    }

    public static boolean getFetchHumidity() {
        return preference.getBoolean("fetchHumidity", true);
    }

    public static void setFetchHumidity(boolean fetchHumidity) {
        preference.edit().putBoolean("fetchHumidity", fetchHumidity).apply();
    }

    public static boolean getFetchPressure() {
        return preference.getBoolean("fetchPressure", true);
    }

    public static void setFetchPressure(boolean fetchPressure) {
        preference.edit().putBoolean("fetchPressure", fetchPressure).apply();
    }

    public static boolean getFetchGps() {
        return preference.getBoolean("fetchGps", true);
    }

    public static void setFetchGps(boolean fetchGps) {
        preference.edit().putBoolean("fetchGps", fetchGps).apply();
    }

    public static int getSensorDataFetchFrequency() {
        // Default of 30 is used until a frequency is saved; the value comes from the frequency
        // resource array.
        return preference.getInt("sensorDataFetchFrequency", 30);
    }

    public static void setSensorDataFetchFrequency(int value) {
        preference.edit().putInt("sensorDataFetchFrequency", value).apply();
    }

    public static TemperatureUnit getTemperatureUnit() {
        // Returns Celsius until a unit has been saved.
        String name = preference.getString("temperatureUnit", TemperatureUnit.Celsius.name());
        return TemperatureUnit.valueOf(name);
    }

    public static void setTemperatureUnit(TemperatureUnit unit) {
        preference.edit().putString("temperatureUnit", unit.name()).apply();
    }

    /**
     * force commit
     */
    public static void forceSetTemperatureUnit(TemperatureUnit unit) {
        // commit writes synchronously before returning; its boolean result is not checked.
        preference.edit().putString("temperatureUnit", unit.name()).commit();
    }

    public static PressureUnit getPressureUnit() {
        // Returns Millibar until a unit has been saved.
        final String name = preference.getString("pressureUnit", PressureUnit.Millibar.name());
        return PressureUnit.valueOf(name);
    }

    public static void setPressureUnit(PressureUnit unit) {
        preference.edit().putString("pressureUnit", unit.name()).apply();
    }

    /**
     * force commit
     */
    public static void forceSetPressureUnit(PressureUnit unit) {
        preference.edit().putString("pressureUnit", unit.name()).commit();
    }
}
