/*
 * Maps a notification intent action to the dashboard tab it should open; any other action does
 * nothing, and the intent itself isn't read.
 */
package com.calredor.sampleapp.dashboard

import android.content.Intent

class NotificationPresenter(private val listener: NotificationPresenterListener) {

    fun handleNotificationAction(action: String, intent: Intent) {
        when (action) {
            "notificationVisionTapped" -> {
                listener.showVisionTimeLine()
            }

            "notificationPresenceTapped" -> {
                listener.showAclList()
            }
        }
    }
}
