/*
 * Builds a market details link from the app's own package name and starts it. Only if no activity
 * handles that link does it start the web page link.
 */
package com.calredor.sampleapp.appversionupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.smarter.ai.toolbox.TaggedLogger;

/**
 * Opens this app's page in the Play Store app, or in the browser when no store app is installed.
 */
public class PlayStoreCommand {
    private static final TaggedLogger logger = new TaggedLogger("AppVersionUpdate");

    public static void post(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            logger.log("Play Store app not found, opening the store page in a browser");
            // An ActivityNotFoundException from this second start reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
