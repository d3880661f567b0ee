/*
 * UI kinds named by image count: One to Seven, Nine, Ten, Sixteen.
 */
package com.calredor.sampleapp.stream.uiManager;

public enum UiType {
    OneImage,
    TwoImage,
    ThreeImage,
    FourImage,
    FiveImage,
    SixImage,
    SevenImage,
    NineImage,
    TenImage,
    SixteenImage,
}
