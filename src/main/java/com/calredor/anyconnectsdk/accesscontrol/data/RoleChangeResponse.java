/*
 * Holds a role report for one endpoint (its id, its role and its peer status), set by the
 * constructor, read through getters and printable through toString.
 */
package com.calredor.anyconnectsdk.accesscontrol.data;

import com.calredor.access.PeerRole;
import com.calredor.access.PeerStatus;

public class RoleChangeResponse {
  private String endpoint;
  private PeerRole role;
  private PeerStatus peerStatus;

  public RoleChangeResponse(String endpoint, PeerRole role, PeerStatus peerStatus) {
    this.endpoint = endpoint;
    this.role = role;
    this.peerStatus = peerStatus;
  }

  public String getEndpoint() {
    return this.endpoint;
  }

  public PeerRole getRole() {
    return this.role;
  }

  public PeerStatus getPeerStatus() {
    return this.peerStatus;
  }

  /**
   * Yields, for example, RoleChangeResponse{endpoint='e1', role=R, peerStatus=S}; only the
   * endpoint is quoted, and a null field prints as null.
   */
  public String toString() {
    return "RoleChangeResponse{endpoint='"
        + this.endpoint
        + '\''
        + ", role="
        + this.role
        + ", peerStatus="
        + this.peerStatus
        + '}';
  }
}
