/*
 * Parcelable callback taking a confirmed username and an admin-access flag; its parcel methods
 * write no data.
 */
package com.calredor.sampleapp.customui.bottomSheets

import android.os.Parcel
import android.os.Parcelable

interface UsernameAndRoleConfirmListener  : Parcelable {
    fun onUsernameAndRoleConfirmed(username: String, isAdminAccessGranted: Boolean)
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
