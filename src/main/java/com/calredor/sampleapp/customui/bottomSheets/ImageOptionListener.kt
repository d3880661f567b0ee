/*
 * Parcelable callback for an ImageOption pick; writeToParcel is empty, so parcelling stores
 * nothing.
 */
package com.calredor.sampleapp.customui.bottomSheets

import android.os.Parcel
import android.os.Parcelable

interface ImageOptionListener : Parcelable {
    fun onImageOptionSelected(option: ImageOption)
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
