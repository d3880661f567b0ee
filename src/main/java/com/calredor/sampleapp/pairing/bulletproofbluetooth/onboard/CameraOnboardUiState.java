/*
 * Declares an empty class with no fields or methods.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard;

public class CameraOnboardUiState {

}
