/*
 * Wraps the descriptions object inside a vision event's image analytics.
 */
package com.calredor.sampleapp.notification.vision.data

import com.google.gson.annotations.SerializedName

data class ImageAnalytics(
    @SerializedName("descriptions")
    var descriptions: Descriptions? = null
)
