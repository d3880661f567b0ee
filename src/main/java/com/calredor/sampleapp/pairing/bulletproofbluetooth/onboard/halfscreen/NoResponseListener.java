/*
 * Callback that NoResponseTimer calls on each tick past its response deadline.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

public interface NoResponseListener {

    void onNoResponseFromCamera();
}
