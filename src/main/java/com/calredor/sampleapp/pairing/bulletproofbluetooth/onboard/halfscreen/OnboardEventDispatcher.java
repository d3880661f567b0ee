/*
 * Spaces out onboarding events so each message stays on screen long enough to read. Callers post
 * events into a bounded fair queue. A dedicated thread, started with start(), takes them one at a
 * time and routes each by type to the listener through Gui.get().run. Once a camera signal or GATT
 * event has been posted, the loop waits 1.5 s before each take. terminate() ends the loop.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import android.util.Log;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.events.BluetoothConnectionEvent;
import com.calredor.pairing.bluetooth.onboarder.events.GattOnboardEvent;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardSdkEvent;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.concurrent.ArrayBlockingQueue;

//Purpose of the existence of this class to maintain a delay between the onboard progress events,
//Because, in some cases many events are rapidly generated and queued inside the SDK, and the events will be dispatched to
//the application very rapidly, which would not give the user time to read each of the onboard messages

class OnboardEventDispatcher extends Thread {

    private static final int EVENT_DISPATCH_DELAY = 1500;
    private boolean isRunning;
    /**
     * Holds up to 1024 events; post blocks while the queue is full, and fairness serves the
     * waiting posters in arrival order.
     */
    private ArrayBlockingQueue<Object> onboardEventQueue = new ArrayBlockingQueue<>(1024, true);
    private OnboardEventDispatchListener listener;
    private boolean isAnyCameraSignalArrived = false;

    private TaggedLogger logger = new TaggedLogger("OnboardEventDispatcher");

    OnboardEventDispatcher(OnboardEventDispatchListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is set before the event is queued and is never cleared, so the delay applies from
     * the first such event onward. If the put is interrupted, the event is logged and dropped.
     */
    void post(Object event) {
        try {
            if (event instanceof CalreDorCameraSignal ||
                    event instanceof GattOnboardEvent)
                isAnyCameraSignalArrived = true;
            onboardEventQueue.put(event);
        } catch (InterruptedException e) {
            logger.error("Failed to push signal to dispatch queue");
            logger.error(e);
        }
    }

    @Override
    public synchronized void start() {
        // Set before the thread begins; otherwise run could read false and exit at once.
        isRunning = true;
        super.start();
    }

    void terminate() {
        isRunning = false;
        // The interrupt wakes the thread from sleep or take; the loop catches it, sees the cleared
        // flag and ends, leaving any queued events undelivered.
        this.interrupt();
    }

    @Override
    public void run() {
        while (isRunning) {
            try {
                //Until a camera signal has arrived, events are dispatched without delay
                if (!isAnyCameraSignalArrived) {
                    Log.i("EventDispatcher", "Onboard credential not sent");
                } else {
                    // The sleep comes before the take, so only back-to-back events are spaced:
                    // three posted together reach the listener about 1.5 s apart. An event posted
                    // after a quiet gap longer than 1.5 s is dispatched as soon as it is taken.
                    Thread.sleep(EVENT_DISPATCH_DELAY);
                }
                Object nextEventToDispatch = onboardEventQueue.take();
                dispatchOnboardEvent(nextEventToDispatch);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        logger.log("Dispatch thread terminated");
    }

    private void dispatchOnboardEvent(Object onboardEvent) {
        Gui.get().run(() -> {
            if (onboardEvent instanceof CalreDorCameraSignal)
                listener.onOnboardRfcommEventDispatch((CalreDorCameraSignal) onboardEvent);
            else if (onboardEvent instanceof GattOnboardEvent)
                listener.onOnboardGattEventDispatch((GattOnboardEvent) onboardEvent);
            else if (onboardEvent instanceof OnboardSdkEvent)
                listener.onCameraSdkEventDispatch((OnboardSdkEvent) onboardEvent);
            else if (onboardEvent instanceof BluetoothConnectionEvent)
                listener.onBluetoothConnectionEventDispatch((BluetoothConnectionEvent) onboardEvent);
            else {
                //This might never happen
                logger.error("Unknown event. Ignoring dispatch");
            }
        });

    }

    private boolean isIndicateWaitingForOnboarding(Object event) {
        if (event instanceof CalreDorCameraSignal)
            return (CalreDorCameraSignal) event == CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING;

        if (event instanceof GattOnboardEvent)
            return ((GattOnboardEvent) event).getNotificationSignal()
                    == CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING;

        return false;
    }
}
