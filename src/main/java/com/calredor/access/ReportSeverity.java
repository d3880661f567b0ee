package com.calredor.access;

/// <summary>
    /// The Report Severity Level
    /// </summary>
public enum ReportSeverity
{
    /// <summary>
    /// Information level
    /// </summary>
    Info,

    /// <summary>
    /// Tracing level
    /// </summary>
    Trace,

    /// <summary>
    /// Warning level
    /// </summary>
    Warning,

    /// <summary>
    /// Error level
    /// </summary>
    Error
}
