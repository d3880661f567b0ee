/*
 * Kinds of screen the onboarding UI can show for an incoming event.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

enum UiType {
    Progress, Success, Info, Fail, WifiInputDecision, Wifi, StateMessage, Unknown
}
