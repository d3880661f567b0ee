/*
 * Runs one camera's onboarding over Bluetooth GATT. start connects, and the GattOperationApi
 * callbacks then drive a loop: each indication is parsed and dispatched, then followed by another
 * indication read or by the next queued write, and a successful write triggers another read.
 * Events and log chunks go to the inherited gattOnboardEventListener. Connection changes go to
 * both the global CameraConnectivityEventHook and the inherited bluetoothConnectionEventListener.
 * Outgoing Wi-Fi data and log acknowledgements are queued in GattOnboardDataSender.
 */
package com.calredor.pairing.bluetooth.onboarder.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardData;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardTask;
import com.calredor.pairing.bluetooth.onboarder.MalformedSignalDataException;
import com.calredor.pairing.bluetooth.onboarder.events.BluetoothConnectionEvent;
import com.calredor.pairing.bluetooth.onboarder.events.CameraConnectivityEventHook;
import com.calredor.pairing.bluetooth.onboarder.events.GattOnboardEvent;
import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraOnboardState;
import com.calredor.pairing.bluetooth.scanner.BluetoothCameraScannerApi;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.TaggedLogger;

public class GattCameraOnboardTask extends CameraOnboardTask {

    private TaggedLogger logger = new TaggedLogger("GattCameraOnboardTask");
    private GattOperationApi gattOperationApi;
    /**
     * Set only by closeCameraConnection and never cleared here, so once the task is closed, a
     * write that completes afterwards does not start another indication read.
     */
    private boolean isConnectionClosed;

    /**
     * Last log chunk actually dispatched; a new chunk with the same sequence number is dropped as
     * a repeat.
     */
    private GattOnboardLog previousOnboardLog;
    private GattOperationApiListener operationApiListener = new GattOperationApiListener() {
        @Override
        public void onConnected() {
            dispatchConnectionEvent(new BluetoothConnectionEvent(
                    BluetoothConnectionState.Connected));
        }

        @Override
        public void onConnectionFailed() {
            dispatchConnectionEvent(new BluetoothConnectionEvent(
                    BluetoothConnectionState.FailedToConnect));
        }

        @Override
        public void onDisconnected(int disconnectionStatusCode) {
            dispatchConnectionEvent(
                    new BluetoothConnectionEvent(BluetoothConnectionState.Disconnected,
                            disconnectionStatusCode));
        }

        // Parsing runs first because it may queue a log acknowledgement; the queue check then
        // sends that write at once, and its onWriteSuccess resumes reading. With nothing queued,
        // the next indication is read directly.
        @Override
        public void onIndicatorMessageReceived(byte[] singleByteMessage) {
            parseAndDispatchOnboardEvent(singleByteMessage);
            if (onboardDataSender.isQueueEmpty()) {
                gattOperationApi.readIndicationMessage();
            }
            else
                onboardDataSender.dispatchWriteEventFromQueue();
        }

        @Override
        public void onWriteSuccess() {
            if (!isConnectionClosed) {
                gattOperationApi.readIndicationMessage();
            }
        }
    };
    private GattOnboardDataSender onboardDataSender;
    private GattOnboardEvent previousEvent = null;
    /**
     * These two are read and updated only inside the Gui.get().run block of
     * dispatchGattOnboardLog. Both start at 0, and a sequence number of 0 is treated as meaning no
     * earlier log.
     */
    private long previousSessionId = 0;
    private int previousSequenceNumber = 0;


    /**
     * The sender wraps this same GattOperationApi instance, so its queued writes and this task's
     * indication reads go through one object.
     */
    GattCameraOnboardTask(CalreDorCamera calreDorCamera) {
        super(calreDorCamera);
        HandlerServer.initialize();
        gattOperationApi = new GattOperationApi(operationApiListener);
        onboardDataSender = new GattOnboardDataSender(gattOperationApi);
    }

