/*
 * Imager kinds; ImagerProvider creates only Stream and the four sensor kinds.
 */
package com.calredor.sampleapp.live.imager.sourcing;

public enum ImagerType {
    TemperatureSensor,
    PressureSensor,
    HumiditySensor,
    GpsSensor,
    Stream,
    Fake,
    Logo,
}
