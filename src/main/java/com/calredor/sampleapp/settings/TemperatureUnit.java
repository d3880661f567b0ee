/*
 * Temperature units in cycle order; next() wraps around, so Kelvin.next() returns Celsius.
 */
package com.calredor.sampleapp.settings;

public enum TemperatureUnit {

    Celsius,
    Fahrenheit,
    Kelvin;

    private static TemperatureUnit[] values = values();
    public TemperatureUnit next()
    {
        return values[(this.ordinal()+1) % values.length];
    }

}
