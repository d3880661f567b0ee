/*
 * Parcelable callback for an update click; its default parcel methods write nothing and report
 * zero contents.
 */
package com.calredor.sampleapp.customui.bottomSheets

import android.os.Parcel
import android.os.Parcelable

interface OnUpdateClickListener : Parcelable {
    fun onUpdateClicked()
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