    /**
     * Discovery is ended and the sender's listener is set before the checks, so both happen even
     * when a missing context or address throws IllegalStateException. The listener reference is
     * copied now, so a listener assigned after start does not reach the sender.
     */
    @Override
    public void start() {
        BluetoothCameraScannerApi.getLowEnergyScanner().forceDiscoveryFinished();
        onboardDataSender.setOnboardEventListener(gattOnboardEventListener);
        if (context == null) {
            throw new IllegalStateException("cannot start low energy onboarding" + " without " +
                                                    "context");
        }
        if (calreDorCamera.getBluetoothAddress() == null) {
            throw new IllegalStateException("cannot onboard a camera not having " + "bluetooth " +
                                                    "address");
        }
        logger.log("started connecting");
        establishGattConnection();
    }

    /**
     * The flag is set before the queue is cleared and the connection closed, so a write success
     * that arrives during shutdown does not restart reading. CloseByUser is then reported to the
     * hook and the listener.
     */
    @Override
    public void closeCameraConnection() {
        isConnectionClosed = true;
        onboardDataSender.clearQueue();
        gattOperationApi.closeConnection();
        dispatchConnectionEvent(new BluetoothConnectionEvent(BluetoothConnectionState.CloseByUser));
    }

    /**
     * Builds four lines, each ending in a newline, in the order SSID, password, user ID and
     * pairing key; for example "Home", "pw1", "u7" and "k9" give "Home\npw1\nu7\nk9\n". A value
     * that itself contains a newline shifts the later lines.
     */
    @Override
    public void pushOnboardData(CameraOnboardData onboardData) {
        String onboardString =
                onboardData.getWifiSsid() + "\n" + onboardData.getWifiPassword() + "\n" +
                        onboardData.getUserId() + "\n" + onboardData.getPairingKey() + "\n";
        logger.log("sending onboardData to camera");
        onboardDataSender.prepareWifiPairingData(onboardString);
    }

    //method to make gatt connection
    private void establishGattConnection() {
        logger.log("establishGattConnection()");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice =
                bluetoothAdapter.getRemoteDevice(calreDorCamera.getBluetoothAddress());
        if (context != null) {
            // Connecting is reported before connectToGatt is called.
            dispatchConnectionEvent(new BluetoothConnectionEvent(BluetoothConnectionState.Connecting));
            gattOperationApi.connectToGatt(context, bluetoothDevice);
        } else {
            logger.error("Context is null");
        }
    }

