package com.calredor.access;

/**
 * Kinds of endpoint; Unknown is used when the type cannot be told.
 */
public enum EndpointType {
    /// <summary>
    /// Mobile Application
    /// </summary>
    App,
    /// <summary>
    /// Access SDK
    /// </summary>
    Device,
    /// <summary>
    /// IoT Hub or Device
    /// </summary>
    Thing,
    /// <summary>
    /// Target is not known
    /// </summary>
    Unknown
}
