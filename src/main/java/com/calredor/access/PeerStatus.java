package com.calredor.access;

/**
 * Change status of a peer in a peer list; Unknown when it cannot be told.
 */
public enum PeerStatus {
    /// <summary>
    /// Peer added.
    /// </summary>
    Added,
    /// <summary>
    /// Peer existing.
    /// </summary>
    Existing,
    /// <summary>
    /// Peer removed.
    /// </summary>
    Removed,
    /// <summary>
    /// Peer information is not known.
    /// </summary>
    Unknown
}
