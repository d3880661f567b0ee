/*
 * Onboards one camera over a Bluetooth RFCOMM link. start cancels any scan and connects through a
 * BluetoothConnector; once a connected socket arrives, a BluetoothSocketDataApi is opened whose
 * listener feeds camera signals back into this task. Every connection change and every decoded
 * signal updates the inherited cameraState and posts it, along with connection or onboard events,
 * to the attached listeners through Gui.get().run. pushOnboardData works only after a connection
 * has created the data api. closeCameraConnection stops communication, then disconnects, then
 * reports CloseByUser.
 */
package com.calredor.pairing.bluetooth.onboarder.rfcomm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardData;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardTask;
import com.calredor.pairing.bluetooth.onboarder.events.BluetoothConnectionEvent;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardSdkEvent;
import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityCheckupState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraOnboardState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraPairingState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraWifiSetupState;
import com.calredor.pairing.bluetooth.scanner.BluetoothCameraScannerApi;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps per-task history of dispatched signals so repeats can be filtered when the inherited
 * suppressRepeatedEvents flag is set.
 */
public class RfcommCameraOnboardTask extends CameraOnboardTask
{
    // ===========================================================
    // Fields
    // ===========================================================
    public TaggedLogger logger = new TaggedLogger("CameraOnboardTask");

    /**
     * Null until start runs, which is why closeCameraConnection checks it before disconnecting.
     */
    private BluetoothConnector bluetoothConnector;

    /**
     * Null until the first connected socket arrives, and replaced by each later connection;
     * pushOnboardData and closeCameraConnection both guard against the null case.
     */
    private BluetoothSocketDataApi bluetoothSocketDataApi;

    /**
     * Listener which is used in internal module and is not supposed to use by external user.
     * This listener will be attached to communication api which will handle all communication between mobile device and camera.
     */
    private InternalBluetoothSocketDataApiListener internalBluetoothSocketDataApiListener = new InternalBluetoothSocketDataApiListener()
    {
        // A socket that still reports connected is handed to the connector to disconnect.
        // Otherwise the Disconnected state and event are set here directly. In both branches the
        // current state is posted afterwards.
        @Override public void onInputOutputError(BluetoothSocket bluetoothSocket)
        {
            logger.error("onInputOutputError");

            if(bluetoothSocket.isConnected()) {
                bluetoothConnector.disconnect();
            }
            else {
                cameraState.bluetoothConnectionState = BluetoothConnectionState.Disconnected;
                dispatchConnectionEvent(BluetoothConnectionState.Disconnected);
            }

            dispatchCameraState();
        }

        // The event goes through the repeat filter in dispatchOnboardEvent. cameraState fields are
        // updated from signals only while a state listener is attached, so with no listener those
        // fields keep their earlier values.
        @Override public void onReadSignal(CalreDorCameraSignal signal)
        {
            dispatchOnboardEvent(signal);

            if(cameraStateListener != null)
            {
                dispatchCameraState(signal);
            }
        }

        // This overload only logs the signal and its data; it changes no state and dispatches
        // nothing.
        @Override public void onReadSignal(CalreDorCameraSignal signal, String dataToSend)
        {
            logger.log(signal.name() + ", data = " + dataToSend);
        }

        @Override public void onReadUnknownSignal()
        {
            logger.error("onReadUnknownSignal");
        }
    };

    /**
     * Holds every signal that has reached dispatchOnboardEventToListener. Only key presence is
     * ever read, and entries are not removed in this class, so a signal once seen stays seen for
     * the task's life.
     */
    private ConcurrentHashMap<CalreDorCameraSignal, Boolean> signalTracker = new ConcurrentHashMap<>();

    /**
     * Starts as UNDEFINED, so the first connectivity signal always counts as different from the
     * last one.
     */
    private CalreDorCameraSignal lastConnectivitySignal = CalreDorCameraSignal.UNDEFINED;

    // ===========================================================
    // Constructors
    // ===========================================================
    RfcommCameraOnboardTask(CalreDorCamera calreDorCamera)
    {
        super(calreDorCamera);
    }

