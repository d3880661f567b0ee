/*
 * The four pairing methods the app distinguishes, one constant each.
 */
package com.calredor.sampleapp.pairing;

public enum PairingType {
    Bluetooth,
    Manual,
    Wifi,
    QrCode
}
