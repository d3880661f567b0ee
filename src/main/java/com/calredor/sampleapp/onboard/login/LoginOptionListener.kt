/*
 * Callbacks for the Google and Microsoft login choices; the Parcelable defaults write nothing to
 * the parcel.
 */
package com.calredor.sampleapp.onboard.login

import android.os.Parcel
import android.os.Parcelable

interface LoginOptionListener :Parcelable{
    override fun describeContents(): Int {
        return 0
    }
    fun onGoogleLogin()
    fun onMicrosoftLogin()

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }
}
