/*
 * Singleton that tells a camera endpoint to change firmware and relays that camera's OTA status
 * messages to registered listeners. On construction it subscribes to the lifecycle controller and,
 * through ReceiveMessageApi, to the OTA status topic. triggerFirmwareChange turns an
 * OtaUpdateTarget into a text payload and sends it on the trigger topic through SendMessageApi.
 * The caller's listener learns only whether the message was sent, not whether the update
 * succeeded; progress arrives separately as status messages. onLifeFinished unsubscribes and
 * resets the singleton.
 */
package com.calredor.anyconnectsdk.otaupdate.api.update;

import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleController;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleObserver;
import com.calredor.anyconnectsdk.message.Message;
import com.calredor.anyconnectsdk.message.MessageListener;
import com.calredor.anyconnectsdk.message.MessageSendListener;
import com.calredor.anyconnectsdk.message.ReceiveMessageApi;
import com.calredor.anyconnectsdk.message.SendMessageApi;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

public class CameraOTAUpdateApi implements ApiLifecycleObserver, MessageListener {

    private TaggedLogger logger = new TaggedLogger("CameraOTAUpdateLog");

    private static final String CAMERA_OTA_UPDATE_TRIGGER_TOPIC = "com.calredor.firmware.update";
    private static final String CAMERA_OTA_UPDATE_STATUS_TOPIC = "com.calredor.event.ota.status";
    private static CameraOTAUpdateApi api = null;

    private List<CameraOtaEventListener> listeners = new ArrayList<>();

    /**
     * Double-checked locking, so that concurrent first calls create, subscribe and register only
     * one instance.
     */
    public static CameraOTAUpdateApi get() {
        if (api == null) {
            synchronized (CameraOTAUpdateApi.class) {
                if (api == null) {
                    api = new CameraOTAUpdateApi();
                }
            }
        }
        return api;
    }

    private CameraOTAUpdateApi() {
        ApiLifecycleController.subscribe(this);
        ReceiveMessageApi.get().subscribeForMessage(CAMERA_OTA_UPDATE_STATUS_TOPIC, this);
    }

    public void triggerFirmwareChange(OtaUpdateTarget target, OtaUpdateTriggerRequestListener listener) {
        // Builds newline-terminated key=value lines. For example, version "2.1", a URL and no
        // forcing give "version=2.1\ndownload-url=<url>\nforce-update=false\n", with a newline
        // after the last line too.
        String msgPayload = "version=" + target.getTargetVersion() + "\n" +
                "download-url=" + target.getDownloadUrl() + "\n" +
                "force-update=" + target.isForceUpdate() + "\n";

        logger.log("triggerFirmwareChange >> payload = " + msgPayload);
        Message message = new Message(CAMERA_OTA_UPDATE_TRIGGER_TOPIC, msgPayload);

        // The message goes to the target's endpoint id. The given listener is called from the send
        // callbacks without a null check, so callers must pass one.
        SendMessageApi.get().sendMessage(
                target.getEndpointId(), message,
                new MessageSendListener() {
                    @Override
                    public void onMessageSent() {
                        logger.log("OTA update trigger message sent");
                        listener.onRequestPlacedSuccessfully();
                    }

                    @Override
                    public void onFail(Exception e) {
                        logger.error("Failed to trigger ota update >> " + e.getLocalizedMessage());
                        listener.onFailToPlaceRequest(e);
                    }
                }
        );
    }

    /**
     * Duplicates are not filtered, so a listener added twice receives every event twice;
     * stopListening removes only one occurrence per call.
     */
    public void listenForOtaEvents(CameraOtaEventListener listener) {
        this.listeners.add(listener);
    }

    public void stopListening(CameraOtaEventListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onLifeFinished() {
        // After the reset, get() builds a new instance with an empty listener list, so listeners
        // added to the old instance receive no further events.
        ReceiveMessageApi.get().unsubscribeForMessage(this);
        api = null;
    }

    @Override
    public void onMessageReceived(String endpointId, String message) {
        // Each status message reaches every listener in registration order, with the raw message
        // text and the sending endpoint id.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onOtaEvent(endpointId, message);
        }
    }

    @Override
    public void onError(Exception exception) {
        logger.error(exception);
    }
}
