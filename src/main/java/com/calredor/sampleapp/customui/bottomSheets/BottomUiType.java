/*
 * Lists the sheet kinds that BottomSheetFactory switches on to choose which arguments to pack.
 */
package com.calredor.sampleapp.customui.bottomSheets;

public enum BottomUiType {
    INFO,
    INPUT,
    LOGIN,
    PROGRESS,
    YES_NO_DECISION,
    USER_INPUT,
    IMAGE_OPTION,
    FIRMWARE_METADATA,
    FIRMWARE_UPDATE_PROGRESS,
    FIRMWARE_UPDATE_INFO
}
