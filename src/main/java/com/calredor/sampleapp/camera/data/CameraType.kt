package com.calredor.sampleapp.camera.data

/**
 * CAMERA TYPE
 * Used to identify if fragments holds all devices or only online.
 */

enum class CameraType {
    /**
     * CAMERA TYPE -> ALL (show all cameras both online and offline)
     */
    ALL,

    /**
     * CAMERA TYPE -> ONLY Online available cameras
     */
    ONLINE,

    /**
     * CAMERA TYPE -> ONLY Online available and non updating cameras
     */
    ONLINE_NON_UPDATING
}
