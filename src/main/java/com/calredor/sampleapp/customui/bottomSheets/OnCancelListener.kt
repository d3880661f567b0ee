/*
 * Parcelable cancel callback whose writeToParcel writes nothing and whose describeContents returns
 * 0.
 */
package com.calredor.sampleapp.customui.bottomSheets

import android.os.Parcel
import android.os.Parcelable

interface OnCancelListener : Parcelable {
    fun onCancel()
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
