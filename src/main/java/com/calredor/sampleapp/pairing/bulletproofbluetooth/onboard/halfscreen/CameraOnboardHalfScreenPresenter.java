/*
 * Runs a half-screen Bluetooth camera onboarding flow. It starts a GATT or RFCOMM onboard task for
 * one camera and turns that task's connection, camera-signal, GATT and SDK events into calls on
 * CameraOnboardHalfScreenPresenterListener for progress, messages, Wi-Fi input and closing. Events
 * other than a user-initiated close are posted to an OnboardEventDispatcher built around
 * onboardEventDispatchListener, whose callbacks route each kind to a handle method; those methods
 * share the tracked connectivity and onboard state and the isScheduledForClose flag. Three
 * java.util.Timer instances guard the flow: a 60 s connecting timeout, a 12 s first-event wait and
 * a 2.5 s delayed close. onboard must run before sendWifiCredentials,
 * sendOnboardingCredentialsWithoutWifi or closeCameraConnection, since those use the task it
 * creates.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import android.text.Editable;
import android.text.TextUtils;

import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.BluetoothCameraOnboardApi;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardData;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardTask;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboarder;
import com.calredor.pairing.bluetooth.onboarder.events.BluetoothConnectionEvent;
import com.calredor.pairing.bluetooth.onboarder.events.BluetoothConnectionEventListener;
import com.calredor.pairing.bluetooth.onboarder.events.GattOnboardEvent;
import com.calredor.pairing.bluetooth.onboarder.events.GattOnboardEventListener;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardEventListener;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardSdkEvent;
import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraOnboardState;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.OnboardLogManager;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.BluetoothMode;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.di.OnboardInjector;
import com.calredor.sampleapp.report.ReportBuilder;
import com.calredor.sampleapp.report.ReportBuilderType;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Registered on the onboard task by onboard as its connection, GATT and onboard listener, and
 * passed to NoResponseTimer as its NoResponseListener in the constructor.
 */
