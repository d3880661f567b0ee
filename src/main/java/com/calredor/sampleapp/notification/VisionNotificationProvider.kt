/*
 * Turns vision and sensor event messages for an endpoint into Android notifications with tap,
 * stream, play and dismiss actions, grouped per endpoint under a summary notification. A show call
 * stores the endpoint and message in instance fields. processMessage parses them into a title,
 * content and extras, and prepareContent builds the notification builder and the broadcast
 * PendingIntents to NotificationReceiver. prepareNotificationImage then posts the notification,
 * waiting for an asynchronous Glide load when an image URL is present. Notification ids come from
 * StringToIntMapper, keyed on a prefix plus the endpoint and reported time, and a companion map
 * shared by every instance counts posted notifications per endpoint to decide when the summary
 * appears or is cancelled.
 */
package com.calredor.sampleapp.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.core.app.NotificationCompat
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.notification.data.VisionNotificationType
import com.calredor.sampleapp.notification.vision.data.Captions
import com.calredor.sampleapp.notification.vision.data.ImageAnalytics
import com.calredor.sampleapp.notification.vision.data.VisionEventNotification
import com.calredor.sampleapp.utils.StringToIntMapper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.GsonBuilder
import com.smarter.ai.toolbox.ImageUtil
import com.smarter.ai.toolbox.Supplier
import java.io.Reader
import java.io.StringReader
import java.util.concurrent.ConcurrentHashMap

/**
 * All notifications, including the group summary, are posted on this one high-importance channel.
 */
private const val CHANNEL_ID = "notification_vision"

/**
 * The five prefixes keep the mapper keys of the content, stream, delete, play and summary
 * PendingIntents or notifications apart, even when the endpoint and reported time are the same.
 */
private const val VISION_REQUEST_CODE_PREFIX = "vision_notif_content:"

private const val STREAM_BTN_REQUEST_CODE_PREFIX = "vision_notif_stream:"

private const val DELETE_INTENT_REQUEST_CODE_PREFIX = "vision_notif_delete:"

private const val PLAY_BTN_REQUEST_CODE_PREFIX = "vision_notif_play:"

private const val SUMMARY_REQUEST_CODE_PREFIX = "vision_notif_summary:"

class VisionNotificationProvider(val context: Context) {
    /**
     * These fields carry one event from the show call through parsing, building and the later
     * Glide callback. Because they are instance state, a call made after an earlier one on the
     * same instance sees whatever fields the new parse did not overwrite.
     */
    private var visionNotificationType = VisionNotificationType.NONE
    private var message = ""
    private var endpointId = ""
    private var notificationTitle = ""
    private var notificationContent = ""
    private var imageUrl: String? = ""

    private var personId: String? = ""
    /**
     * The value is sent to NotificationReceiver as the "type" extra. A vision parse sets it to
     * "Camera" and a sensor parse sets it to "EventSearchVideo".
     */
    private var timelineEventType = "Camera"
    private var endpointReportedTime: String? = ""

    /**
     * The builder is created in prepareContent and finished in showNotification, possibly from the
     * Glide callback. It stays null when prepareContent returns early.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * The channel is created on every construction. Registering an existing channel id again does
     * not create a second channel.
     */
    init {
        prepareNotificationChannel()
    }

    /** Pass the message and info received for vision event.  */
    fun showVisionNotification(endpointId: String, message: String) {
        this.visionNotificationType = VisionNotificationType.VISION
        this.endpointId = endpointId
        this.message = message
        prepareAndShowNotification()
    }

    /** Pass the message and info received for sensor event.  */
    fun showSensorNotification(endpointId: String, message: String) {
        this.visionNotificationType = VisionNotificationType.SENSOR
        this.endpointId = endpointId
        this.message = message
        prepareAndShowNotification()
    }

    /**
     * Parsing must run first, because prepareContent returns without posting anything when parsing
     * left the title or content empty.
     */
    private fun prepareAndShowNotification() {
        this.processMessage()
        this.prepareContent()
    }

