package com.calredor.access;

/**
 * Kinds of endpoint information that can change; Unknown covers anything not listed here.
 */
public enum ChangedInfo
{
    /// <summary>
    /// Name of the endpoint
    /// </summary>
    Name,
    /// <summary>
    /// URL of the image associated with the endpoint
    /// </summary>
    ImageURL,
    /// <summary>
    /// IPv4 address
    /// </summary>
    Ipv4Address,
    /// <summary>
    /// IPv6 address
    /// </summary>
    Ipv6Address,
    /// <summary>
    /// Session description protocol
    /// </summary>
    SDP,
    /// <summary>
    /// SDP of the video recording relay
    /// </summary>
    RecordingRelaySDP,
    /// <summary>
    /// Unknown information 
    /// </summary>
    Unknown
}
