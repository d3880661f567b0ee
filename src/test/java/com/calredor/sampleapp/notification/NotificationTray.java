/*
 * Gives tests the view of posted notifications that the system tray would give, read from
 * Robolectric's shadow of NotificationManager, and lets them tap those notifications. Lookups
 * match on title and optionally on text. A tap sends the PendingIntent and then idles the main
 * looper, so whatever the receiver or activity does in response has run before the caller asserts.
 * An activity intent produced by a tap can then be handed to an activity that is already open, as
 * a new intent.
 */
package com.calredor.sampleapp.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calredor.sampleapp.AppStarter;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The notifications the app has posted, as the system tray shows them, and taps on them. */
final class NotificationTray {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private NotificationTray() {
    }

    /** The posted notification with this title and text, or null. */
    static Notification find(String title, String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first match in the order the shadow lists them, so of two notifications with
        // the same title and text, only one is returned.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // A null text argument matches any text, and a missing extra is read through
            // String.valueOf as the string "null".
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && (text == null || text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))) {
                return n;
            }
        }
        return null;
    }

    /**
     * Pushes until the notification shows: the dispatch service attaches its message listener on a background
     * thread after it starts, and a push before that reaches no one.
     */
    static Notification pushUntilShown(String title, String text, Runnable push) throws Exception {
        AppStarter.runUntil(() -> {
            // Looks before pushing, so a push is not repeated once its notification shows.
            if (find(title, text) != null) return true;
            push.run();
            return false;
        }, Duration.ofSeconds(10));
        return find(title, text);
    }

    /** Taps a notification's body or one of its actions: the broadcast reaches NotificationReceiver. */
    static void tap(PendingIntent intent) throws PendingIntent.CanceledException {
        intent.send();
        // Runs the work the send queued on the main thread, such as the receiver's handling and
        // activity starts, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches with contentEquals because action titles are CharSequences. When no action matches,
     * it throws AssertionError instead of returning null.
     */
    static PendingIntent action(Notification n, String title) {
        for (Notification.Action a : n.actions) {
            if (title.contentEquals(a.title)) {
                return a.actionIntent;
            }
        }
        throw new AssertionError("no action " + title);
    }

    /** Hands the activity the app has just started to the one on top, as Android does for a singleTop activity. */
    static Intent deliverTo(Activity top) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next queued start must target the top activity's own class. If nothing is queued, or
        // something else is, the test fails, and in both cases the queued intent has been
        // consumed.
        if (next == null || !top.getClass().getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("not started again: " + top.getClass().getName() + ", but " + next);
        }
        // Runs onNewIntent on the open activity with that intent, so its getIntent-based checks
        // see the action a relaunch would carry.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(top, next);
        return next;
    }
}
