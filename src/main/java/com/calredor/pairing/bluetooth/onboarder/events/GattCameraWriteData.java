/*
 * Pairs a byte array with an OnboardSdkEvent; both are set once in the constructor and only read
 * afterwards.
 */
package com.calredor.pairing.bluetooth.onboarder.events;

public class GattCameraWriteData {
    private byte[] data;
    private OnboardSdkEvent sdkEvent;

    public GattCameraWriteData(byte[] data, OnboardSdkEvent sdkEvent) {
        this.data = data;
        this.sdkEvent = sdkEvent;
    }

    public byte[] getData() {
        return data;
    }

    public OnboardSdkEvent getSdkEvent() {
        return sdkEvent;
    }
}
