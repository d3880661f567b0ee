/*
 * Pressure units in cycle order; next() wraps around, so Psi.next() returns Millibar.
 */
package com.calredor.sampleapp.settings;

public enum PressureUnit {

    Millibar,
    Pascal,
    Atm,
    Bar,
    Torr,
    Psi;

    private static PressureUnit[] values = values();
    public PressureUnit next()
    {
        return values[(this.ordinal()+1) % values.length];
    }

}
