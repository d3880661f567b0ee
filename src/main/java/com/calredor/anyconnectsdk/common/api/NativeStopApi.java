/*
 * Stops the native stream and then the access layer in order, reporting each step to its own
 * listener. StopCommand, on the executor, hooks a stream exit listener before asking StreamApi to
 * exit; when the stream reports its exit, the result goes to the stream listener and the access
 * stop begins. The access listener is attached to the static AccessStopListenerBridge, whose
 * onStopped dispatches the reason code. initialize() creates that bridge and terminate()
 * unregisters, detaches and clears it.
 */
package com.calredor.anyconnectsdk.common.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Executor;

public class NativeStopApi {
  private static final String TAG = "AccessApi";
  /**
   * Null before initialize() and after terminate(); in that state InternalAccessStopCommand only
   * logs and never stops access.
   */
  private static AccessStopListenerBridge accessStopListenerBridge;

  public NativeStopApi() {
  }

  public static void initialize() {
    accessStopListenerBridge = new AccessStopListenerBridge();
  }

  public static void terminate() {
    if (accessStopListenerBridge != null) {
      accessStopListenerBridge.unregister();
      accessStopListenerBridge.detach();
      accessStopListenerBridge = null;
    } else {
      Log.v(TAG, "terminate() for accessStopListenerBridge failed for null");
    }
  }

  private static class InternalAccessStopCommand {
    private InternalAccessStopCommand() {
    }

    public static void post(ResponseListener<Integer> listener) {
      if (accessStopListenerBridge != null) {
        Log.v("StopCommand", "Stopping access");
        // Attached before stop() is called so that an onStopped callback arriving once the stop
        // runs finds the listener in place.
        accessStopListenerBridge.attach(listener);
        CalreDorApi.get().getAccess().stop();
      } else {
        Log.v("AccessApi", "accessStopListenerBridge is null");
      }

    }

    static void detach() {
      if (accessStopListenerBridge != null) {
        accessStopListenerBridge.detach();
      } else {
        Log.v("AccessApi", "accessStopListenerBridge is null");
      }

    }
  }

  private static class InternalStreamStopCommand {
    private InternalStreamStopCommand() {
    }

    public static Stream.StreamRet post() {
      return StreamApi.ExitCommand.post();
    }
  }

  private static class AccessStopListenerBridge extends BaseListenerBridge<Integer> implements Access.AccessStopListener {
    private AccessStopListenerBridge() {
    }

    /**
     * Registers with Access so that its onStopped callbacks reach this bridge.
     */
    public void register() {
      CalreDorApi.get().getAccess().RegisterAccessStopListener(this);
    }

    public void unregister() {
      CalreDorApi.get().getAccess().unRegisterAccessStopListener(this);
    }

    public void onStopped(int reason) {
      this.dispatch(reason);
    }
  }

  public static class StopCommand {
    public StopCommand() {
    }

    public static void post(ResponseListener<Boolean> streamStopListener, ResponseListener<Integer> accessStopListener) {
      Executor.ex(() -> {
        Log.v("StopCommand", "Stopping stream");
        // Access is stopped only once the stream reports it has exited
        StreamListenerHook.attachExitListener(new ResponseListener<Boolean>() {
          public void onResponse(Boolean response) {
            Log.v("StopCommand", "Stream stopped >> " + response);
            streamStopListener.onResponse(response);
            NativeStopApi.InternalAccessStopCommand.post(accessStopListener);
          }

          public void onError(Exception e) {
            streamStopListener.onError(e);
          }
        });

        // The exit listener is hooked before this call so an exit reported as soon as the stream
        // stops is not missed.
        Stream.StreamRet streamRet = InternalStreamStopCommand.post();
        // A non-OK return reports false at once; access stop is started only from the exit
        // listener above.
        if (streamRet != Stream.StreamRet.OK) {
          streamStopListener.onResponse(false);
        }

      });
    }
  }

  public static class StreamStopCommand {
    public StreamStopCommand() {
    }

    /**
     * Fires the stream exit on the executor and discards its StreamRet, with no listener and no
     * access stop.
     */
    public static void post() {
      Executor.ex(new Runnable() {
        public void run() {
          StreamApi.ExitCommand.post();
        }
      });
    }
  }
}
