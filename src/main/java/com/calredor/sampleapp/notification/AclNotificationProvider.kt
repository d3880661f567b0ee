/*
 * Builds and posts system notifications when an endpoint's access entry is added, changed or
 * revoked, and when a camera goes online or offline. Each public show method stores the event kind
 * and its data in fields. prepareMessage then picks the title and text for that kind,
 * prepareContent builds the Notification and showNotification posts it. These steps share state
 * only through the fields, so they run in that order after endpointId is set. The NEW case fetches
 * endpoint info asynchronously and builds and posts the notification only inside the response
 * callback.
 */
package com.calredor.sampleapp.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat

import com.calredor.access.EndpointInfo
import com.calredor.access.PeerRole
import com.calredor.anyconnectsdk.ResponseListener
import com.calredor.anyconnectsdk.onboard.api.EndpointApi
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.camera.data.CameraStateType
import com.calredor.sampleapp.notification.data.AclNotificationType
import com.calredor.sampleapp.utils.StringToIntMapper
import com.smarter.ai.toolbox.Supplier

import java.util.Locale

/**
 * One channel id serves both the channel created in prepareNotificationChannel and every builder
 * in prepareContent.
 */
private const val CHANNEL_ID = "notification_acl"
/**
 * Prefix of the key that is mapped to an int, which then serves as both the PendingIntent request
 * code and the notification id for an endpoint.
 */
private const val ACL_REQUEST_CODE_PREFIX = "acl_notif_content:"

class AclNotificationProvider constructor(val context: Context) {
    private lateinit var endpointId: String
    private var notification: Notification? = null
    private  var role: PeerRole? = null
    /**
     * Selects the branch in prepareMessage; NONE, the starting value, makes prepareMessage do
     * nothing.
     */
    private var aclNotificationType: AclNotificationType = AclNotificationType.NONE
    /**
     * Title and message are overwritten by prepareMessage for each event and read by
     * prepareContent.
     */
    private var notificationTitle: String? = ""
    private var message: String? = ""
    /**
     * Set and read only for REVOKE.
     */
    private var deletedAclName: String? = ""
    /**
     * Read only for PRESENCE; any state other than Online produces the offline text, including the
     * starting None.
     */
    private var cameraState: CameraStateType = CameraStateType.None

    fun showNewAclNotification(endpointId: String, role: PeerRole) {
        aclNotificationType = AclNotificationType.NEW
        this.endpointId = endpointId
        this.role = role
        prepareMessage()
    }

    fun showUpdateAclNotification(endpointId: String, role: PeerRole) {
        aclNotificationType = AclNotificationType.UPDATE
        this.endpointId = endpointId
        this.role = role
        prepareMessage()
    }

    fun showRevokeAclNotification(endpointId: String) {
        aclNotificationType = AclNotificationType.REVOKE
        this.endpointId = endpointId
        // If this lookup gives null or an empty name, no notification is posted and only a log
        // line is written.
        this.deletedAclName = CameraInfoProvider.getName(endpointId)
        if (!TextUtils.isEmpty(deletedAclName)) {
            prepareMessage()
        } else {
            Log.i("AclNotificationProvider", "deleted acl name empty")
        }
    }

    fun showAclPresenceNotification(endpointId: String, state: CameraStateType) {
        aclNotificationType = AclNotificationType.PRESENCE
        this.endpointId = endpointId
        this.cameraState = state
        prepareMessage()
    }

    init {
        prepareNotificationChannel()
    }

