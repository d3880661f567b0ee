/*
 * The map is a ConcurrentHashMap, so threads can share it without an outer lock; it rejects null
 * keys and values.
 */
package com.calredor.pairing.bluetooth.onboarder;

import com.calredor.pairing.CalreDorCamera;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes onboarding tasks for one transport and keeps the latest task per Bluetooth address.
 */
public abstract class CameraOnboarder {

    protected Map<String, CameraOnboardTask> cameraAddressToOnboardProcess = new ConcurrentHashMap<>();

    public abstract CameraOnboardTask onboard(CalreDorCamera calreDorCamera);
}
