/*
 * Static entry points that send a firmware update request to an endpoint and relay Access message
 * callbacks to ResponseListeners through two listener bridges. initialize creates both bridges.
 * terminate clears the OTA dispatcher, then unregisters, detaches and drops each bridge. While a
 * bridge is null, the commands only log, so initialize must run first. Each command hands its work
 * to Executor.ex, so the null check happens when the task runs rather than at call time.
 */
package com.calredor.anyconnectsdk.nativemessage.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.MessageData;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.otaupdate.api.update.OtaResponseDispatcher;
import com.calredor.anyconnectsdk.otaupdate.listeners.OtaDownloadListener;
import com.calredor.anyconnectsdk.otaupdate.listeners.OtaListener;
import com.calredor.anyconnectsdk.otaupdate.listeners.OtaUpdateListener;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;

public class NativeMessageApi {
    private static final String TAG = "NativeMessageApi";

    /**
     * Null before initialize and after terminate. Every command reads these when its task runs.
     */
    private static ReceiveMessageListenerBridge receiveMessageListenerBridge;
    private static SendMessageListenerBridge sendMessageListenerBridge;

    /**
     * Only creates the bridges; nothing here registers them with Access.
     */
    public static void initialize() {
        receiveMessageListenerBridge = new ReceiveMessageListenerBridge();
        sendMessageListenerBridge = new SendMessageListenerBridge();
    }

    /**
     * OTA listeners are cleared whether or not the bridges exist. Each bridge is unregistered from
     * Access before it is detached and dropped. A second call only logs for the null bridges.
     */
    public static void terminate() {
        OtaResponseDispatcher.clear();

        if (receiveMessageListenerBridge != null) {
            receiveMessageListenerBridge.unregister();
            receiveMessageListenerBridge.detach();
            receiveMessageListenerBridge = null;
        } else {

            Log.v(TAG, "terminate() for receiveMessageListenerBridge failed for null");
        }
        if (sendMessageListenerBridge != null) {
            sendMessageListenerBridge.unregister();
            sendMessageListenerBridge.detach();
            sendMessageListenerBridge = null;
        } else {

            Log.v(TAG, "terminate() for sendMessageListenerBridge failed for null");
        }
    }

    public static class Constants {
        public static final String MESSAGE_ID_VISION = "com.calredor.vision.app";
        public static final String MESSAGE_ID_SENSOR_EVENT = "com.calredor.sensor.event";
    }

    public static class SendMessageCommand {
        /**
         * The response listener and an OtaListener keyed by remoteId are attached before sending,
         * so both are in place before any reply. The request is a message of the firmware update
         * type with empty text. otaURL goes only into the OtaListener, not into the message.
         */
        public static void post(ResponseListener<MessageData> responseListener, String remoteId, String otaURL, OtaDownloadListener otaDownloadListener, OtaUpdateListener otaUpdateListener) {
            Executor.ex(() -> {
                if (sendMessageListenerBridge != null) {
                    sendMessageListenerBridge.attach(responseListener);
                    OtaResponseDispatcher.attachOtaListenerProvider(remoteId, new OtaListener(remoteId, otaURL,otaDownloadListener, otaUpdateListener));
                    MessageData messageData = new MessageData();
                    messageData.setRemoteId(remoteId);
                    messageData.setType("com.calredor.firmware.update");
                    messageData.setText("");
                    CalreDorApi.get().getAccess().sendMessage(messageData);
                } else {
                    Log.v(TAG, "receiveMessageListenerBridge is null");
                }
            });
        }

        /**
         * The remoteId's OTA listener is removed even when the bridge is null, because that step
         * sits outside the check. The bridge itself is detached with no listener argument.
         */
        public static void detach(String remoteId) {
            Executor.ex(() -> {
                if (sendMessageListenerBridge != null) {
                    sendMessageListenerBridge.detach();
                } else {
                    Log.v(TAG, "sendMessageListenerBridge is null");
                }
                OtaResponseDispatcher.detach(remoteId);
            });
        }
    }

    public static class ReceiveMessageCommand {
        public static void observe(ResponseListener<MessageData> responseListener) {
            Executor.ex(() -> {
                if (receiveMessageListenerBridge != null) {
                    receiveMessageListenerBridge.attach(responseListener);
                } else {
                    Log.v(TAG, "receiveMessageListenerBridge is null");
                }
            });
        }

        /**
         * Package-private, unlike the overload below. Calls the bridge's no-argument detach, the
         * same call terminate makes.
         */
        static void detach() {
            Executor.ex(() -> {
                if (receiveMessageListenerBridge != null) {
                    receiveMessageListenerBridge.detach();
                } else {
                    Log.v(TAG, "receiveMessageListenerBridge is null");
                }
            });
        }

        public static void detach(ResponseListener<MessageData> responseListener) {
            Executor.ex(() -> {
                if (receiveMessageListenerBridge != null) {
                    receiveMessageListenerBridge.detach(responseListener);
                } else {
                    Log.v(TAG, "receiveMessageListenerBridge is null");
                }
            });
        }
    }

    /**
     * Hands each message Access delivers to dispatch on the same thread that called onMessage.
     */
    private static class ReceiveMessageListenerBridge extends BaseListenerBridge<MessageData> implements Access.ReceiveMessageListener {
        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterMessageListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterMessageListener(this);
        }

        @Override
        public void onMessage(MessageData messageData) {
            dispatch(messageData);
        }
    }

    /**
     * Also a receive listener, so it handles incoming messages rather than send results. Each
     * dispatch is moved onto Gui.get().run instead of the calling thread.
     */
    private static class SendMessageListenerBridge extends BaseListenerBridge<MessageData> implements Access.ReceiveMessageListener {
        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterMessageListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterMessageListener(this);
        }

        @Override
        public void onMessage(MessageData messageData) {
            Gui.get().run(() -> {
                dispatch(messageData);
            });
        }
    }
}
