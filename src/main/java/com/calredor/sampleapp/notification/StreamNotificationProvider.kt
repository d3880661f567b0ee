/*
 * Posts and removes an ongoing, low-importance notification for each camera while a live video
 * stream runs. showNotification records the start time and builds a notification whose chronometer
 * counts from it. A body tap and an End Stream button both send broadcasts to
 * NotificationReceiver, tagged as STREAM and carrying the endpoint. Each endpoint's notification
 * ID comes from StringToIntMapper, keyed by a prefix plus the endpoint, and hideNotification and
 * hideAll rebuild those keys in order to cancel. Because the notification is ongoing, it stays
 * until a hide method or a cancel-all removes it.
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
import com.calredor.sampleapp.utils.StringToIntMapper
import com.smarter.ai.toolbox.ImageUtil
import com.smarter.ai.toolbox.Supplier

class StreamNotificationProvider(val context: Context) {
    /**
     * Used only through the shared streamType field, which this class logs but never sets.
     */
    enum class StreamType {
        SINGLE, MULTIPLE
    }

    fun showNotification(endpointId: String, title: String) {
        // Recorded at call time and passed to setWhen, so the chronometer shows the time elapsed
        // since this moment.
        val streamStartTime = System.currentTimeMillis()
        val streamNotificationTitle = title
        val streamNotificationMessage = context.getString(R.string.ongoing_video_stream)
        handleStreamNotificationShow(streamStartTime, endpointId, streamNotificationTitle, streamNotificationMessage)
    }

    fun hideNotification(endpointId: String) {
        handleStreamNotificationHide(endpointId)
    }

    private fun prepareNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = Supplier.getString(R.string.stream_notification_channel_name)
            val description: String = Supplier.getString(R.string.stream_channel_description)
            // IMPORTANCE_LOW keeps the ongoing notification silent on Android O and later.
            val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
            mChannel.description = description
            val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mgr.createNotificationChannel(mChannel)
        }
    }

    private fun handleStreamNotificationShow(streamStartTime: Long, endpointId: String, sTitle: String, sMsg: String) {
        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
        Log.v("showStreamNotification", "endpointId: $endpointId >> $streamType")
        val contentIntent = Intent(context, NotificationReceiver::class.java)
        contentIntent.putExtra(NotificationReceiver.KEY_NOTIFICATION_TYPE, NotificationType.STREAM)
        // Both portID and a one-item listOfEndpoints carry the endpoint, and the receiver copies
        // all of them onto the live-view intent.
        contentIntent.putExtra("portID", "$endpointId")
        val endpointArrayList = ArrayList<String?>()
        endpointArrayList.add(endpointId)
        contentIntent.putStringArrayListExtra("listOfEndpoints", endpointArrayList)
        // The body-tap action is not in the receiver's list of actions that close the shade, while
        // notificationEndStream below is.
        contentIntent.action = "notificationStreamTap"
        val stopStreamIntent = Intent(context, NotificationReceiver::class.java)
        stopStreamIntent.putExtra(NotificationReceiver.KEY_NOTIFICATION_TYPE, NotificationType.STREAM)
        stopStreamIntent.putExtra("portID", endpointId)
        stopStreamIntent.putStringArrayListExtra("listOfEndpoints", endpointArrayList)
        stopStreamIntent.action = "notificationEndStream"
        val contentPendingIntentRequestCode = StringToIntMapper.get(STREAM_REQUEST_CODE_PREFIX + endpointId)
        // A different prefix gives the stop button its own request code. The two intents also
        // differ by action, so neither PendingIntent overwrites the other.
        val stopStreamIntentRequestCode = StringToIntMapper.get(CANCEL_BTN_REQUEST_CODE_PREFIX + endpointId)
        val stopStreamIntentPI = PendingIntent.getBroadcast(context, stopStreamIntentRequestCode,
                stopStreamIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val contentPendingIntent = PendingIntent.getBroadcast(context, contentPendingIntentRequestCode,
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setColor(context.resources.getColor(R.color.background_color_header_bar))
        mBuilder.setTicker(sTitle)
                .setContentTitle(sTitle)
                .setContentText(sMsg)
                .setGroupSummary(false)
                .setContentIntent(contentPendingIntent)
                .addAction(R.drawable.ic_stream_unselected, "End Stream", stopStreamIntentPI)
                .setWhen(streamStartTime)
                .setUsesChronometer(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Priority affects only devices older than Android O. From O on, the channel's low
            // importance applies instead.
            mBuilder.setPriority(Notification.PRIORITY_MAX)
        }
        mBuilder.setLargeIcon(ImageUtil.getBitmapFromVectorDrawable(context.resources, R.drawable.ic_acl_blue))
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builtStreamNotification = mBuilder.build()
        // FLAG_ONGOING_EVENT stops the user from swiping the notification away, so a hide call
        // must remove it when the stream ends.
        builtStreamNotification.flags = builtStreamNotification.flags or Notification.FLAG_ONGOING_EVENT
        // Posted under the content request code, which is the value that hideStreamNotification
        // recomputes.
        notificationManager.notify(contentPendingIntentRequestCode, builtStreamNotification)
    }

    private fun handleStreamNotificationHide(endpointId: String) {
        // The ID is kept as the same string used on show, so the mapper key matches.
        hideStreamNotification(endpointId)
    }

    private fun hideStreamNotification(endpointId: String) {
        val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val requestCode = StringToIntMapper.get(STREAM_REQUEST_CODE_PREFIX + endpointId)
        mgr.cancel(requestCode)
    }

    fun hideAll() {
        // Scans every key in the mapper, not only the ones created here. OTA keys and stop-button
        // keys lack the content prefix and are skipped.
        val keys: List<String> = StringToIntMapper.getKeys()
        for (key in keys) {
            val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (key.contains("stream_notif_content:")) {
                // The literal matches STREAM_REQUEST_CODE_PREFIX. The !! assumes that every key
                // returned by getKeys still maps to a value.
                val requestCode = StringToIntMapper.get(key)!!
                mgr.cancel(requestCode)
            }
        }
    }

    companion object {
        @JvmStatic
        var streamType: StreamType? = null

        @JvmStatic
        operator fun get(context: Context): StreamNotificationProvider {
            return StreamNotificationProvider(context)
        }
    }

    init {
        prepareNotificationChannel()
    }
}

@Suppress("SpellCheckingInspection")
private const val STREAM_REQUEST_CODE_PREFIX = "stream_notif_content:"

@Suppress("SpellCheckingInspection")
private const val CANCEL_BTN_REQUEST_CODE_PREFIX = "stream_notif_stop:"

/**
 * Differs from the OTA channel ID, so the two kinds of notification keep separate importance
 * settings.
 */
private const val CHANNEL_ID = "notification_stream_low"
