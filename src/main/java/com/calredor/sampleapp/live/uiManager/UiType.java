/*
 * Layouts that UiState picks from the data-point count and screen orientation.
 */
package com.calredor.sampleapp.live.uiManager;

public enum UiType {
    ZeroImage,
    OneImage,
    TwoImage,
    ThreeImage,
    FourImage,
    FiveImage,
    SevenImage,
    NineImage,
    TenImage,
    SixteenImage
}
