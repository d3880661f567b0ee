/*
 * Shared helpers for the camera screens. openDevicesTab signs in, switches to the devices tab and
 * waits for an exact camera count. row and text look up list rows by a label's text. sheetShows
 * searches the visible text of the activity's shown dialog fragments. idleUntil polls a condition
 * while advancing only the main looper.
 */
package com.calredor.sampleapp.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers for the camera screens: the devices tab, list rows and bottom sheets found by their text. */
public final class Devices {
    /**
     * Static helpers only, never instantiated.
     */
    private Devices() {
    }

    /** Signs in, taps the devices tab and waits until it lists that many cameras; returns the dashboard. */
    public static Activity openDevicesTab(int cameras) throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        // Tab index 1 is the devices tab. The wait below needs the cameraList that this tab shows.
        tabs.getTabAt(1).view.performClick();
        // The count must match exactly. A list still growing past the expected count keeps waiting
        // until the timeout.
        AppStarter.runUntil(() -> list(dashboard).getChildCount() == cameras, Duration.ofSeconds(20));
        return dashboard;
    }

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.cameraList);
    }

    /** The list's row whose text view with that id shows the text, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        // Only rows currently laid out are children, so a row scrolled out of view is reported as
        // missing (null).
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            // contentEquals compares the CharSequence from getText without needing a String. A
            // null view means the row has no such label and is skipped.
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text a row's text view with that id shows. */
    public static String text(View row, int textId) {
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Whether one of the activity's shown bottom sheets has a text view with that text. */
    public static boolean sheetShows(Activity activity, String text) {
        // Only the activity's own fragment manager is searched, not child fragments. OnBoardSheets
        // covers sheets that live in fragments' managers.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The dialog must exist and be showing; a dismissed sheet that is still attached does
            // not count.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()
                    && has(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(View view, String text) {
        // isShown requires the view and all its ancestors to be visible, so hidden text never
        // matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Idles the main looper until the condition holds without building the activities the app starts (a dashboard
     * started with CLEAR_TOP | SINGLE_TOP comes back to the one already open).
     */
    public static void idleUntil(BooleanSupplier condition, Duration timeout) throws InterruptedException {
        // The deadline uses the monotonic nano clock; the timeout is in real time, not looper
        // time.
        long end = System.nanoTime() + timeout.toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("Still waiting after " + timeout);
            }
            // Each round advances the main looper's clock by 100 ms, then sleeps 10 ms of real
            // time so work on background threads can progress. For example, a 10 s timeout allows
            // about 10 s of these rounds before the AssertionError.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
