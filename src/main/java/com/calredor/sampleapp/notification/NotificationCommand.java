/*
 * Wires four event sources to a NotificationCommandListener: vision and sensor messages from
 * NativeMessageApi, stream start and stop from StreamListenerHook, access-list changes from
 * AclEndpointRepo, and update availability from OtaUpdateRepo. The constructor registers every
 * listener at once, so events can arrive as soon as it returns. Each listener is kept in a field
 * because detach must hand that same object back to its source. NotificationDispatchService calls
 * detach from its onDestroy.
 */
package com.calredor.sampleapp.notification;

import android.util.Log;

import com.calredor.access.MessageData;
import com.calredor.access.PeerRole;
import com.calredor.access.PeerStatus;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.nativemessage.api.NativeMessageApi;
import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.anyconnectsdk.stream.StreamNotificationResponse;
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo;
import com.calredor.sampleapp.appDatabase.repo.OtaUpdateRepo;
import com.calredor.sampleapp.camera.data.CameraStateType;
import com.calredor.sampleapp.notification.data.VisionNotificationType;
import com.calredor.sampleapp.utils.AppUtils;
import com.calredor.sampleapp.utils.eventbroadcast.EventBroadcaster;

//this is executor
class NotificationCommand {
    private static final String TAG = "NotificationCommand";

    /**
     * Target for every notification; set to the owning service.
     */
    private NotificationCommandListener ncl;
    private ResponseListener<MessageData> visionListener;
    private ResponseListener<StreamNotificationResponse> streamListener;
    private AclNotificationListener aclListener;
    private OtaNotificationListener otaNotificationListener;

    /**
     * Takes the concrete service, though it is used only through the NotificationCommandListener
     * methods.
     */
    NotificationCommand(NotificationDispatchService ncl) {
        Log.v(TAG, "NotificationCommand started");
        this.ncl = ncl;

        //listen to vision events
        NativeMessageApi.ReceiveMessageCommand.observe(visionListener = new ResponseListener<MessageData>() {
            @Override
            public void onResponse(MessageData messageData) {
                Log.v(TAG, "visionNotificationListener >> " + messageData.getText() + " >> " + messageData.getType());

                // The message type string picks the branch; a type that is neither sensor nor
                // vision parses to NONE, and the message is dropped after the log line.
                VisionNotificationType type = NotificationParser.parseVisionNotificationType(messageData.getType());

                if (type == VisionNotificationType.VISION) {
                    // A vision message both posts a notification and is broadcast to in-app
                    // observers as NEW_VISION_EVENT with the message text.
                    ncl.showVisionNotification(messageData.getRemoteId(), messageData.getText());

                    //notify event broadcaster
                    EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.NEW_VISION_EVENT
                            , messageData.getText());
                } else if (type == VisionNotificationType.SENSOR) {
                    ncl.showSensorNotification(messageData.getRemoteId(), messageData.getText());

                    //notify event broadcaster
                    EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.NEW_SENSOR_EVENT
                            , messageData.getText());
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors from the source are only printed here.
                e.printStackTrace();
            }
        });

        //listen to stream events
        StreamListenerHook.attachNotificationListener(streamListener = new ResponseListener<StreamNotificationResponse>() {
            @Override
            public void onResponse(StreamNotificationResponse streamNotificationResponse) {
                // Only START shows a notification; every other stream state removes the one for
                // that endpoint.
                if (streamNotificationResponse.getStreamState() == StreamNotificationResponse.StreamState.START) {
                    ncl.showStreamStartNotification(streamNotificationResponse.getEndpointId());
                } else {
                    ncl.removeStreamNotification(streamNotificationResponse.getEndpointId());
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

        //listen to access events
        aclListener = new AclNotificationListener() {
            @Override
            public void onAclRoleChanged(String remoteId, PeerRole peerRole, PeerStatus peerStatus) {
                // Added, Existing and Removed map to new, updated and revoked notifications; any
                // other status only gets logged.
                if (peerStatus == PeerStatus.Added) {
                    ncl.showAddAclNotification(remoteId, peerRole);
                } else if (peerStatus == PeerStatus.Existing) {
                    ncl.showUpdateAclNotification(remoteId, peerRole);
                } else if (peerStatus == PeerStatus.Removed) {
                    ncl.showRemoveAclNotification(remoteId);
                } else {
                    Log.v(TAG, "onAclRoleChanged >> " + peerStatus);
                }
            }

            @Override
            public void onAclPresenceChanged(String remoteId, CameraStateType cameraStateType) {
                ncl.showPresenceNotification(remoteId, cameraStateType);
            }
        };
        // The repository is fetched through AclEndpointRepo.get() here and again in detach, so
        // both calls must reach the same repository for the listener to be removed.
        AclEndpointRepo.get().attachNotificationListener(aclListener);

        //listen to ota events
        otaNotificationListener = (endpointId, version) ->
                ncl.showOtaAvailableNotification(endpointId, version);
        OtaUpdateRepo.get().attachOtaNotificationListener(otaNotificationListener);
    }

    /**
     * Detaches every listener, so a stopped service raises no more notifications and a new
     * command does not add to them.
     */
    void detach() {
        NativeMessageApi.ReceiveMessageCommand.detach(visionListener);
        StreamListenerHook.detachNotificationListener(streamListener);
        AclEndpointRepo.get().detachNotificationListener(aclListener);
        OtaUpdateRepo.get().detachOtaNotificationListener(otaNotificationListener);
    }

}
