/*
 * Holds one log text together with its sequence number and session id; the fields are set only in
 * the constructor and read through getters.
 */
package com.calredor.pairing.bluetooth.onboarder.gatt;

public class GattOnboardLog {

  private int sequenceNumber;
  private long sessionId;
  private String logData;

  public GattOnboardLog(int sequenceNumber, long sessionId, String logData) {
    this.sequenceNumber = sequenceNumber;
    this.sessionId = sessionId;
    this.logData = logData;
  }

  public int getSequenceNumber() {
    return sequenceNumber;
  }

  public String getLogData() {
    return logData;
  }

  public long getSessionId() {
    return sessionId;
  }
}
