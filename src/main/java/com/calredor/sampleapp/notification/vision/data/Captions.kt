/*
 * One caption read by Gson; text and confidence stay null when missing.
 */
package com.calredor.sampleapp.notification.vision.data

import com.google.gson.annotations.SerializedName

data class Captions(
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("confidence")
    var confidence: String? = null
)
