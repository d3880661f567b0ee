/*
 * Watches for a camera that stops answering during onboarding. Each incoming signal goes to
 * pushOnboardNotificationEvent, which sets a deadline. A CountDownTimer started by start()
 * compares that deadline every 5 seconds and calls the listener once the deadline has passed. A
 * waiting-for-onboarding signal suspends the check until a different signal arrives. The deadline
 * and waiting flag are written by the push method and read by the tick.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import android.os.CountDownTimer;
import android.util.Log;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

class NoResponseTimer {

    private static final long COUNTDOWN_INTERVAL = 5000;

    // 30 seconds
    private static final long DEFAULT_TIMEOUT_TIME = 30 * 1000;
    private static final long LARGE_RESPONSE_TIME_SIGNAL_TIMEOUT_TIME = 120 * 1000;// 2 minutes

    private NoResponseListener noResponseListener;
    /**
     * Starts true, so no timeout can fire until the first signal other than waiting-for-onboarding
     * is pushed.
     */
    private boolean isWaitingForOnboarding = true;
    private CalreDorCameraSignal previousNotificationSignal = null;
    private volatile long requestTimeoutTime;// Volatile keyword is used as we are using this across two different threads

    NoResponseTimer(NoResponseListener noResponseListener) {
        this.noResponseListener = noResponseListener;
    }

    private CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, COUNTDOWN_INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (isWaitingForOnboarding)
                Log.i("NoResponseTimer", "Waiting for onboarding");
            else {
                // Checked only on ticks, so the timeout is noticed up to one interval late: a
                // 30000 ms default deadline is first exceeded at about the 35 s tick. Nothing here
                // moves the deadline, so the listener is called again on every later tick until a
                // new signal arrives or stop() is called.
                if (System.currentTimeMillis() > requestTimeoutTime)
                    noResponseListener.onNoResponseFromCamera();
                else
                    Log.i("NoResponseTimer", "No handled event");
            }
        }

        @Override
        public void onFinish() {
            Log.i("NoResponseTimer", "onFinish()");
        }
    };

    public synchronized void start() {
        timer.start();
    }

    public synchronized void stop() {
        timer.cancel();
    }

    /**
     * Repeating the previous signal leaves the deadline untouched, so a camera that keeps sending
     * one signal can still time out. A null signal counts as new and takes the default 30 s path.
     */
    void pushOnboardNotificationEvent(CalreDorCameraSignal calreDorCameraSignal) {
        if (previousNotificationSignal == null || previousNotificationSignal != calreDorCameraSignal) {
            previousNotificationSignal = calreDorCameraSignal;
            // Waiting for onboarding disables the timeout; other signals push the deadline forward
            if (calreDorCameraSignal == CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING) {
                isWaitingForOnboarding = true;
                requestTimeoutTime = 0;
            } else if (isLargeResponseTimeRequiringSignal(calreDorCameraSignal)) {
                // Example: INDICATE_WIFI_SET_IN_PROGRESS pushed at now = 1000 ms gives a deadline
                // of 121000 ms.
                requestTimeoutTime = System.currentTimeMillis() + LARGE_RESPONSE_TIME_SIGNAL_TIMEOUT_TIME;
                isWaitingForOnboarding = false;
            } else {
                requestTimeoutTime = System.currentTimeMillis() + DEFAULT_TIMEOUT_TIME;
                isWaitingForOnboarding = false;
            }
        } else {
            // Same signal received again
            Log.e("NoResponseTimer", "Same signal received : " + calreDorCameraSignal.name());
        }
    }

    private boolean isLargeResponseTimeRequiringSignal(CalreDorCameraSignal calreDorCameraSignal) {
        if (calreDorCameraSignal == CalreDorCameraSignal.INDICATE_WIFI_SET_IN_PROGRESS
                || calreDorCameraSignal == CalreDorCameraSignal.INDICATE_DEVICE_CONNECTIVITY_CHECK_IN_PROGRESS
                || calreDorCameraSignal == CalreDorCameraSignal.INDICATE_NO_OP
                || calreDorCameraSignal == CalreDorCameraSignal.INDICATE_APP_COLLECTING_LOG) {
            return true;
        }
        return false;
    }
}
