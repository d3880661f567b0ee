package com.calredor.sampleapp.notification;

import com.calredor.sampleapp.notification.data.VisionNotificationType;

public class NotificationParser {

    //this methods parse the notification type from its message ID
    static VisionNotificationType parseVisionNotificationType(String messageId) {

        switch (messageId) {
            case VisionConstants.MESSAGE_ID_SENSOR_EVENT:
                return VisionNotificationType.SENSOR;
            case VisionConstants.MESSAGE_ID_VISION:
                return VisionNotificationType.VISION;
        }

        // Unknown types give NONE rather than an error.
        return VisionNotificationType.NONE;
    }

    private static class VisionConstants {
        private static final String MESSAGE_ID_SENSOR_EVENT = "com.calredor.sensor.event";//messages for sensors read
        private static final String MESSAGE_ID_VISION = "com.calredor.vision.app";//messages for cameras read
    }
}
