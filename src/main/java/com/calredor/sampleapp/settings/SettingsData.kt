/*
 * Holds the demo settings, with every sensor fetch on by default and the fetch frequency starting
 * at 30.
 */
package com.calredor.sampleapp.settings

class SettingsData(
    var fetchGps: Boolean = true,
    var fetchTemperature: Boolean = true,
    var fetchHumidity: Boolean = true,
    var fetchPressure: Boolean = true,
    var sensorDataFetchFrequency: Int = 30
)
