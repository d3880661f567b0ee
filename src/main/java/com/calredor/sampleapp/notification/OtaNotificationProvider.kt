/*
 * Builds and posts a per-camera notification announcing that new firmware is available, and
 * removes it again on request. A caller passes the endpoint and the packed version to
 * showOtaAvailableNotification, which runs prepareMessage, prepareContent and showNotification in
 * that order. These steps share fields, and each one reads what the previous one wrote. Taps on
 * the body or on the View action are sent as broadcasts to NotificationReceiver, tagged with the
 * OTA type. The notification ID comes from the endpoint through StringToIntMapper with a fixed
 * prefix, so hide can cancel the same entry later.
 */
package com.calredor.sampleapp.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.utils.StringToIntMapper
import com.smarter.ai.toolbox.Supplier

class OtaNotificationProvider(val context: Context) {
    private var endpointId: String? = null
    /**
     * The value -1 marks that there is no valid version, and prepareMessage posts nothing while
     * the field holds it.
     */
    private var versionInteger = -1
    /**
     * prepareContent writes this field and showNotification reads it, so the two must run in that
     * order.
     */
    private var notification: Notification? = null
    private var notificationTitle: String? = ""
    private var message: String? = ""
    private var subMessage: String? = ""

    fun showOtaAvailableNotification(endpointId: String?, versionInteger: Int) {
        this.endpointId = endpointId
        this.versionInteger = versionInteger
        prepareMessage()
    }

    private fun prepareNotificationChannel() {
        // Channels exist only on Android O and later. Creating a channel whose ID already exists
        // is allowed and keeps the existing channel, so every new instance may call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = Supplier.getString(R.string.ota_notification_channel_name)
            val description: String = Supplier.getString(R.string.ota_channel_description)
            val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH)
            mChannel.description = description
            val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mgr.createNotificationChannel(mChannel)
        }
    }

    private fun prepareMessage() {
        if (versionInteger != -1) {
            notificationTitle = CameraInfoProvider.getName(endpointId)
            // The version is turned into text before formatting; for example, 1002003 becomes
            // 1.2.3.
            message = String.format(Supplier.getString(R.string.newFirmwareWupdateAvailable),
                    versionIntegerToVersionString(versionInteger))
            prepareContent()
            showNotification()
        } else {
            Log.e("OtaNotificationProvider", "Invalid ota version")
        }
    }

    private fun prepareContent() {
        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
        val contentIntent = Intent(context, NotificationReceiver::class.java)
        contentIntent.putExtra("endpoint_id", endpointId)
        contentIntent.action = ACTION_NOTIFICATION_CLICK
        val viewButtonIntent = Intent(context, NotificationReceiver::class.java)
        viewButtonIntent.putExtra("endpoint_id", endpointId)
        viewButtonIntent.action = ACTION_OTA_VIEW_BUTTON_CLICKED
        contentIntent.putExtra(NotificationReceiver.KEY_NOTIFICATION_TYPE, NotificationType.OTA)
        viewButtonIntent.putExtra(NotificationReceiver.KEY_NOTIFICATION_TYPE, NotificationType.OTA)
        // Both PendingIntents reuse this request code. They stay distinct because their actions
        // differ, and FLAG_UPDATE_CURRENT refreshes the extras of a matching existing one.
        val contentPendingIntentRequestCode = StringToIntMapper.get(OTA_REQUEST_CODE_PREFIX + endpointId)
        val contentPendingIntent = PendingIntent.getBroadcast(context,
                contentPendingIntentRequestCode,
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val playPendingIntent = PendingIntent.getBroadcast(context,
                contentPendingIntentRequestCode, viewButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Grouping by endpointId bundles the alerts for each camera. The View action fires the
        // PendingIntent that carries the view-button action.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setColor(context.resources.getColor(R.color.background_color_header_bar))
                .setTicker(notificationTitle)
                .setContentTitle(notificationTitle)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setGroupSummary(false)
                .setGroup(endpointId)
                .addAction(R.drawable.ic_stream_selected, Supplier.getString(R.string.view), playPendingIntent)
                .setContentIntent(contentPendingIntent)
        notification = mBuilder.build()
        // FLAG_AUTO_CANCEL dismisses the notification when its body is tapped.
        notification!!.flags = notification!!.flags or Notification.FLAG_AUTO_CANCEL
    }

    private fun showNotification() {
        // This is the same key string used for the request code and in hide, so a new OTA alert
        // for the same endpoint is posted under the same key.
        val otaRequestCode = StringToIntMapper.get(OTA_REQUEST_CODE_PREFIX + endpointId)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(otaRequestCode, notification)
    }

    private fun versionIntegerToVersionString(versionInteger: Int): String {
        // The version is packed as major*1,000,000 + minor*1,000 + release. For 1002003:
        // 1002003/1000000 = 1; 1002003%1000000 = 2003, and 2003/1000 = 2; 1002003%1000 = 3.
        val majorVersion = versionInteger / 1000000
        val minorVersion = versionInteger % 1000000 / 1000
        val releaseCount = versionInteger % 1000
        return "$majorVersion.$minorVersion.$releaseCount"
    }

    fun hide(id: String?) {
        val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Builds the key the same way as showNotification, so passing the same endpoint ID cancels
        // that camera's OTA notification.
        val requestCode = StringToIntMapper.get(OTA_REQUEST_CODE_PREFIX + id)
        mgr.cancel(requestCode)
    }

    companion object {
        const val ACTION_OTA_VIEW_BUTTON_CLICKED: String = "view_button_click_action"
        const val ACTION_NOTIFICATION_CLICK: String = "notification_click_action"

        @JvmStatic
        operator fun get(context: Context): OtaNotificationProvider {
            return OtaNotificationProvider(context)
        }
    }

    init {
        prepareNotificationChannel()
    }
}

/**
 * These constants are private to the file, so this one and CHANNEL_ID do not clash with the
 * constants of the same names in StreamNotificationProvider.
 */
private const val OTA_REQUEST_CODE_PREFIX = "ota_notif_content:"

private const val CHANNEL_ID = "notification_ota"
