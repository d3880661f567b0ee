/*
 * Enum of two fixed values, CAMERAS and SELECTOR, with no behaviour.
 */
package com.calredor.sampleapp.camera.data

enum class FragmentType { CAMERAS, SELECTOR }
