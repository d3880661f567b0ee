/*
 * Holds a requested new camera name, set once in the constructor and only read afterwards.
 */
package com.calredor.anyconnectsdk.onboard.data;

public class CameraNameUpdateData {
    private String newCameraName;

    public CameraNameUpdateData(String newCameraName) {
        this.newCameraName = newCameraName;
    }

    public String getNewCameraName() {
        return newCameraName;
    }
}
