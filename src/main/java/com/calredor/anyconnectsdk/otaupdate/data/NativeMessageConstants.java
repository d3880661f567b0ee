/*
 * Collects string identifiers for native messages: one for sensor events, two for OTA status and
 * reboot events, and one for the vision app.
 */
package com.calredor.anyconnectsdk.otaupdate.data;

public class NativeMessageConstants {
    public final static String MESSAGE_ID_SENSOR_EVENT = "com.calredor.sensor.event";
    public final static String MESSAGE_ID_OTA_STATUS = "com.calredor.event.ota.status";
    public final static String MESSAGE_ID_OTA_REBOOT = "com.calredor.event.ota.reboot";
    public final static String MESSAGE_ID_VISION = "com.calredor.vision.app";
}
