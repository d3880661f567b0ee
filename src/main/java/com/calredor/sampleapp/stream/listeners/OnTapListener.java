/*
 * Callback contract for single and long taps, each reporting the ID of the tapped camera.
 */
package com.calredor.sampleapp.stream.listeners;

public interface OnTapListener {
    public void onLongTap(String cameraId);
    public void onSingleTap(String cameraId);
}
