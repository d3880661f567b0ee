/*
 * Callback contract for starting and stopping a local stream, each call naming the camera by its
 * ID.
 */
package com.calredor.sampleapp.stream.listeners;

public interface LocalStreamStartStopListener {
    public void onStartStreamWithCamera(String cameraId);
    public void onStopStreamWithCamera(String cameraId);
}
