/*
 * Callbacks signalling that GPS, temperature, air pressure or humidity data arrived.
 */
package com.calredor.sampleapp.stream.uiManager;

public interface DataPointDiscoveryListener {
    void gotGps();
    void gotTemperature();
    void gotAirPressure();
    void gotHumidity();
}