    //method to parse data received from camera and dispatch it to the app
    private void parseAndDispatchOnboardEvent(byte[] singleByteMessage) {
        try {
            GattOnboardEvent onboardEvent = GattCameraSignalParser.parseEvent(singleByteMessage);
            GattOnboardLog onboardLog = GattCameraSignalParser.parseLogData(singleByteMessage);
            logger.log(onboardEvent.toString());
            if (!shouldSkipEvent(onboardEvent)) {
                if (onboardEvent.getNotificationSignal() ==
                        CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING)
                    gattOperationApi.setWifiCredentialSent(false);
                dispatchGattOnboardCameraEvent(onboardEvent);
                previousEvent = onboardEvent;
                // For a terminal signal (pairing, Wi-Fi or parsing failure, or device onboarded)
                // whose onboard state is not ReadyToOnboard, and only when the message also
                // carries a log, a second INDICATE_APP_COLLECTING_LOG event with the same two
                // states is dispatched. That second event is not stored in previousEvent.
                if (isIndicatingProcessEndState(
                        onboardEvent.getNotificationSignal()) && onboardEvent.getOnboardState() != CameraOnboardState.ReadyToOnboard) {
                    if (onboardLog != null) {
                        dispatchGattOnboardCameraEvent(new GattOnboardEvent(CalreDorCameraSignal.INDICATE_APP_COLLECTING_LOG, onboardEvent.getOnboardState(), onboardEvent.getConnectivityState()));
                    }
                }
            }
            // The log chunk is handled even when its event was skipped as a repeat. Each new
            // chunk's sequence number is queued for acknowledgement, which
            // onIndicatorMessageReceived sends right after this method returns.
            if (onboardLog != null) {
                if (!shouldSkipOnboardLog(onboardLog)) {
                    dispatchGattOnboardLog(onboardLog);
                    previousOnboardLog = onboardLog;
                    onboardDataSender.prepareLogAckData(onboardLog.getSequenceNumber());
                } else {
                    logger.log("skipped");
                }
            } else {
                logger.log("log is null");
            }
        } catch (MalformedSignalDataException e) {
            logger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * Will check if various field matched with previous event or not
     */
    private boolean shouldSkipEvent(GattOnboardEvent event) {
        // With suppressRepeatedEvents off, nothing is skipped. With it on, the first event always
        // passes, and a later one is dropped only when all three fields match the last dispatched
        // event.
        if (suppressRepeatedEvents) {
            if (previousEvent == null) return false;
            return previousEvent.getOnboardState() == event.getOnboardState()
                    && previousEvent.getNotificationSignal()
                    == event.getNotificationSignal()
                    && previousEvent.getConnectivityState() == event.getConnectivityState();
        } else return false;
    }

    /**
     * Will check if event is received and if so then checks if sequence of the new event matches
     * previous event sequence or not
     */
    private boolean shouldSkipOnboardLog(GattOnboardLog onboardLog) {
        if (previousOnboardLog == null) return false;
        // Only sequence numbers are compared, so a chunk from another session with the same
        // sequence number as the last dispatched chunk is also skipped, and it is not
        // acknowledged.
        return previousOnboardLog.getSequenceNumber() == onboardLog.getSequenceNumber();
    }

    /**
     * The global hook is posted synchronously on the calling thread, while this task's own
     * listener is called through Gui.get().run. A missing listener is only logged.
     */
    private void dispatchConnectionEvent(BluetoothConnectionEvent event) {
        CameraConnectivityEventHook.post(calreDorCamera,
                event.getBluetoothConnectionState());
        if (bluetoothConnectionEventListener != null) {
            Gui.get().run(() -> bluetoothConnectionEventListener.onConnectionEvent(event));
        } else {
            logger.log("no dispatch event listener attached on the bridge");
        }
    }

    private void dispatchGattOnboardCameraEvent(GattOnboardEvent event) {
        if (gattOnboardEventListener != null) {
            Gui.get().run(() -> gattOnboardEventListener.onOnboardCameraEvent(event));
        } else {
            logger.log("no dispatch gatt event listener attached on the bridge");
        }
    }

    private void dispatchGattOnboardLog(GattOnboardLog onboardLog) {
        if (gattOnboardEventListener != null) {
            // A session header is emitted whenever the session ID differs from the last one shown.
            // A gap note is emitted when the sequence number jumps by more than one after an
            // earlier log; for example, a previous value of 4 and a new value of 7 give "Missed :
            // 3 packets". The chunk text is delivered last.
            Gui.get().run(() -> {
                if (onboardLog.getSessionId() != previousSessionId) {
                    gattOnboardEventListener.onReceiveOnboardLog(
                            "\n" + "Log for session : " + onboardLog.getSessionId() + "\n");
                }
                int missedPackets =
                        onboardLog.getSequenceNumber() - previousSequenceNumber;
                if (missedPackets > 1 && previousSequenceNumber != 0) {
                    gattOnboardEventListener.onReceiveOnboardLog(
                            "\n" + "Missed : " + missedPackets + " packets" + "\n");
                }
                previousSequenceNumber = onboardLog.getSequenceNumber();
                gattOnboardEventListener.onReceiveOnboardLog(onboardLog.getLogData());
                previousSessionId = onboardLog.getSessionId();
            });
        } else {
            logger.log("no dispatch gatt event listener attached on the bridge");
        }
    }

    private boolean isIndicatingProcessEndState(CalreDorCameraSignal indicating) {
        return indicating == CalreDorCameraSignal.INDICATE_PAIRING_FAILED ||
                indicating == CalreDorCameraSignal.INDICATE_WIFI_SET_FAILED ||
                indicating == CalreDorCameraSignal.INDICATE_PARSING_FAILED ||
                indicating == CalreDorCameraSignal.INDICATE_DEVICE_ONBOARDED;
    }
}
