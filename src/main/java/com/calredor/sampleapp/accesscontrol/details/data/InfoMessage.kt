/*
 * Holds one message: a type with optional text, or firmware details, where the firmware
 * constructor always sets the type to FIRMWARE_INFO.
 */
package com.calredor.sampleapp.accesscontrol.details.data

import com.calredor.sampleapp.customui.data.FirmwareInfo

class InfoMessage {
    var type: InfoMessageType
    var message: String? = null
    var firmwareInfo: FirmwareInfo? = null

    constructor(type: InfoMessageType, message: String?) {
        this.type = type
        this.message = message
    }

    constructor(firmwareInfo: FirmwareInfo) {
        this.type = InfoMessageType.FIRMWARE_INFO
        this.firmwareInfo = firmwareInfo
    }
}
