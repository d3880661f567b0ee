/*
 * Parcelable callback with onYes and onNo, each given an AppBottomSheet; its default parcel
 * methods write no data.
 */
package com.calredor.sampleapp.customui.bottomSheets

import android.os.Parcel
import android.os.Parcelable

interface YesNoDecisionListener : Parcelable {
    fun onYes(appBottomSheet: AppBottomSheet)
    fun onNo(appBottomSheet: AppBottomSheet)
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
