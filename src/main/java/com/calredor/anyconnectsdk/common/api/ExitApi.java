/*
 * Offers two ways to shut the SDK down and report the outcome to a listener on the GUI thread.
 * MinimalExitCommand stops stream and access directly on the executor and reports true only when
 * both return OK. ExitCommand delegates to NativeStopApi.StopCommand, and when the stream side
 * answers true it calls factoryProvisionEndpoint with empty arguments and logs the result before
 * forwarding the answer.
 */
package com.calredor.anyconnectsdk.common.api;

import android.util.Log;

import com.calredor.access.AccessRet;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;

public class ExitApi {
  private static final String TAG = "ExitApi";

  public ExitApi() {
  }

  public static class MinimalExitCommand {
    public MinimalExitCommand() {
    }

    public static void post(ResponseListener<Boolean> listener) {
      Executor.ex(() -> {
        Stream.StreamRet streamRet = CalreDorApi.get().getStream().stop();
        AccessRet accessStopRes = CalreDorApi.get().getAccess().stop();

        try {
          // Pauses 200 ms after both stops before reporting; an interrupt is only printed and the
          // result is still posted.
          Thread.sleep(200L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        Gui.get().run(() -> {
          // For example, stream OK but access returning any other AccessRet gives false.
          listener.onResponse(streamRet == Stream.StreamRet.OK && accessStopRes == AccessRet.OK);
        });
      });
    }
  }

  public static class ExitCommand {
    public ExitCommand() {
    }

    public static void post(ResponseListener<Boolean> listener) {
      NativeStopApi.StopCommand.post(new ResponseListener<Boolean>() {
        public void onResponse(Boolean response) {
          // The endpoint provisioning call runs only after a successful stream stop.
          if (response) {
            Log.v("ExitApi", "AccessRet on factory provision after reset >> "
                + CalreDorApi.get().getAccess().factoryProvisionEndpoint("", "").name());
          } else {
            Log.v("ExitApi", "Stream stop fail");
          }

          Gui.get().run(() -> {
            listener.onResponse(response);
          });
        }

        // Errors reach the caller on the GUI thread, and the trace is printed as well.
        public void onError(Exception e) {
          Gui.get().run(() -> {
            listener.onError(e);
          });
          e.printStackTrace();
        }
      }, new ResponseListener<Integer>() {
        public void onResponse(Integer response) {
          Log.v("StopCommand", "Access onStopped response found after exit >> " + response);
          Log.v("ExitApi", "Access onStopped response found after exit >> " + response);
        }

        public void onError(Exception e) {
          Log.v("StopCommand", "Access stop failed with error");
          e.printStackTrace();
        }
      });
    }
  }
}
