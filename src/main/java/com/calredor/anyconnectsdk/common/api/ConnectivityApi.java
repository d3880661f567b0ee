/*
 * Relays connectivity changes from the Access layer to SDK callers through one static bridge.
 * initialize() creates the bridge, ConnectivityChangeCommand.observe attaches a listener to it on
 * the executor, and each onConnectivityChange callback hands its PresenceStatus to dispatch.
 * terminate() unregisters, detaches and clears the bridge; observe, detach and terminate called
 * while no bridge exists only log that it is null.
 */
package com.calredor.anyconnectsdk.common.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.PresenceStatus;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.smarter.ai.toolbox.Executor;

public class ConnectivityApi {
  private static final String TAG = "AccessApi";
  /**
   * Shared by the bridge class and ConnectivityChangeCommand; null until initialize() and again
   * after terminate().
   */
  private static ConnectivityChangeListenerBridge connectivityChangeListenerBridge;

  public ConnectivityApi() {
  }

  public static void initialize() {
    connectivityChangeListenerBridge = new ConnectivityChangeListenerBridge();
  }

  public static void terminate() {
    if (connectivityChangeListenerBridge != null) {
      // Unregisters from Access before detaching, then nulls the field so later observe or detach
      // calls take the null branch.
      connectivityChangeListenerBridge.unregister();
      connectivityChangeListenerBridge.detach();
      connectivityChangeListenerBridge = null;
    } else {
      Log.v(TAG, "terminate() for connectivityChangeListenerBridge failed for null");
    }
  }

  private static class ConnectivityChangeListenerBridge extends BaseListenerBridge<PresenceStatus> implements Access.ConnectivityChangeListener {
    private ConnectivityChangeListenerBridge() {
    }

    public void register() {
      CalreDorApi.get().getAccess().RegisterConnectivityListener(this);
    }

    public void unregister() {
      CalreDorApi.get().getAccess().unRegisterConnectivityListener(this);
    }

    public void onConnectivityChange(PresenceStatus status) {
      this.dispatch(status);
    }
  }

  public static class ConnectivityChangeCommand {
    public static void observe(ResponseListener<PresenceStatus> listener) {
      // The null check runs on the executor, so it sees the field as it is when the task runs, not
      // when observe is called.
      Executor.ex(() -> {
        if (ConnectivityApi.connectivityChangeListenerBridge != null) {
          Log.v("ConnectivityApi", "ConnectivityChangeCommand is registered");
          ConnectivityApi.connectivityChangeListenerBridge.attach(listener);
        } else {
          Log.v("AccessApi", "connectivityChangeListenerBridge is null");
        }

      });
    }

    /**
     * Runs on the caller's thread and only detaches; the bridge stays registered with Access until
     * terminate().
     */
    public static void detach() {
      if (ConnectivityApi.connectivityChangeListenerBridge != null) {
        ConnectivityApi.connectivityChangeListenerBridge.detach();
      } else {
        Log.v("AccessApi", "connectivityChangeListenerBridge is null");
      }

    }
  }
}
