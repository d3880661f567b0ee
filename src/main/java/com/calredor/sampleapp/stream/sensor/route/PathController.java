/*
 * Single callback signalling that path control may begin.
 */
package com.calredor.sampleapp.stream.sensor.route;

public interface PathController {

    void onReadyForControl();

}
