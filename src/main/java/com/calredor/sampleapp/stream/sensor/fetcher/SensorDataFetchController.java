/*
 * Lifecycle contract for sensor polling: start and stop drive scheduling, register and unregister
 * attach response handling.
 */
package com.calredor.sampleapp.stream.sensor.fetcher;

public interface SensorDataFetchController {

    void start();

    void stop();

    void register();

    void unregister();
}