    /** Channel registers the app with the Android notifications system.  */
    private fun prepareNotificationChannel() {
        // Channels exist only from Android O, so on older versions the builder's channel id is
        // simply not used.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name =
                Supplier.getString(R.string.vision_notification_channel_name)
            val description = Supplier.getString(R.string.vision_channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel =
                NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = description
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Parse and process the message received.
     */
    private fun processMessage() {
        // With an empty endpoint neither the title nor the content is set, so on a fresh instance
        // prepareContent returns and no notification appears.
        if (!TextUtils.isEmpty(endpointId)) {
            notificationTitle =
                CameraInfoProvider.getName(endpointId)
            if (visionNotificationType == VisionNotificationType.VISION) {
                processVisionEvent()
            } else {
                processSensorEvent()
            }
        }
    }

    /** parse vision event.  */
    private fun processVisionEvent() {
        if (!TextUtils.isEmpty(message)) {
            Log.i("VisionNotification", "processVisionEvent()")
            // The message is Base64 text whose decoded bytes are expected to be a JSON array of
            // vision events.
            val decodedBytes = Base64.decode(message, Base64.DEFAULT)
            val jsonTxt = String(decodedBytes)
            Log.i("VisionNotification", "processVisionEvent() decoded : $jsonTxt")
            val visionEventNotificationList: List<VisionEventNotification> = getVisionEventNotificationList(jsonTxt)
            if (visionEventNotificationList.isNotEmpty()) {
                // Only the first event of the array is used, and every later element is ignored.
                val visionEventNotification = visionEventNotificationList[0]
                val imageAnalytics: ImageAnalytics? = visionEventNotification.imageAnalytics
                val captions: List<Captions>? = imageAnalytics?.descriptions?.captions

                // An event without a caption leaves notificationContent unchanged. On a fresh
                // instance it stays empty, so nothing is posted.
                if (captions == null || captions.isEmpty()) {
                    Log.i("VisionNotification", "processVisionEvent() -> caption null")
                    return
                }

                val caption: String? = captions[0].text
                if (caption.isNullOrBlank()) {
                    Log.i("VisionNotification", "processVisionEvent() -> caption null")
                    return
                }

                notificationContent = caption

                personId = visionEventNotification.personId
                endpointReportedTime = visionEventNotification.endpointReportedTime

                imageUrl = visionEventNotification.imageUrl
            }

            // This assignment runs even when the decoded list was empty, as long as the message
            // itself was not empty.
            timelineEventType = "Camera"
        }
    }

    /** parse sensor event.  */
    private fun processSensorEvent() {
        if (!TextUtils.isEmpty(message)) {
            val readerName = "eventDescription="
            // The description runs from after the key to the end of its line
            val eventDescription = message.indexOf(readerName)
            if (eventDescription != -1) {
                // Example: for the message "a=1\neventDescription=Door open\nb=2" the key is found
                // at index 4. The start is 4 + 17 = 21 and the end is the next newline, which
                // gives "Door open". When no newline follows, the text runs to the end of the
                // message.
                val startIndex = eventDescription + readerName.length
                var endIndex = message.indexOf("\n", startIndex)
                if (endIndex == -1) {
                    endIndex = message.length
                }
                notificationContent = message.substring(startIndex, endIndex)
            } else {
                // A sensor message without the key still produces a notification, with this fixed
                // text.
                notificationContent = "Camera Event"
            }

            // A sensor parse sets only the content and this type. personId, imageUrl and
            // endpointReportedTime keep their earlier values, which is "" on a new instance.
            timelineEventType = "EventSearchVideo"
        }
    }

    private fun prepareContent() {
        if (TextUtils.isEmpty(notificationTitle) || TextUtils.isEmpty(notificationContent)) {
            return
        }

        notificationBuilder = NotificationCompat.Builder(
            context,
            CHANNEL_ID
        )

        // The tap intent carries the endpoint, timeline type and reported time to
        // NotificationReceiver under the click action.
        val intent = Intent(
            context,
            NotificationReceiver::class.java
        )
        intent.putExtra(
            "notificationType",
            NotificationType.VISION
        )
        intent.action = ACTION_NOTIFICATION_CLICK
        intent.putExtra("endPointId", endpointId)
        intent.putExtra("type", timelineEventType)
        intent.putExtra(KEY_ENDPOINT_REPORTED_TIME, endpointReportedTime)

        // The stream button sends the endpoint twice: as "portID" and as a one-element list under
        // "listOfEndpoints".
        val streamButtonIntent = Intent(
            context,
            NotificationReceiver::class.java
        )
        streamButtonIntent.putExtra(
            "notificationType",
            NotificationType.VISION
        )
        streamButtonIntent.action = ACTION_STREAM_BUTTON_CLICK
        streamButtonIntent.putExtra("portID", endpointId)
        val endpointIds =
            ArrayList<String>()
        endpointIds.add(endpointId)
        streamButtonIntent.putStringArrayListExtra("listOfEndpoints", endpointIds)
        streamButtonIntent.putExtra(KEY_ENDPOINT_REPORTED_TIME, endpointReportedTime)

        val playButtonIntent = Intent(
            context,
            NotificationReceiver::class.java
        )
        playButtonIntent.putExtra(
            "notificationType",
            NotificationType.VISION
        )
        playButtonIntent.action = ACTION_PLAY_BUTTON_CLICK
        playButtonIntent.putExtra("endPointId", endpointId)
        playButtonIntent.putExtra("type", timelineEventType)
        playButtonIntent.putExtra(
            KEY_ENDPOINT_REPORTED_TIME,
            endpointReportedTime
        )

        // The dismiss intent is implicit but limited by setPackage to this app's own package. The
        // delete intent fires it when the user swipes the notification away.
        val dismissIntent = Intent()
        dismissIntent.action = ACTION_VISION_NOTIFICATION_DISMISS
        dismissIntent.setPackage(context.packageName)
        dismissIntent.putExtra(KEY_ENDPOINT_ID, endpointId)

        // Each key combines a prefix with the endpoint and reported time. For example, endpoint
        // "cam1" with time "t" gives "vision_notif_content:cam1t". A null time is written as
        // "null" by string concatenation. The same endpoint and time yield the same codes, so with
        // FLAG_UPDATE_CURRENT an existing matching PendingIntent only gets its extras replaced.
        val contentRequestCode = StringToIntMapper.get(VISION_REQUEST_CODE_PREFIX + endpointId + endpointReportedTime)
        val streamRequestCode = StringToIntMapper.get(STREAM_BTN_REQUEST_CODE_PREFIX + endpointId + endpointReportedTime)
        val playRequestCode = StringToIntMapper.get(PLAY_BTN_REQUEST_CODE_PREFIX + endpointId + endpointReportedTime)
        val dismissRequestCode = StringToIntMapper.get(DELETE_INTENT_REQUEST_CODE_PREFIX + endpointId + endpointReportedTime)

        // FLAG_IMMUTABLE stops whoever holds the PendingIntent from changing the intent when
        // sending it, and getBroadcast delivers it to NotificationReceiver.
        val contentPendingIntent = PendingIntent.getBroadcast(
            context,
            contentRequestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val streamButtonPendingIntent = PendingIntent.getBroadcast(
            context,
            streamRequestCode,
            streamButtonIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val playButtonPendingIntent = PendingIntent.getBroadcast(
            context,
            playRequestCode,
            playButtonIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val dismissPendingIntent = PendingIntent.getBroadcast(
            context,
            dismissRequestCode,
            dismissIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The group key is the content prefix plus the endpoint only. As a result, every event
        // from one endpoint stacks under the summary posted in checkAndShowSummaryNotification,
        // which uses the same group.
        notificationBuilder = notificationBuilder?.setSmallIcon(R.mipmap.ic_launcher)
            ?.setColor(context.resources.getColor(R.color.background_color_header_bar))
            ?.setTicker(notificationTitle)
            ?.setContentTitle(notificationTitle)
            ?.setContentText(notificationContent)
            ?.setGroup(VISION_REQUEST_CODE_PREFIX + endpointId)
            ?.setContentIntent(contentPendingIntent)
            ?.addAction(
                R.drawable.ic_stream_selected,
                Supplier.getString(R.string.stream),
                streamButtonPendingIntent
            )
            ?.setAutoCancel(true)
            ?.setDeleteIntent(dismissPendingIntent)
            ?.addAction(
                R.drawable.ic_stream_selected,
                Supplier.getString(R.string.playRecord),
                playButtonPendingIntent
            )
        // Posting happens inside prepareNotificationImage, either directly or from the Glide
        // callback.
        prepareNotificationImage()
    }

    private fun prepareNotificationImage() {
        // This repeats the earlier guard and also requires an endpoint, so a caller reaching here
        // without parsed state posts nothing.
        if (TextUtils.isEmpty(notificationContent) || TextUtils.isEmpty(
                notificationTitle
            )
            || TextUtils.isEmpty(endpointId)
        ) {
            return
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // The load is asynchronous, so showNotification runs later from one of the callbacks
            // below and reads the fields as they are at that moment.
            Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // When the target is cleared, the fallback vector icon becomes the large icon
                    // and the notification is posted again.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        notificationBuilder?.setLargeIcon(
                            ImageUtil.getBitmapFromVectorDrawable(
                                context.resources,
                                R.drawable.ic_acl_blue
                            )
                        )
                        showNotification()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        notificationBuilder?.setLargeIcon(resource)
                        showNotification()
                    }

                    // A failed download still posts the notification, just without a large icon.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        showNotification()
                    }
                })
        } else {
            showNotification()
        }
    }

    private fun showNotification() {
        // The id is rebuilt from the same key as the content PendingIntent, so hide can cancel the
        // notification by recomputing that key from the endpoint and reported time.
        val contentRequestCode = StringToIntMapper
            .get(VISION_REQUEST_CODE_PREFIX + endpointId + endpointReportedTime)
        val notification = notificationBuilder?.build()
        if (notification != null) {
            // Auto-cancel is set on the built notification, so tapping it removes it from the
            // drawer.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting with an id already in use replaces that notification rather than adding a new
        // one.
        notificationManager.notify(contentRequestCode, notification)

        // Increment the endpoint notification count for this endpoint
        incrementEndpointNotificationCount(endpointId)

        // Show summary notification if it is the first notification for this endpoint
        checkAndShowSummaryNotification(endpointId, notificationManager)
    }

    /**
     * Increment the notification count for this endpoint.
     * @param endpointId the endpoint of which notification was received
     */
    private fun incrementEndpointNotificationCount(endpointId: String) {
        // The map is shared by every instance, so counts survive across the separate instances
        // created by the companion get.
        val count = endpointToNotificationCountMap[endpointId]
        if (count == null) {
            endpointToNotificationCountMap[endpointId] = 1
        } else {
            endpointToNotificationCountMap[endpointId] = count + 1
        }
    }

    /**
     * An endpoint with no entry is left untouched. An existing entry is lowered by one with no
     * lower bound.
     */
    fun decrementEndpointNotificationCount(endpointId: String) {
        val count = endpointToNotificationCountMap[endpointId]
        if (count == null) {
            return
        }
        endpointToNotificationCountMap[endpointId] = count - 1
    }

    /**
     * Check and show summary notification. Summary notification will be showed only when the
     * total notifications on the notification drawer for a given endpoint is 1.
     * @param endpointId the endpoint of which notification was received
     * @param notificationManager the NotificationManager instance
     */
    private fun checkAndShowSummaryNotification(endpointId: String, notificationManager: NotificationManager) {
        val count = endpointToNotificationCountMap[endpointId]
        // The count is checked after the increment, so the summary is posted only on the post that
        // takes an endpoint from no entry or zero to one.
        if (count != null && count == 1) {

            // Show the summary notification
            val summaryNotification =
                NotificationCompat.Builder(context,
                    CHANNEL_ID
                )
                    .setContentTitle(notificationTitle)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setGroup(VISION_REQUEST_CODE_PREFIX + endpointId)
                    .setGroupSummary(true)
                    .build()

            // The summary key omits the reported time, giving one summary per endpoint. Its own
            // prefix keeps it apart from a sensor event's key, which has no reported time either.
            val summaryRequestBaseCode = StringToIntMapper
                .get(SUMMARY_REQUEST_CODE_PREFIX + endpointId)

            notificationManager.notify(summaryRequestBaseCode, summaryNotification)
        }
    }

    /**
     * Get the notification list
     * @param jsonTxt the JSON array of vision events
     * @return List<VisionEventNotification>, empty if parsing fails
     */
    private fun getVisionEventNotificationList(jsonTxt: String): List<VisionEventNotification> {
        // Any exception thrown while reading or converting, such as malformed JSON, is printed and
        // turns into an empty list, which processVisionEvent treats as having no event.
        try {
            val reader: Reader = StringReader(jsonTxt)
            val gson =
                GsonBuilder().serializeNulls().create()
            val visionEventNotificationArray = gson.fromJson(
                reader,
                Array<VisionEventNotification>::class.java
            )
            return visionEventNotificationArray.toList()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }

    /**
     * Hide the vision notifications
     */
    fun hide(id: String?, endpointReportedTime: String?) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val requestCodeBase = StringToIntMapper
            .get(VISION_REQUEST_CODE_PREFIX + id + endpointReportedTime)
        notificationManager.cancel(requestCodeBase)

        if (id != null) {
            decrementEndpointNotificationCount(id)
            checkAndRemoveSummaryNotification(id)
        }
    }

    private fun checkAndRemoveSummaryNotification(id: String) {
        val count = endpointToNotificationCountMap[id]
        // The summary is cancelled once no notification is counted for the endpoint. A missing
        // entry is treated the same as zero.
        if (count == null || count == 0) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val summaryRequestBaseCode = StringToIntMapper
                .get(SUMMARY_REQUEST_CODE_PREFIX + id)
            notificationManager.cancel(summaryRequestBaseCode)
        }
    }

    companion object {
        /**
         * Endpoint ids map to the number of notifications counted as posted. It is a
         * ConcurrentHashMap, but each read followed by a write in the increment and decrement is
         * not one atomic step.
         */
        private val endpointToNotificationCountMap
                = ConcurrentHashMap<String, Int>()

        const val KEY_ENDPOINT_ID = "endpointId"
        const val KEY_ENDPOINT_REPORTED_TIME = "endPointReportedTime"

        const val ACTION_NOTIFICATION_CLICK = "notification_click"
        const val ACTION_VISION_NOTIFICATION_DISMISS = "com.calredor.sampleapp.action_visionDelete"
        const val ACTION_PLAY_BUTTON_CLICK = "play_button_click"
        const val ACTION_STREAM_BUTTON_CLICK = "stream_button_click"

        /** Get VisionNotificationProvider instance.  */
        @JvmStatic
        operator fun get(context: Context
        ): VisionNotificationProvider {
            // Every call builds a new provider, which also registers the channel again. Only the
            // companion count map is shared between these instances.
            return VisionNotificationProvider(context)
        }
    }
}
