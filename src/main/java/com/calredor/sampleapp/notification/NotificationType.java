/*
 * Categories of notification: access list, stream, vision and OTA.
 */
package com.calredor.sampleapp.notification;

public enum NotificationType {
    ACL,
    STREAM,
    VISION,
    OTA
}
