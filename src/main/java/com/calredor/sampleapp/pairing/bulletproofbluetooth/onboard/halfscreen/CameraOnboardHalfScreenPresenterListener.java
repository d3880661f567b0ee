/*
 * Callbacks that drive the onboarding half screen: showing, updating and hiding progress; showing
 * error, success, info and state text; asking for Wi-Fi input; closing; and reporting connectivity
 * state. It also gives callers a way to obtain a Context.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import android.content.Context;

import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState;

public interface CameraOnboardHalfScreenPresenterListener {
    void onShowProgress(String message);

    void onUpdateProgress(int progress);

    void onHideProgress();

    void onShowError(String error);

    void onShowSuccess(String success);

    void onShowWiFiInput();

    void onShowInfo(String info);

    void onShowStateMessage(String message);

    void onShowWifiInputDecision();

    void onCloseRequest();

    void onConnectionClosed();

    Context getContext();

    void onConnectivityStatus(CameraConnectivityState connectivityState);
}
