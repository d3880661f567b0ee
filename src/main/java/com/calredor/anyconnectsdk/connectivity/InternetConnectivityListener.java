/*
 * Callback that receives the new connectivity state, true when connected.
 */
package com.calredor.anyconnectsdk.connectivity;

public interface InternetConnectivityListener {
  void onConnectivityChange(boolean isConnected);
}
