package com.calredor.pairing.bluetooth.onboarder.events;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

/**
 * Gets plain camera signals, plus a variant that carries a pairing failure text.
 */
public interface CameraEventListener {
    /**
     * when there is event occurred this will be called.
     *
     * @param eventType type of camera event
     */
    void onCameraEvent(CalreDorCameraSignal eventType);


    /**
     * It will be called if camera has some message to be sent in case of
     * device pairing failed. sent by IndicatorCharacteristic with value {@link
     * CalreDorCameraSignal#INDICATE_PAIRING_FAILED} it takes additional message contained in the
     * remaining part of array.
     *
     * @param eventType     type of camera event
     * @param failureReason Reason of pairing failed, sent by the camera
     */
    void onCameraEvent(CalreDorCameraSignal eventType, String failureReason);
}
