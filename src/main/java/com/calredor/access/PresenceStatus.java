package com.calredor.access;

/// <summary>
    /// The peer presence status.
    /// </summary>
public enum PresenceStatus
{
    /// <summary>
    /// Peer is online.
    /// </summary>
    endpointOnline,

    /// <summary>
    /// Peer is offline.
    /// </summary>
    endpointOffline
}
