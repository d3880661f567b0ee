/*
 * Carries one presence update, an endpoint id, its label and its presence status, set once in the
 * constructor and read back through getters.
 */
package com.calredor.anyconnectsdk.accesscontrol.data;

import com.calredor.access.PresenceStatus;

public class PresenceChangeResponse {
  private String endpointId;
  private String label;
  private PresenceStatus presence;

  /**
   * The userId and userLabel arguments are stored as endpointId and label.
   */
  public PresenceChangeResponse(String userId, String userLabel, PresenceStatus status) {
    this.endpointId = userId;
    this.label = userLabel;
    this.presence = status;
  }

  public PresenceStatus getPresence() {
    return this.presence;
  }

  public String getEndpointId() {
    return this.endpointId;
  }

  public String getLabel() {
    return this.label;
  }
}