    // ===========================================================
    // Methods for/from SuperClass
    // ===========================================================
    @Override public void start()
    {
        BluetoothAdapter defaultAdapter;
        BluetoothDevice calredorCamera;

        // Force cancel discovery if in progress
        BluetoothCameraScannerApi.getScanner().forceDiscoveryFinished();

        defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Resolves the device from the camera's stored Bluetooth address; no scan result is
        // needed.
        calredorCamera = defaultAdapter.getRemoteDevice(calreDorCamera.getBluetoothAddress());

        bluetoothConnector = new BluetoothConnector(calredorCamera, new InternalBluetoothConnectionListener()
        {
            @Override public void onConnected(BluetoothSocket bluetoothSocket)
            {
                // The callback can deliver a socket that is not connected. That case is reported
                // as Disconnected and no data api is started.
                if (bluetoothSocket.isConnected())
                {
                    cameraState.bluetoothConnectionState = BluetoothConnectionState.Connected;
                    dispatchConnectionEvent(BluetoothConnectionState.Connected);
                    startOnboardingWithCamera(bluetoothSocket);
                }
                else
                {
                    cameraState.bluetoothConnectionState = BluetoothConnectionState.Disconnected;
                    dispatchConnectionEvent(BluetoothConnectionState.Disconnected);
                }
                dispatchCameraState();
            }

            @Override public void onConnectionFailed()
            {
                cameraState.bluetoothConnectionState = BluetoothConnectionState.FailedToConnect;
                dispatchConnectionEvent(BluetoothConnectionState.FailedToConnect);
                dispatchCameraState();
            }

            @Override public void onDisconnect()
            {
                cameraState.bluetoothConnectionState = BluetoothConnectionState.Disconnected;
                dispatchConnectionEvent(BluetoothConnectionState.Disconnected);
                dispatchCameraState();
            }

        });

        // Connecting is set and posted before connect() so that listeners see it before any result
        // callback from the connector.
        cameraState.bluetoothConnectionState = BluetoothConnectionState.Connecting;
        dispatchCameraState();
        dispatchConnectionEvent(BluetoothConnectionState.Connecting);
        bluetoothConnector.connect();
    }

    @Override public void closeCameraConnection()
    {
        // Stop communication
        if (bluetoothSocketDataApi != null)
        {
            bluetoothSocketDataApi.stopCommunication();
        }

        // Disconnect from camera
        if (bluetoothConnector != null)
        {
            bluetoothConnector.disconnect();
        }

        // CloseByUser is set and posted unconditionally, even when start was never called or no
        // connection existed.
        cameraState.bluetoothConnectionState = BluetoothConnectionState.CloseByUser;
        dispatchCameraState();
        dispatchConnectionEvent(BluetoothConnectionState.CloseByUser);
    }

    @Override public void pushOnboardData(CameraOnboardData onboardingData)
    {
        // The payload is newline-separated key=value lines. For example, SSID "Home", password
        // "pw", user "u1" and key "k" give "SSID=Home\nPASS=pw\nUID=u1\nKEY=k\n", which is encoded
        // with the platform default charset by getBytes().
        if (bluetoothSocketDataApi != null)
        {
            // 1. Crate content which should be send to camera
            String dataToSend =
                "SSID=" + onboardingData.getWifiSsid() + "\n" +
                    "PASS=" + onboardingData.getWifiPassword() + "\n" +
                    "UID=" + onboardingData.getUserId() + "\n" +
                    "KEY=" + onboardingData.getPairingKey() + "\n";

            // 2. Send data to the camera
            logger.log("sending onboardData to camera");
            // The start and end events are delivered synchronously on the calling thread, and the
            // end event fires only after writeData returns.
            sendOnboardSdkEvent(OnboardSdkEvent.OnboardDataWriteStart);
            bluetoothSocketDataApi.writeData(dataToSend.getBytes());
            sendOnboardSdkEvent(OnboardSdkEvent.OnboardDataWriteEnd);
        }
        else
        {
            logger.error("Cannot push data to camera as bluetoothSocketDataApi found null");
        }

    }

    // ===========================================================
    // Methods
    // ===========================================================
    private void startOnboardingWithCamera(BluetoothSocket bluetoothSocket)
    {
        // Each connection gets a data api bound to its own socket; one bound to an earlier, closed
        // socket cannot talk to the camera.
        bluetoothSocketDataApi = new BluetoothSocketDataApi(bluetoothSocket, internalBluetoothSocketDataApiListener);

        // Once communication starts, reads arrive through internalBluetoothSocketDataApiListener.
        bluetoothSocketDataApi.startCommunication();
    }

