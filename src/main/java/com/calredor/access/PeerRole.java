package com.calredor.access;

/**
 * Roles a peer can hold on an endpoint; Revoked marks lost access rather than a lower privilege.
 */
public enum PeerRole
{
    /// <summary>
    /// Peer is the owner user.
    /// </summary>
    Owner,
    /// <summary>
    /// Peer can modify the endpoint attributes.
    /// </summary>
    Admin,
    /// <summary>
    /// Peer is an user who can view the endpoint attributes, and
    /// control the endpoint. 
    /// </summary>
    Viewer,
    /// <summary>
    /// Peer's access to the endpoint revoked. 
    /// </summary>
    Revoked,
    /// <summary>
    /// Peer's role is Unknown. 
    /// </summary>
    Unknown
}
