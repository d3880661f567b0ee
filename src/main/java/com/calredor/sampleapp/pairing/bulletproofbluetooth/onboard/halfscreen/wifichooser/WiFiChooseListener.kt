package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.wifichooser

import android.os.Parcel
import android.os.Parcelable

/**
 * Listener used to send User selcted WiFi SSID back to Parent
 */
interface WiFiChooseListener : Parcelable {

    override fun describeContents(): Int = 0

    fun onWiFiSelected(wifiSSID: String?)

    /**
     * Writes nothing, so a restored listener carries no state and any state on an implementer is
     * lost when it is unparcelled.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
