/*
 * Gson maps one vision event onto this class, with image analytics nested as descriptions holding
 * captions. The JSON key "timestamp" fills the timeStamp property, and any absent field stays
 * null.
 */
package com.calredor.sampleapp.notification.vision.data

import com.google.gson.annotations.SerializedName

data class VisionEventNotification(
    @SerializedName("personId")
    var personId: String? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("timestamp")
    var timeStamp: String? = null,
    @SerializedName("endpointReportedTime")
    var endpointReportedTime: String? = null,
    @SerializedName("imageAnalytics")
    var imageAnalytics: ImageAnalytics? = null
)
