/*
 * Provides a single static exit step that logs the call and stops NotificationDispatchService with
 * the given context. The private constructor keeps the class from being instantiated.
 */
package com.calredor.sampleapp.utils;

import android.content.Context;

import com.calredor.sampleapp.notification.NotificationDispatchService;
import com.smarter.ai.toolbox.TaggedLogger;

/**
 * Work done when the app leaves: nothing keeps turning SDK events into notifications once the
 * dashboard is gone.
 */
public class AppExitUtil {

    private static final TaggedLogger logger = new TaggedLogger("AppExitUtil");

    private AppExitUtil() {
    }

    /**
     * Stops the notification dispatch service, which also clears the notifications it posted.
     */
    public static void exit(Context context) {
        logger.log("exit");
        NotificationDispatchService.stop(context);
    }
}
