/*
 * Handles taps on the app's notifications and on their action buttons. When RecoveryCommand
 * reports that recovery is needed, it clears every posted notification and opens the splash screen
 * instead of following the tap. Otherwise it reads the NotificationType extra and forwards the
 * broadcast's extras (and, for some types, its action) to the matching screen. After either path,
 * a tap on one of the listed action buttons also asks the system to close the notification shade.
 * The OTA and stream providers build the PendingIntents that target this receiver, so the action
 * strings and the type key must stay in step with them.
 */
package com.calredor.sampleapp.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.calredor.sampleapp.R
import com.calredor.sampleapp.accesscontrol.details.AclDetailsActivity
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.base.RecoveryCommand
import com.calredor.sampleapp.camera.data.CameraStateType
import com.calredor.sampleapp.live.LiveViewActivity
import com.calredor.sampleapp.onboard.starter.SplashScreenActivity
import com.calredor.sampleapp.vision.VisionTimeLineActivity
import com.smarter.ai.toolbox.TaggedLogger

class NotificationReceiver : BroadcastReceiver() {
    private val logger = TaggedLogger(NotificationReceiver::class.java.simpleName)

    override fun onReceive(context: Context, intent: Intent) {
        logger.log("received notification intent")
        // Recovery takes precedence: no type-specific screen is opened on this path, and all
        // notifications are removed so stale entries are not left in the shade.
        if (RecoveryCommand.isRecoveryNecessary()) {
            logger.error("recoveryNeeded >> app not alive")
            clearAllNotification(context)
            val splashScreenActivity = Intent(context, SplashScreenActivity::class.java)
            // A receiver context has no task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK for every activity started from here.
            splashScreenActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(splashScreenActivity)
        } else {
            logger.log("triggering event")
            checkNotificationTypeAndTriggerEvent(context, intent)
        }
        // Runs on both paths. Button actions such as the OTA view button
        // (view_button_click_action) and the stream stop button (notificationEndStream) close the
        // shade. Body taps such as notification_click_action or notificationStreamTap fall to else
        // and leave it open.
        when (intent.action) {
            "play_button_click", "stream_button_click", "notificationEndStream", "view_button_click_action" -> closeNotificationTray(context)
            null -> logger.log("action is null")
            else -> logger.log("Notification body clicked. No need to close tray")
        }
    }

    private fun checkNotificationTypeAndTriggerEvent(context: Context?, intent: Intent) {
        if (intent.hasExtra(KEY_NOTIFICATION_TYPE)) {
            // The extra must hold a NotificationType, because any other value fails the cast. Enum
            // constants are singletons, so the identity checks below match as equality would.
            val notificationType = intent.getSerializableExtra(KEY_NOTIFICATION_TYPE) as NotificationType
            if (notificationType === NotificationType.ACL) {
                handleAclNotificationClickEvent(context, intent)
            } else if (notificationType === NotificationType.STREAM) {
                handleStreamNotificationClickEvent(context, intent)
            } else if (notificationType === NotificationType.VISION) {
                handleVisionNotificationClickEvent(context, intent)
            } else if (notificationType === NotificationType.OTA) {
                handleOtaNotificationClickEvent(context, intent)
            } else {
                logger.error("Unknown notification type received")
            }
        } else {
            logger.error("No type for notification found. Ignoring")
        }
    }

    private fun handleAclNotificationClickEvent(context: Context?, intent: Intent) {
        val navigationIntent = Intent(context, AclDetailsActivity::class.java)
        navigationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        navigationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Copies every extra, including the type key and the endpoint data, onto the new intent.
        // The incoming action is not carried over for ACL.
        navigationIntent.putExtras(intent)
        context!!.startActivity(navigationIntent)
    }

    private fun handleStreamNotificationClickEvent(context: Context?, intent: Intent) {
        val action = intent.action
        val navigationIntent = Intent(context, LiveViewActivity::class.java)
        navigationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        navigationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        navigationIntent.putExtras(intent)
        // The action is copied only when it is non-empty, so a missing action leaves the target
        // intent without one.
        if (!TextUtils.isEmpty(action)) {
            navigationIntent.action = action
        }
        context!!.startActivity(navigationIntent)
    }

    private fun handleVisionNotificationClickEvent(context: Context?, intent: Intent) {
        val action = intent.action
        // The stream button checks only the first entry in listOfEndpoints. If the list extra is
        // absent, endpointId is null, both guards are skipped and live view opens anyway.
        if (action == "stream_button_click") {
            val endpointList = intent.getStringArrayListExtra("listOfEndpoints")
            val endpointId: String? = endpointList?.get(0)
            // The OTA check comes first, so a camera that is both updating and offline shows only
            // the OTA toast.
            if (endpointId != null && AclEndpointRepo.get().isOtaUpdateRunning(endpointId)) {
                Toast.makeText(context, R.string.otaUpdateAlreadyInProcess, Toast.LENGTH_LONG).show()
            } else if (endpointId != null && CameraInfoProvider.getCameraState(endpointId) !== CameraStateType.Online) {
                Toast.makeText(context, R.string.deviceIsOffline, Toast.LENGTH_LONG).show()
            } else {
                val navigationIntent = Intent(context, LiveViewActivity::class.java)
                navigationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                navigationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                navigationIntent.action = action
                navigationIntent.putExtras(intent)
                context!!.startActivity(navigationIntent)
            }
        } else if (action == "notification_click" || action == "play_button_click") {
            val navigationIntent = Intent(context, VisionTimeLineActivity::class.java)
            navigationIntent.action = action
            navigationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            navigationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            navigationIntent.putExtras(intent)
            context!!.startActivity(navigationIntent)
        } else {
            logger.error("unknown vision notification action. Ignoring")
        }
    }

    private fun handleOtaNotificationClickEvent(context: Context?, intent: Intent) {
        val navigationIntent = Intent(context, AclDetailsActivity::class.java)
        navigationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        navigationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Unlike the ACL handler, this always copies the action. The details screen therefore
        // receives notification_click_action or view_button_click_action from the OTA
        // notification.
        navigationIntent.action = intent.action
        navigationIntent.putExtras(intent)
        context!!.startActivity(navigationIntent)
    }

    private fun clearAllNotification(context: Context?) {
        // cancelAll removes every notification this app has posted, including the ongoing stream
        // notifications.
        val mgr = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mgr.cancelAll()
    }

    private fun closeNotificationTray(context: Context) {
        // Sending ACTION_CLOSE_SYSTEM_DIALOGS asks the system to collapse the notification shade
        // after a button tap.
        val send = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        context.sendBroadcast(send)
    }

    companion object {
        /**
         * This extra key is shared with the providers that build the notification intents, and
         * both sides must use this same constant.
         */
        const val KEY_NOTIFICATION_TYPE = "notificationType"
    }
}
