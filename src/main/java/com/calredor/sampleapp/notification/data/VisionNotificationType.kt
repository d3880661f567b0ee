/*
 * Three kinds of vision notification, including an explicit NONE value.
 */
package com.calredor.sampleapp.notification.data

enum class VisionNotificationType {
    VISION,
    SENSOR,
    NONE
}