public class CameraOnboardHalfScreenPresenter
        implements
        OnboardEventListener,
        BluetoothConnectionEventListener,
        GattOnboardEventListener,
        NoResponseListener {

    /**
     * Delay in milliseconds between scheduleForClose and the listener's close request, 2.5 s.
     */
    private final static long CLOSE_ONBOARD_UI_AFTER = 2500;
    /**
     * Milliseconds to wait after a Connected event for any camera event before reporting no
     * response, 12 s.
     */
    private final static long FIRST_EVENT_WAITING_TIME = 12000;
    /**
     * Milliseconds a Connecting state may last before the failed-to-connect message is shown, 60
     * s.
     */
    private final static long CONNECTING_TIMEOUT_TIME = 60000;
    private static final long RETURN_TO_WIFI_CREDENTIAL_TIME_ON_ERROR = 2000;

    /**
     * Fixed SSID placed in the onboard data by sendOnboardingCredentialsWithoutWifi instead of a
     * user-chosen network.
     */
    private static final String WIFI_SETUP_IGNORING_SSID = "!@#$%";
    private final CameraOnboardHalfScreenPresenterListener listener;
    /**
     * Set by the injection in the constructor; any logging before that call would fail.
     */
    @Inject
    TaggedLogger logger;
    /**
     * Last credentials built by a send method; saveWifiPasswordForReuse reads it and
     * closeCameraConnection clears it.
     */
    private CameraOnboardData cameraOnboardData;
    /**
     * Created once by onboard and null until then; while it is set, further onboard calls are
     * refused.
     */
    private CameraOnboardTask cameraOnboardTask;
    private Timer closeScheduleTimer;
    /**
     * Updated only from RFCOMM connectivity signals; the GATT path reads connectivity from each
     * event instead.
     */
    private CameraConnectivityState cameraConnectivityState = CameraConnectivityState.Unknown;
    /**
     * Updated only from RFCOMM onboard-state signals; while it stays Unknown, an offline RFCOMM
     * camera gets a waiting progress message instead of Wi-Fi input.
     */
    private CameraOnboardState cameraOnboardState = CameraOnboardState.Unknown;
    /**
     * GATT path only: set once the Wi-Fi or decision UI for a ready camera has been requested, so
     * repeated ReadyToOnboard events don't reopen it; reset after a failure or onboarded signal.
     */
    private boolean hasShownWaitingForOnboardingUi = false;
    /**
     * Once true, requestUi drops every request and scheduleForClose starts no further timer; only
     * the RFCOMM offline branches and scheduleForClose(true) set it back to false.
     */
    private boolean isScheduledForClose = false;
    /**
     * GATT selects the GATT onboarder; every other value selects RFCOMM.
     */
    private BluetoothMode bluetoothMode;
    /**
     * Constructed with this presenter as its NoResponseListener and fed each camera signal from
     * both event paths.
     */
    private NoResponseTimer noResponseTimer;
    private OnboardEventDispatcher onboardEventDispatcher;
    /**
     * Non-null only while a first-event wait is pending; stopFirstEventWaitTimer nulls it.
     */
    private Timer firstEventWaitTimer;
    private Timer connectingTimeoutTimer;
    private CalreDorCamera calreDorCamera;
    /**
     * Collects the timestamped onboarding report that getReportBuilder exposes.
     */
    private ReportBuilder reportBuilder = new ReportBuilder(ReportBuilderType.String);
    StringBuilder cameraLogBuilder = new StringBuilder();

    /**
     * Injection runs first so that logger is set. The no-response timer and the event dispatcher
     * start here, before any onboard call, and are stopped only by closeCameraConnection.
     */
    public CameraOnboardHalfScreenPresenter(BluetoothMode bluetoothMode, CameraOnboardHalfScreenPresenterListener listener) {
        this.listener = listener;
        this.bluetoothMode = bluetoothMode;
        OnboardInjector.getOnboardGraph().inject(this);
        noResponseTimer = new NoResponseTimer(this);
        noResponseTimer.start();
        onboardEventDispatcher = new OnboardEventDispatcher(onboardEventDispatchListener);
        onboardEventDispatcher.start();
    }

    /**
     * Builds and starts the onboard task only once. The builder chain suppresses repeated events
     * and registers this presenter for connection, GATT and onboard events. After start, the
     * report gets the endpoint id, endpoint name and user id from CalreDorApi access. A second
     * call while a task exists only logs an error.
     */
    public void onboard(CalreDorCamera calreDorCamera) {
        if (cameraOnboardTask == null) {
            CameraOnboarder cameraOnboarder;
            if (bluetoothMode == BluetoothMode.GATT) {
                cameraOnboarder = BluetoothCameraOnboardApi.getGATTCameraOnboarder();
            } else {
                cameraOnboarder = BluetoothCameraOnboardApi.getRfcommCameraOnboarder();
            }
            // Stored before the task starts because connection-event messages and the connecting
            // timeout both look up their text with this camera.
            this.calreDorCamera = calreDorCamera;
            cameraOnboardTask = cameraOnboarder
                    .onboard(calreDorCamera)
                    .suppressRepeatedEvent(true)
                    .withContext(listener.getContext())
                    .withBluetoothConnectionListener(this)
                    .withGattOnboardEventListener(this)
                    .withOnboardEventListener(this);
            cameraOnboardTask.start();
            logger.log("onboard process started for " + calreDorCamera.getBluetoothAddress());
            reportBuilder.appendBold("Endpoint Id = ").append(CalreDorApi.get().getAccess().getEndpointId()).newLine();
            reportBuilder.appendBold("Endpoint name = ").append(CalreDorApi.get().getAccess().getEndpointName()).newLine();
            reportBuilder.appendBold("User Id = ").append(CalreDorApi.get().getAccess().getUserId()).newLine();
            reportBuilder.timeStamp().append("onboard process started for " + calreDorCamera.getBluetoothAddress()).newLine();
        } else {
            logger.error("cameraOnboardProcess is already created");
        }
    }


    /**
     * Timers are handled here, on the caller's thread, before dispatch. Connecting restarts the 60
     * s timeout and any other state cancels it. For example, Connecting followed by Connected
     * cancels the timeout and starts the 12 s first-event wait. CloseByUser bypasses the
     * dispatcher and is handled at once; every other state is posted.
     */
    @Override
    public void onConnectionEvent(BluetoothConnectionEvent connectionEvent) {
        if (connectionEvent.getBluetoothConnectionState() == BluetoothConnectionState.Connecting) {
            startConnectingTimeoutTimer();
        } else {
            stopConnectingTimeoutTimer();
        }
        if (connectionEvent.getBluetoothConnectionState() == BluetoothConnectionState.Connected) {
            //to ensure to get the first response from camera
            startFirstEventWaitTimer();
        }
        if (connectionEvent.getBluetoothConnectionState() == BluetoothConnectionState.CloseByUser) {
            handleBluetoothConnectionEvent(connectionEvent);
        } else {
            onboardEventDispatcher.post(connectionEvent);
        }
    }

    /**
     * Any signal shows the camera is answering, so the first-event wait is cancelled before the
     * signal is queued.
     */
    @Override
    public void onOnboardCameraEvent(CalreDorCameraSignal notificationSignal) {
        stopFirstEventWaitTimer();
        onboardEventDispatcher.post(notificationSignal);
    }

    /**
     * Only the two connectivity signals reach the listener; any other signal only logs an error.
     */
    private void requestCameraConnectivityStateUi(CalreDorCameraSignal notificationSignal) {
        if (notificationSignal == CalreDorCameraSignal.INDICATE_CONNECTIVITY_UP) {
            listener.onConnectivityStatus(CameraConnectivityState.Connected);
        } else if (notificationSignal == CalreDorCameraSignal.INDICATE_CONNECTIVITY_DOWN) {
            listener.onConnectivityStatus(CameraConnectivityState.NotConnected);
        } else {
            logger.error("the signal is not a connectivity state signal");
        }
    }

    private boolean isConnectionStateSignal(CalreDorCameraSignal notificationSignal) {
        return notificationSignal == CalreDorCameraSignal.INDICATE_CONNECTIVITY_UP || notificationSignal == CalreDorCameraSignal.INDICATE_CONNECTIVITY_DOWN;
    }

    private boolean isOnboardStateSignal(CalreDorCameraSignal notificationSignal) {
        return notificationSignal == CalreDorCameraSignal.INDICATE_ONBOARDING_NOT_READY
                || notificationSignal == CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING
                || notificationSignal == CalreDorCameraSignal.INDICATE_DEVICE_ONBOARDED;
    }

    /**
     * The five signals treated as terminal failures: the RFCOMM path schedules a close after them
     * and the GATT path resets hasShownWaitingForOnboardingUi.
     */
    private boolean isOnboardProcessFailed(CalreDorCameraSignal notificationSignal) {
        return notificationSignal == CalreDorCameraSignal.INDICATE_PAIRING_FAILED ||
                notificationSignal == CalreDorCameraSignal.INDICATE_WIFI_SET_FAILED ||
                notificationSignal == CalreDorCameraSignal.INDICATE_WIFI_INPUT_INVALID ||
                notificationSignal == CalreDorCameraSignal.INDICATE_BUSY_WITH_ONBOARDING ||
                notificationSignal == CalreDorCameraSignal.INDICATE_PARSING_FAILED;
    }

    /**
     * Signals other than the two connectivity ones leave the state unchanged.
     */
    private void updateConnectivityState(CalreDorCameraSignal notificationSignal) {
        if (notificationSignal == CalreDorCameraSignal.INDICATE_CONNECTIVITY_DOWN) {
            cameraConnectivityState = CameraConnectivityState.NotConnected;
        } else if (notificationSignal == CalreDorCameraSignal.INDICATE_CONNECTIVITY_UP) {
            cameraConnectivityState = CameraConnectivityState.Connected;
        }
    }

    /**
     * Only the three onboard-state signals change the state; all others leave it as it was.
     */
    private void updateCameraOnboardState(CalreDorCameraSignal notificationSignal) {
        if (notificationSignal == CalreDorCameraSignal.INDICATE_DEVICE_ONBOARDED) {
            cameraOnboardState = CameraOnboardState.OnboardCompleted;
        } else if (notificationSignal == CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING) {
            cameraOnboardState = CameraOnboardState.ReadyToOnboard;
        } else if (notificationSignal == CalreDorCameraSignal.INDICATE_ONBOARDING_NOT_READY) {
            cameraOnboardState = CameraOnboardState.NotReady;
        }
    }

    @Override
    public void onOnboardCameraEvent(GattOnboardEvent event) {
        stopFirstEventWaitTimer();
        onboardEventDispatcher.post(event);
    }

    /**
     * Log-ack write-start and data-write-in-progress events are dropped before dispatch, so they
     * never reach the UI or the report.
     */
    @Override
    public void onOnboardSdkEvent(OnboardSdkEvent sdkEvent) {
        if (sdkEvent == OnboardSdkEvent.OnboardLogAckWriteStart
                || sdkEvent == OnboardSdkEvent.OnboardDataWriteInProgress) {
            return;
        } else {
            onboardEventDispatcher.post(sdkEvent);
        }
    }

    @Override
    public void onReceiveOnboardLog(String log) {
        // Camera logs go straight to OnboardLogManager, bypassing the dispatcher and the report.
        OnboardLogManager.getInstance().postLog(log);
    }


    private void handleRfCommCameraOnboardEvent(CalreDorCameraSignal notificationSignal) {
        logger.log("onOnboardCameraEvent >> " + notificationSignal.name());
        reportBuilder.timeStamp().appendBold("onOnboardCameraEvent > ").append(notificationSignal.name()).newLine();
        // Both state fields are updated before any checks below, so those checks already see this
        // signal's effect.
        updateCameraOnboardState(notificationSignal);
        updateConnectivityState(notificationSignal);
        UiType uiType = UiTypeDeterminator.findType(notificationSignal);
        noResponseTimer.pushOnboardNotificationEvent(notificationSignal);
        String messageToDisplay = OnboardEventsToUserMessageMap.getMessage(notificationSignal);
        // A progress of -1 means none for this signal, and requestProgressUpdate skips it.
        int progress = OnboardEventsToProgressMap.getProgress(notificationSignal);
        requestProgressUpdate(progress);

        if (isConnectionStateSignal(notificationSignal)) {
            requestCameraConnectivityStateUi(notificationSignal);
        }
        // An onboarded signal while offline shows no success UI. For example, DEVICE_ONBOARDED
        // after CONNECTIVITY_DOWN skips this call, scheduleForClose(true) below declines to close,
        // and the final block asks for Wi-Fi input instead.
        if (notificationSignal != CalreDorCameraSignal.INDICATE_DEVICE_ONBOARDED || cameraConnectivityState != CameraConnectivityState.NotConnected) {
            requestUi(uiType, messageToDisplay);
        }
        if (notificationSignal == CalreDorCameraSignal.INDICATE_DEVICE_ONBOARDED) {
            scheduleForClose(true);
        }
        if (isOnboardProcessFailed(notificationSignal)) {
            scheduleForClose(false);
        }
        if (notificationSignal == CalreDorCameraSignal.INDICATE_WIFI_SET_SUCCEEDED) {
            saveWifiPasswordForReuse();
        }
        // Applies when a connectivity or onboard-state signal arrives while the camera reports no
        // connectivity. With the onboard state still Unknown it shows a waiting message; once the
        // camera is ready or onboarded it asks for Wi-Fi.
        if ((isConnectionStateSignal(notificationSignal) || isOnboardStateSignal(notificationSignal)) && cameraConnectivityState == CameraConnectivityState.NotConnected) {
            if (cameraOnboardState == CameraOnboardState.Unknown) {
                requestUi(UiType.Progress, Supplier.getString(R.string.waitingForCameraOnboardState));
            } else {
                if (cameraOnboardState == CameraOnboardState.ReadyToOnboard || cameraOnboardState == CameraOnboardState.OnboardCompleted) {
                    // Cancelling any pending close and clearing the flag lets the Wi-Fi request
                    // below pass requestUi, even if a failure or onboarded signal scheduled a
                    // close earlier.
                    cancelOldCloseSchedule();
                    isScheduledForClose = false;
                    requestUi(UiType.Wifi, CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING.name());
                }
            }
        }
    }

    /**
     * UI type, message and progress all come from lookup tables keyed by the event; an empty
     * message makes requestUi show nothing.
     */
    private void handleOnboardSdkEvent(OnboardSdkEvent sdkEvent) {
        logger.log("handleOnboardSdkEvent >> sdkEvent = " + sdkEvent.name());
        reportBuilder.timeStamp().appendBold("onOnboardSdkEvent > ").append(sdkEvent.name()).newLine();
        requestUi(UiTypeDeterminator.findType(sdkEvent), OnboardEventsToUserMessageMap.getMessage(sdkEvent));
        requestProgressUpdate(OnboardEventsToProgressMap.getProgress(sdkEvent));
    }

    /**
     * Reached directly for CloseByUser and through the dispatcher for every other state. Progress
     * is hidden first for any state. The status code is added to the report only when it is
     * non-zero.
     */
    private void handleBluetoothConnectionEvent(BluetoothConnectionEvent connectionEvent) {
        logger.log("handleBluetoothConnectionEvent >> " + connectionEvent.getBluetoothConnectionState().name());
        reportBuilder.timeStamp().appendBold("onConnectionEvent >").append(" Connecting event = ").append(connectionEvent.getBluetoothConnectionState().name());
        if (connectionEvent.getStatusCode() != 0) {
            reportBuilder.append(", Status code = " + connectionEvent.getStatusCode());
        }
        reportBuilder.newLine();
        listener.onHideProgress();
        if (connectionEvent.getBluetoothConnectionState() == BluetoothConnectionState.CloseByUser) {
            listener.onConnectionClosed();
        } else {
            requestUi(UiTypeDeterminator.findType(connectionEvent.getBluetoothConnectionState()), OnboardEventsToUserMessageMap.getMessage(calreDorCamera, connectionEvent.getBluetoothConnectionState()));
            // Disconnected and FailedToConnect close without the connectivity check, because false
            // is passed.
            if (connectionEvent.getBluetoothConnectionState() == BluetoothConnectionState.Disconnected || connectionEvent.getBluetoothConnectionState() == BluetoothConnectionState.FailedToConnect) {
                scheduleForClose(false);
            }
        }
    }

    /**
     * Unlike the RFCOMM path, it takes connectivity and onboard state from each event, not from
     * the fields, and reports connectivity to the listener for every event.
     */
    private void handleGattCameraOnboardEvent(GattOnboardEvent gattOnboardEvent) {
        reportBuilder.timeStamp().append("GattOnboardEvent = " + gattOnboardEvent.toString()).newLine();
        stopFirstEventWaitTimer();
        logger.log("handleGattCameraOnboardEvent >> " + gattOnboardEvent.toString());
        CameraConnectivityState connectivityState = gattOnboardEvent.getConnectivityState();
        CalreDorCameraSignal notificationSignal = gattOnboardEvent.getNotificationSignal();
        CameraOnboardState onboardState = gattOnboardEvent.getOnboardState();
        listener.onConnectivityStatus(connectivityState);
        noResponseTimer.pushOnboardNotificationEvent(gattOnboardEvent.getNotificationSignal());
        // A not-ready camera always gets the not-ready message, whatever the signal carried.
        if (onboardState == CameraOnboardState.NotReady) {
            requestUi(UiTypeDeterminator.findType(CalreDorCameraSignal.INDICATE_ONBOARDING_NOT_READY), OnboardEventsToUserMessageMap.getMessage(CalreDorCameraSignal.INDICATE_ONBOARDING_NOT_READY));
        } else if ((!hasShownWaitingForOnboardingUi && onboardState == CameraOnboardState.ReadyToOnboard) ||
                (onboardState == CameraOnboardState.OnboardCompleted && connectivityState == CameraConnectivityState.NotConnected)) {
            // Reached for the first ReadyToOnboard, or for OnboardCompleted while offline. Setting
            // the flag stops later ReadyToOnboard events from entering here again.
            hasShownWaitingForOnboardingUi = true;
            // An offline camera goes straight to Wi-Fi input; a connected one gets the choice of
            // whether to enter Wi-Fi at all.
            if (connectivityState != CameraConnectivityState.Connected) {
                requestUi(UiType.Wifi, CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING.name());
            } else {
                requestUi(UiType.WifiInputDecision, CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING.name());
            }
        } else {
            // Once the ready UI has been shown, a repeated waiting signal returns early, before
            // any progress or UI update.
            if (notificationSignal == CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING) {
                logger.error("Got waiting for onboarding even after sending wifi credentials. Ignoring");
                return;
            }
            UiType uiType = UiTypeDeterminator.findType(notificationSignal);
            String messageToDisplay = OnboardEventsToUserMessageMap.getMessage(notificationSignal);
            int progress = OnboardEventsToProgressMap.getProgress(notificationSignal);
            requestProgressUpdate(progress);
            if (isOnboardProcessFailed(notificationSignal)
                    || notificationSignal == CalreDorCameraSignal.INDICATE_DEVICE_ONBOARDED) {
                // Clearing the flag lets a later ReadyToOnboard show the Wi-Fi UI again.
                hasShownWaitingForOnboardingUi = false;
            }
            if (notificationSignal == CalreDorCameraSignal.INDICATE_SERVER_CLOSING) {
                // A closing server closes the UI without the connectivity check the RFCOMM path
                // applies.
                scheduleForClose();
            }
            if (notificationSignal == CalreDorCameraSignal.INDICATE_WIFI_SET_SUCCEEDED) {
                saveWifiPasswordForReuse();
            }
            // An Unknown UI type or an empty message leaves the UI unchanged, though progress was
            // already updated above.
            if (uiType != UiType.Unknown && !TextUtils.isEmpty(messageToDisplay)) {
                requestUi(uiType, messageToDisplay);
            }
        }
    }

    /**
     * Runs only after the camera reports the Wi-Fi was set. It stores the password under the SSID
     * as key; without onboard data it only logs.
     */
    private void saveWifiPasswordForReuse() {
        if (cameraOnboardData != null) {
            logger.log("saveWifiPasswordForReuse >> saving/updating password");
            PreferenceDataManager.quickPut(cameraOnboardData.getWifiSsid(), cameraOnboardData.getWifiPassword());
        } else {
            logger.log("saveWifiPasswordForReuse >> cameraOnboardData is not present");
        }
    }


    /**
     * With true, an offline camera makes this cancel any pending close and clear the flag instead
     * of closing, so the UI stays open for Wi-Fi entry. With false, or when connectivity is
     * anything but NotConnected, it delegates to scheduleForClose().
     */
    private void scheduleForClose(boolean isBasedOnConnectionState) {
        logger.log("scheduleForClose >> considerConnectivityCondition = " + isBasedOnConnectionState);
        reportBuilder.timeStamp().append("scheduleForClose > ").append("considerConnectivityCondition = " + isBasedOnConnectionState).newLine();
        if (cameraConnectivityState == CameraConnectivityState.NotConnected && isBasedOnConnectionState) {
            cancelOldCloseSchedule();
            isScheduledForClose = false;
            reportBuilder.appendBold("scheduleForClose > ").append("Returned without close schedule considering connectivity state").newLine();
            return;
        }
        scheduleForClose();
    }

    /**
     * Does nothing while a close is pending, so at most one close timer runs. After 2500 ms the
     * timer's thread passes listener.onCloseRequest to Gui.get().run. Because the flag is set at
     * once, requestUi ignores every request made during the wait.
     */
    private void scheduleForClose() {
        logger.log("scheduleForClose()");
        if (isScheduledForClose) {
            return;
        }
        isScheduledForClose = true;
        closeScheduleTimer = new Timer();
        closeScheduleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Gui.get().run(() -> listener.onCloseRequest());
            }
        }, CLOSE_ONBOARD_UI_AFTER);
    }

    /**
     * Requests the close at once through Gui.get().run and sets the flag, so later UI requests are
     * dropped.
     */
    private void closeOnboardUi() {
        logger.log("closeOnboardUi()");
        isScheduledForClose = true;
        Gui.get().run(() -> {
            listener.onCloseRequest();
        });
    }

    /**
     * Only stops a pending close task; callers reset isScheduledForClose themselves.
     */
    private void cancelOldCloseSchedule() {
        if (closeScheduleTimer != null) {
            closeScheduleTimer.cancel();
        }
    }

    /**
     * The request is logged and reported before the empty check, so an empty message is recorded
     * but shows nothing. This also applies to Wifi and WifiInputDecision, which don't pass the
     * message on. UiType values without a case, such as Unknown, make no listener call.
     */
    private void requestUi(UiType uiType, String message) {
        if (isScheduledForClose) {
            logger.log("requestUi >> returning as scheduled for close");
            reportBuilder.timeStamp().append("requestUi > ").append("returning as scheduled for close").newLine();
            return;
        }
        logger.log("requestUi >> uiType = " + uiType.name() + ", message = " + message);
        reportBuilder.timeStamp().append("requestUi > ").append("uiType = " + uiType.name() + ", message = " + message).newLine();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        switch (uiType) {
            case Progress:
                listener.onShowProgress(message);
                break;
            case StateMessage:
                listener.onShowStateMessage(message);
                break;
            case Wifi:
                listener.onShowWiFiInput();
                break;
            case Fail:
                listener.onShowError(message);
                break;
            case Success:
                listener.onShowSuccess(message);
                break;
            case Info:
                listener.onShowInfo(message);
                break;
            case WifiInputDecision:
                listener.onShowWifiInputDecision();
                break;
        }
    }

    /**
     * -1 is the no-progress value from the progress map.
     */
    private void requestProgressUpdate(int progress) {
        if (progress != -1) {
            listener.onUpdateProgress(progress);
        }
    }

    /**
     * Pairing key and user id come from preferences, with fallback text when they are missing, and
     * a null password becomes an empty string. The data is kept so that saveWifiPasswordForReuse
     * can store it after the camera confirms.
     */
    public void sendWifiCredentials(String wifiSSID, String wifiPassword) {
        cameraOnboardData =
                CameraOnboardData.newBuilder()
                        .withPairingKey(PreferenceDataManager.quickGet("pairingToken", "pairingTokenNotFound"))
                        .withUserId(PreferenceDataManager.quickGet("userId", "userIdNotFound"))
                        .withWifiSsid(wifiSSID)
                        .withWifiPassword(wifiPassword == null ? "" : wifiPassword)
                        .build();
        reportBuilder.timeStamp().append("sendWifiCredentials > ").append("wifiSsid = " + cameraOnboardData.getWifiSsid()).newLine();
        cameraOnboardTask.pushOnboardData(cameraOnboardData);
    }

    /**
     * Uses the same pairing key and user id as sendWifiCredentials, but with the fixed SSID and an
     * empty password; the report entry uses the same label.
     */
    public void sendOnboardingCredentialsWithoutWifi() {
        cameraOnboardData =
                CameraOnboardData.newBuilder()
                        .withPairingKey(PreferenceDataManager.quickGet("pairingToken", "pairingTokenNotFound"))
                        .withUserId(PreferenceDataManager.quickGet("userId", "userIdNotFound"))
                        .withWifiSsid(WIFI_SETUP_IGNORING_SSID)
                        .withWifiPassword("")
                        .build();
        reportBuilder.timeStamp().append("sendWifiCredentials > ").append("wifiSsid = " + cameraOnboardData.getWifiSsid()).newLine();
        cameraOnboardTask.pushOnboardData(cameraOnboardData);
    }


    /**
     * Clears the camera and credentials, closes the task, then stops both wait timers, any pending
     * close, the no-response timer and the dispatcher, and only then tells the listener.
     * isScheduledForClose is left as it was.
     */
    public void closeCameraConnection() {
        calreDorCamera = null;
        cameraOnboardData = null;
        reportBuilder.timeStamp().append("closeCameraConnection called").newLine();
        logger.log("closeCameraConnection()");
        cameraOnboardTask.closeCameraConnection();
        stopFirstEventWaitTimer();
        stopConnectingTimeoutTimer();
        cancelOldCloseSchedule();
        noResponseTimer.stop();
        onboardEventDispatcher.terminate();
        listener.onConnectionClosed();
    }

    /**
     * Null or empty counts as valid. Otherwise it needs at least 8 characters after trimming: "
     * 1234567 " trims to 7 and fails, while "abcdefgh" passes.
     */
    public boolean isValidPassword(Editable password) {
        if (TextUtils.isEmpty(password)) {
            return true;
        } else {
            if (password != null) {
                String passwordString = password.toString();
                return passwordString.trim().length() >= 8;
            } else {
                return false;
            }
        }
    }

    /**
     * Null or empty counts as valid. Otherwise at least one non-blank character is required, so "
     * " fails.
     */
    public boolean isValidSSID(Editable ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return true;
        } else {
            if (ssid != null) {
                String ssidString = ssid.toString();
                return ssidString.trim().length() > 0;
            } else {
                return false;
            }
        }
    }

    /**
     * Routes each kind of event posted to onboardEventDispatcher to its matching handle method.
     */
    private OnboardEventDispatchListener onboardEventDispatchListener = new OnboardEventDispatchListener() {
        @Override
        public void onOnboardRfcommEventDispatch(CalreDorCameraSignal calreDorCameraSignal) {
            handleRfCommCameraOnboardEvent(calreDorCameraSignal);
        }

        @Override
        public void onOnboardGattEventDispatch(GattOnboardEvent gattOnboardEvent) {
            handleGattCameraOnboardEvent(gattOnboardEvent);
        }

        @Override
        public void onCameraSdkEventDispatch(OnboardSdkEvent sdkEvent) {
            handleOnboardSdkEvent(sdkEvent);
        }

        @Override
        public void onBluetoothConnectionEventDispatch(BluetoothConnectionEvent connectionEvent) {
            handleBluetoothConnectionEvent(connectionEvent);
        }
    };

    /**
     * Returns the live builder, so later events keep appending to what the caller holds.
     */
    public ReportBuilder getReportBuilder() {
        return reportBuilder;
    }

    /**
     * Called through NoResponseListener and by the first-event timer. The failure is shown before
     * the close is scheduled, because requestUi ignores everything once the close flag is set.
     */
    @Override
    public void onNoResponseFromCamera() {
        requestUi(UiType.Fail, Supplier.getString(R.string.noResponseFromCamera));
        scheduleForClose();
    }

    /**
     * Stopping first leaves at most one wait pending. When it fires, onNoResponseFromCamera runs
     * on this timer's own thread.
     */
    private void startFirstEventWaitTimer() {
        stopFirstEventWaitTimer();
        logger.log("startFirstEventWaitTimer");
        firstEventWaitTimer = new Timer();
        firstEventWaitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onNoResponseFromCamera();
            }
        }, FIRST_EVENT_WAITING_TIME);
    }

    private void stopFirstEventWaitTimer() {
        if (firstEventWaitTimer != null) {
            firstEventWaitTimer.cancel();
            firstEventWaitTimer = null;
            logger.log("firstEventWaitTimer stopped");
        } else {
            logger.log("firstEventWaitTimer is already stopped");
        }
    }

    /**
     * Restarts the 60 s timeout; it is cancelled by any state other than Connecting. When it
     * fires, it shows the failed-to-connect message for the current camera but schedules no close.
     */
    private void startConnectingTimeoutTimer() {
        stopConnectingTimeoutTimer();
        logger.log("startConnectingTimeoutTimer()");
        connectingTimeoutTimer = new Timer();
        connectingTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestUi(UiType.Fail, OnboardEventsToUserMessageMap.getMessage(calreDorCamera, BluetoothConnectionState.FailedToConnect));
            }
        }, CONNECTING_TIMEOUT_TIME);
    }

    /**
     * Nulling the field makes repeated stops harmless, and the else branch only logs.
     */
    private void stopConnectingTimeoutTimer() {
        if (connectingTimeoutTimer != null) {
            connectingTimeoutTimer.cancel();
            connectingTimeoutTimer = null;
            logger.log("connectingTimeoutTimer stopped");
        } else {
            logger.log("connectingTimeoutTimer is already stopped");
        }
    }
}
