/*
 * Categories that tag each Report, whose constant name heads the text from getFullReport.
 */
package com.calredor.sampleapp.appDatabase.entities;

public enum ReportClass {

    Default,
    Login,
    FactoryProvision,
    BluetoothCameraOnboard,
    WiFiCameraOnboard,
    AclFetch,
    AclRemove,
    StreamStart,
    Logout,
    Reset,
    Exit,
    Crash,
    Sensor,
    HasConnectivityTime,
}
