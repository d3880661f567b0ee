/*
 * Restores the SDK when its access or stream instance is no longer valid. It loads the three
 * native libraries again, terminates and re-initializes CalreDorApi, and runs onboarding again
 * with the app's files directory as the cache path. A volatile flag is set before the work starts
 * and cleared when onboarding succeeds or fails, so a post during a running recovery only logs.
 * The overload that takes a listener also reports up front whether recovery started, and reports
 * completion on onboarding success.
 */
package com.calredor.sampleapp.base;

import android.content.Context;

import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.onboard.api.OnBoardApi;
import com.calredor.sampleapp.dashboard.BackgroundApiCommand;
import com.calredor.sampleapp.onboard.starter.OnBoardStateListener;
import com.calredor.sampleapp.onboard.starter.OnBoarder;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

public class RecoveryCommand {
    private static TaggedLogger logger = new TaggedLogger("RecoveryCommand");

    /**
     * Shared by both post overloads and the onboarding callbacks; it is volatile so that a value
     * written on one thread is seen by the others.
     */
    private static volatile boolean isAlreadyRecoveryStarted = false;
    public interface RecoveryStateListener {
        void onRecoveryStatusFound(boolean isRecoveryStarted);
        void onRecoveryCompleted();
    }

    public static void post(Context context) {
        logger.log("post");
        if (isRecoveryNecessary()) {
            if (!isAlreadyRecoveryStarted) {
                isAlreadyRecoveryStarted = true;
                // The steps run in this order: native libraries, then API terminate and
                // initialize, then onboarding. This overload passes null, so no completion is
                // reported.
                reloadNativeLibrary();
                reInitLibraries();
                reOnBoard(context, null);
            } else {
                logger.log("Recovery is already started");
            }
        } else {
            logger.log("Recovery is not required");
        }
    }

    public static void post(Context context, RecoveryStateListener listener) {
        logger.log("post");
        if (isRecoveryNecessary()) {
            if (!isAlreadyRecoveryStarted) {
                isAlreadyRecoveryStarted = true;
                // The listener learns that recovery started before any step runs; a post while
                // recovery is already running calls neither listener method.
                listener.onRecoveryStatusFound(true);
                reloadNativeLibrary();
                reInitLibraries();
                reOnBoard(context, listener);
            } else {
                logger.log("Recovery is already started");
            }
        } else {
            listener.onRecoveryStatusFound(false);
            logger.log("Recovery is not required");
        }
    }
    private static void reloadNativeLibrary() {
        System.loadLibrary("acaccess");
        System.loadLibrary("acconnect");
        System.loadLibrary("acstream");
    }

    private static void reInitLibraries() {
        CalreDorApi.get().terminate();
        CalreDorApi.get().initialize();
    }

    /**
     * An exception while checking the instances is logged and counts as no recovery needed, so
     * result stays false.
     */
    public static boolean isRecoveryNecessary() {
        boolean result = false;
        try {
            if (!CalreDorApi.get().getAccess().isValidInstance() ||
            !CalreDorApi.get().getStream().isValidInstance()){
                result = true;
            }
        } catch (Exception e) {
            logger.log( "Exception >> " + e.getMessage());
        }
        return result;
    }

    private static void reOnBoard(Context context, RecoveryStateListener listener) {
        OnBoardApi.OnBoardCommand.setCachePath(context.getFilesDir().getAbsolutePath());
        OnBoarder.onboard(new OnBoardStateListener() {
            @Override
            public void onOnBoardSuccess() {
                logger.log("onOnBoardSuccess");
                if (listener != null) {
                    Gui.get().run(listener::onRecoveryCompleted);
                }
                // Clearing the flag here, and also on failure, lets a later post start a new
                // recovery.
                isAlreadyRecoveryStarted = false;
            }

            @Override
            public void onOnBoardFail(String error) {
                logger.log("onOnBoardFail >> " + error);
                isAlreadyRecoveryStarted = false;
            }

            @Override
            public void needFieldProvisioning() {
                logger.log("needFieldProvisioning");
            }
        }, BackgroundApiCommand.get());
    }

}
