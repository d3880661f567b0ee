/*
 * Keeps a static list of connectivity listeners and the last reported state, and notifies every
 * registered listener when postUpdate brings a different state.
 */
package com.calredor.anyconnectsdk.connectivity;

import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

public class InternetConnectivityHook {
  private static final TaggedLogger logger = new TaggedLogger("InternetConnectivityLog");
  private static List<InternetConnectivityListener> listeners = new ArrayList();
  /**
   * Starts true, so a first postUpdate(true) notifies nobody while postUpdate(false) does.
   */
  private static boolean isConnected = true;

  public InternetConnectivityHook() {
  }

  public static void register(InternetConnectivityListener listener) {
    // Duplicates are kept, so a listener added twice is called twice per change; unRegister
    // removes only one entry.
    listeners.add(listener);
  }

  public static void unRegister(InternetConnectivityListener listener) {
    listeners.remove(listener);
  }

  // Listeners are notified on the UI thread, and only when the state actually changes
  public static void postUpdate(boolean connected) {
    if (isConnected != connected) {
      isConnected = connected;
      logger.log("InternetConnectivityHook >> postUpdate > isConnected = " + connected);
      // The list is walked later on the UI thread, using the connected value captured here.
      HandlerServer.getUiHandler().post(() -> {
        for (InternetConnectivityListener listener : listeners) {
          listener.onConnectivityChange(connected);
        }

      });
    }

  }
}
