/*
 * Callbacks by which GattOperationApi reports connection progress, failures, read values and write
 * completions.
 */
package com.calredor.pairing.bluetooth.onboarder.gatt;

public interface GattOperationApiListener {

  void onConnectionFailed();

  void onConnected();

  void onDisconnected(int status);

  void onIndicatorMessageReceived(byte[] response);

  void onWriteSuccess();

}
