package com.calredor.access;

/// <summary>
    /// The Report Module
    /// </summary>
public enum ReportModule
{
    /// <summary>
    /// Access Module
    /// </summary>
    Access,

    /// <summary>
    /// Connect Module
    /// </summary>
    Connect,

    /// <summary>
    /// Stream Module
    /// </summary>
    Stream,

    /// <summary>
    /// Vision Module
    /// </summary>
    Vision,

    /// <summary>
    /// Onboard Module
    /// </summary>
    Onboard,

    /// <summary>
    /// App Module
    /// </summary>
    App,

    /// <summary>
    /// Android App Module
    /// </summary>
    AndroidApp
}