    /**
     * Routes the signal to one of five state categories through that category's fromSignal. A
     * signal not listed falls to the default branch, for example INDICATE_BUSY_WITH_ONBOARDING
     * even though CameraOnboardState has a constant for it. That case is only logged, and the
     * unchanged state is still posted.
     */
    private void dispatchCameraState(CalreDorCameraSignal signalName)
    {
        logger.log("dispatchCameraState >> signal = " + signalName);

        // change camera state according to this signal
        switch (signalName)
        {
            case INDICATE_WAITING_FOR_ONBOARDING:
            case INDICATE_ONBOARDING_NOT_READY:
            case INDICATE_DEVICE_ONBOARDED:
                cameraState.cameraOnboardState = CameraOnboardState.fromSignal(signalName);
                break;

            case INDICATE_CONNECTIVITY_UP:
            case INDICATE_CONNECTIVITY_DOWN:
                cameraState.cameraConnectivityState = CameraConnectivityState.fromSignal(signalName);
                break;

            case INDICATE_DEVICE_CONNECTIVITY_CHECK_IN_PROGRESS:
            case INDICATE_DEVICE_CONNECTIVITY_CHECK_DONE:
                cameraState.cameraConnectivityCheckupState = CameraConnectivityCheckupState.fromSignal(signalName);
                break;

            case INDICATE_WIFI_SET_IN_PROGRESS:
            case INDICATE_WIFI_SET_FAILED:
            case INDICATE_WIFI_SET_SUCCEEDED:
                cameraState.cameraWifiSetupState = CameraWifiSetupState.fromSignal(signalName);
                break;

            case INDICATE_PAIRING_FAILED:
            case INDICATE_PAIRING_IN_PROGRESS:
            case INDICATE_PAIRING_SUCCEEDED:
                cameraState.cameraPairingState = CameraPairingState.fromSignal(signalName);
                break;

            default:
                logger.error(signalName.name() + " is not handled by SDK");
                break;
        }

        // dispatch new camera state
        dispatchCameraState();
    }

    /**
     * Dispatch current camera state to the listener.
     */
    private void dispatchCameraState()
    {
        // dispatch camera state to listener
        if (cameraStateListener != null)
        {
            // The lambda reads the cameraState field when Gui runs it, not when it is queued, so
            // changes made in between are what the listener receives.
            Gui.get().run(() ->
                cameraStateListener.onChangeCameraState(cameraState));
        }
    }

    private void dispatchConnectionEvent(BluetoothConnectionState connectionState)
    {
        if(bluetoothConnectionEventListener != null) {
            Gui.get().run(() ->
                bluetoothConnectionEventListener.onConnectionEvent(new BluetoothConnectionEvent(connectionState)));
        }
    }

    /**
     * With suppression on, a repeated signal is dropped unless it is a connectivity signal that
     * differs from the last one. Example: UP is sent, a second UP is suppressed, DOWN is sent, and
     * UP is sent again because the last one was DOWN. A second PAIRING_IN_PROGRESS is always
     * suppressed.
     */
    private void dispatchOnboardEvent(CalreDorCameraSignal signal) {
        if(shouldSkipSignal(signal)) {
            if(isConnectivitySignal(signal) && isDifferentThanLastConnectivitySignal(signal)) {
                lastConnectivitySignal = signal;
                dispatchOnboardEventToListener(signal);
            } else {
                logger.log("Suppressing event = " + signal.name());
            }

        } else {

            // The last connectivity signal is recorded even on the unsuppressed path, so that
            // later repeat checks compare against it.
            if(isConnectivitySignal(signal)) {
                lastConnectivitySignal = signal;
            }

            dispatchOnboardEventToListener(signal);
        }
    }

    private boolean shouldSkipSignal(CalreDorCameraSignal signal) {
        // When suppressRepeatedEvents is false, every signal passes, though signalTracker still
        // records each one.
        return suppressRepeatedEvents && signalTracker.containsKey(signal);
    }

    private boolean isConnectivitySignal(CalreDorCameraSignal signal) {
        return signal == CalreDorCameraSignal.INDICATE_CONNECTIVITY_UP
            || signal == CalreDorCameraSignal.INDICATE_CONNECTIVITY_DOWN;
    }

    private boolean isDifferentThanLastConnectivitySignal(CalreDorCameraSignal signal) {
        return lastConnectivitySignal != signal;
    }

    private void dispatchOnboardEventToListener(CalreDorCameraSignal signal) {
        // The signal is recorded before the listener check, so a signal read while no listener is
        // attached still counts as seen, and its repeat is suppressed later.
        signalTracker.put(signal, true);
        if(onboardEventListener != null)
        {
            Gui.get().run(() -> onboardEventListener.onOnboardCameraEvent(signal));
        }
    }

    /**
     * Unlike the other dispatchers, this calls the listener directly on the current thread rather
     * than through Gui.get().run.
     */
    private void sendOnboardSdkEvent(OnboardSdkEvent onboardSdkEvent)
    {
        if(onboardEventListener != null) {
            logger.log("sendOnboardSdkEvent >> sdkEvent = " + onboardSdkEvent.name());
            onboardEventListener.onOnboardSdkEvent(onboardSdkEvent);
        }
        else {
            logger.error("sendOnboardSdkEvent >> no onboardEventListener is attached");
        }
    }
}
