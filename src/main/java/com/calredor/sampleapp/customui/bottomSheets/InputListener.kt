/*
 * Parcelable callback receiving an input String; its default parcel methods write no data.
 */
package com.calredor.sampleapp.customui.bottomSheets

import android.os.Parcel
import android.os.Parcelable

interface InputListener  : Parcelable {
    fun onInput(input: String)
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