    private fun prepareNotificationChannel() {
        // Notification channels exist only from API 26. On older versions no channel is made and
        // the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = Supplier.getString(R.string.acl_notification_channel_name)
            val description = Supplier.getString(R.string.acl_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // High importance lets these notifications appear as heads-up alerts. Creating a
            // channel whose id already exists is allowed, so each new instance can run this again.
            val channel = NotificationChannel(CHANNEL_ID, name, importance)

            channel.description = description
            val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }


    private fun prepareMessage() {
        when (aclNotificationType) {
            AclNotificationType.NEW -> {
                // Only NEW fetches endpoint info, to use its name as the title. The callback reads
                // role, and endpointId through prepareContent, at the time the response arrives.
                EndpointApi.EndpointInfoFetchCommand.get(
                    endpointId,
                    object : ResponseListener<EndpointInfo> {
                        override fun onResponse(endpointInfo: EndpointInfo) {
                            notificationTitle = endpointInfo.name
                            message = String.format(
                                Locale.getDefault(),
                                Supplier.getString(R.string.cameraHasBeenAddedWithRole),
                                role?.name
                            )
                            prepareContent()
                            showNotification()
                            // Detach runs on both success and error; on success it comes after the
                            // notification is posted.
                            EndpointApi.EndpointInfoFetchCommand.detach()
                        }

                        override fun onError(e: Exception) {
                            e.printStackTrace()
                            EndpointApi.EndpointInfoFetchCommand.detach()
                        }
                    })
            }
            AclNotificationType.REVOKE -> {
                // For example, revoking an endpoint whose stored name is Porch gives the title
                // Porch above the removed text.
                notificationTitle = deletedAclName
                message =
                    String.format(
                        Locale.getDefault(),
                        Supplier.getString(R.string.cameraHasBeenRemoved)
                    )
                prepareContent()
                showNotification()

            }
            AclNotificationType.UPDATE -> {
                notificationTitle = CameraInfoProvider.getName(endpointId)
                message =
                    String.format(
                        Locale.getDefault(),
                        Supplier.getString(R.string.roleHasBeenChangedToRole),
                        role?.name
                    )
                prepareContent()
                showNotification()

            }
            AclNotificationType.PRESENCE -> {
                notificationTitle = CameraInfoProvider.getName(endpointId)
                message = if (cameraState == CameraStateType.Online) {
                    String.format(
                        Locale.getDefault(),
                        Supplier.getString(R.string.cameraIsNowOnline)
                    )
                } else {
                    String.format(
                        Locale.getDefault(),
                        Supplier.getString(R.string.cameraHasGoneOffline)
                    )
                }
                prepareContent()
                showNotification()
            }
            AclNotificationType.NONE -> {
                //DO NOTHING
            }
        }
    }

    private fun prepareContent() {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        val notificationIntent = Intent(context, NotificationReceiver::class.java)
        // These extras tell NotificationReceiver which endpoint and which notification type a tap
        // belongs to.
        notificationIntent.putExtra("endpoint_id", endpointId)
        notificationIntent.putExtra("notificationType", NotificationType.ACL)
        // Uses the same key as showNotification, so the request code matches the notification id
        // as long as the mapper returns the same int for the same key.
        val uiRequestCode = StringToIntMapper
            .get(ACL_REQUEST_CODE_PREFIX + endpointId)
        val pendingBroadcastIntent: PendingIntent = PendingIntent.getBroadcast(
            context,
            uiRequestCode!!,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder = builder.setSmallIcon(R.mipmap.ic_launcher)
            .setColor(context.resources.getColor(R.color.background_color_header_bar))
            .setTicker(notificationTitle)
            .setContentTitle(notificationTitle)
            .setContentText(message)
            .setGroupSummary(false)
            .setGroup(endpointId)
        // A revoke notification gets no tap action, so tapping it only dismisses it.
        if (aclNotificationType != AclNotificationType.REVOKE) {
            notificationBuilder.setContentIntent(pendingBroadcastIntent)
        }
        notification = notificationBuilder.build()
        // Auto-cancel removes the notification when the user taps it.
        notification!!.flags = notification!!.flags or Notification.FLAG_AUTO_CANCEL

    }

    private fun showNotification() {
        val uiRequestCode = StringToIntMapper.get(ACL_REQUEST_CODE_PREFIX + endpointId)
        val mNotificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting with an id already in use replaces that notification, so a new event for the
        // same endpoint, with the same mapped id, replaces the earlier one.
        mNotificationManager.notify(uiRequestCode!!, notification)
    }

    companion object {
        /**
         * Returns a new instance on each call, so every call also creates the channel again and no
         * event state is shared between instances.
         */
        @JvmStatic
        fun get(context: Context): AclNotificationProvider {
            return AclNotificationProvider(context)
        }
    }

}
