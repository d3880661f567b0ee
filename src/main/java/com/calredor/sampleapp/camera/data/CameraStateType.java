/*
 * Lists the possible camera connection states: none, online and offline.
 */
package com.calredor.sampleapp.camera.data;

public enum CameraStateType {
    None,
    Online,
    Offline
}
