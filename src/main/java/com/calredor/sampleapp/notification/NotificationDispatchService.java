/*
 * Android service that owns one NotificationCommand while running and turns its callbacks into
 * system notifications through the vision, access, OTA and stream providers. The static start and
 * stop pair clears all posted notifications, starts or stops the service, and registers or
 * unregisters a shared receiver. That receiver lowers a per-endpoint vision count when one of
 * those notifications is deleted. Callers should pair start with stop on the same context.
 */
package com.calredor.sampleapp.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.calredor.access.PeerRole;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.camera.data.CameraStateType;

//This is the receiver
public class NotificationDispatchService extends Service implements NotificationCommandListener {
    private static final String TAG = "NotificationDispatch";

    private NotificationCommand notificationCommand;

    public static void start(Context context) {
        try {
            clearAllNotification(context); // clear all notifications on start
            // Each step can throw; the catch prints and stops, so if startService fails the
            // receiver is not registered.
            context.startService(new Intent(context.getApplicationContext(), NotificationDispatchService.class));
            context.registerReceiver(visionNotificationDeleteEventListener, new IntentFilter("com.calredor.sampleapp.action_visionDelete"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop(Context context) {
        try {
            clearAllNotification(context); // clear all notifications when stopped
            context.stopService(new Intent(context.getApplicationContext(), NotificationDispatchService.class));
            // Unregistering comes last so that notifications are cleared and the service stopped
            // even when the receiver was never registered and this call throws
            // IllegalArgumentException.
            context.unregisterReceiver(visionNotificationDeleteEventListener);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void clearAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Static, so the same receiver object is registered by start and removed by stop across calls.
     */
    private static final BroadcastReceiver visionNotificationDeleteEventListener  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing endpointId extra yields null, which is passed to the provider as it is.
            String deletedNotificationEndpointId = intent.getStringExtra("endpointId");
            VisionNotificationProvider.get(context).decrementEndpointNotificationCount(deletedNotificationEndpointId);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.v(TAG, "NotificationDispatchService is called");

        // onStartCommand runs on every startService call; the null check keeps one command, and so
        // one set of listeners, per service instance.
        if (notificationCommand == null) {
            Log.v(TAG, "NotificationDispatchService is creating NotificationCommand");
            notificationCommand = new NotificationCommand(this);
        }
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // start is called again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (notificationCommand != null) {
            // Detaches the listeners before the service goes away, so no callbacks reach a
            // destroyed service.
            notificationCommand.detach();
        }
        super.onDestroy();
    }

    @Override
    public void showVisionNotification(String remoteId, String message) {
        Log.v("showVisionNotification", remoteId + " " + message);
        VisionNotificationProvider.get(this).showVisionNotification(remoteId, message);
    }

    @Override
    public void showSensorNotification(String remoteId, String message) {
        VisionNotificationProvider.get(this).showSensorNotification(remoteId, message);
    }

    @Override
    public void showPresenceNotification(String remoteId, CameraStateType stateType) {
        AclNotificationProvider.get(this).showAclPresenceNotification(remoteId, stateType);
    }

    @Override
    public void showOtaAvailableNotification(String remoteId, int version) {
        OtaNotificationProvider.get(this).showOtaAvailableNotification(remoteId, version);
    }

    @Override
    public void showRemoveAclNotification(String remoteId) {
        AclNotificationProvider.get(this).showRevokeAclNotification(remoteId);
    }

    @Override
    public void showAddAclNotification(String remoteId, PeerRole peerRole) {
        AclNotificationProvider.get(this).showNewAclNotification(remoteId, peerRole);
    }

    @Override
    public void showUpdateAclNotification(String remoteId, PeerRole peerRole) {
        AclNotificationProvider.get(this).showUpdateAclNotification(remoteId, peerRole);
    }

    @Override
    public void showStreamStartNotification(String endpointId) {
        // The notification is labelled with the camera name looked up for the endpoint.
        StreamNotificationProvider.get(this).showNotification(
                endpointId, CameraInfoProvider.getName(endpointId));
    }

    @Override
    public void removeStreamNotification(String endpointId) {
        StreamNotificationProvider.get(this).hideNotification(endpointId);
    }
}
