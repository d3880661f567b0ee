/*
 * Two choices, CAMERA or GALLERY, passed to ImageOptionListener.onImageOptionSelected.
 */
package com.calredor.sampleapp.customui.bottomSheets

enum class ImageOption {
    CAMERA, GALLERY
}
