/*
 * Holds the list of captions; it stays null if the key is absent.
 */
package com.calredor.sampleapp.notification.vision.data

import com.google.gson.annotations.SerializedName

data class Descriptions(
    @SerializedName("captions")
    var captions: List<Captions>? = null
)
