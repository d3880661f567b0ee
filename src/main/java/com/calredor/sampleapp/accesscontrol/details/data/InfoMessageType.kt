/*
 * Lists the four kinds a message can take, including firmware details.
 */
package com.calredor.sampleapp.accesscontrol.details.data

enum class InfoMessageType {
    PROGRESS,
    SUCCESS,
    ERROR,
    FIRMWARE_INFO
}
