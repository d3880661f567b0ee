/*
 * Helpers for the OnBoard tab's flows, whose bottom sheets can sit in fragments' own managers.
 * collectSheetViews walks the activity's manager and every added fragment's child manager,
 * gathering shown views with an id from dialog fragments. sheetView, showsSheetMessage and the
 * waiting taps build on it. destroyFinished, signInWithGoogle and the details readers support the
 * logout and sign-in test.
 */
package com.calredor.sampleapp.dashboard.onboardDetails;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.DashboardActivity;
import com.calredor.sampleapp.onboard.login.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test help for the OnBoard tab's flows: its bottom sheets live in the fragments' own managers. */
final class OnBoardSheets {
    /**
     * Static helpers only, never instantiated.
     */
    private OnBoardSheets() {
    }

    /** A shown view with that id in any bottom sheet of the activity, its fragments or their children; or null. */
    static View sheetView(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collectSheetViews(((FragmentActivity) activity).getSupportFragmentManager(), id, found);
        // The first match in walk order wins: the activity's fragments come before their children.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whether a shown bottom sheet has that message. */
    static boolean showsSheetMessage(Activity activity, String message) {
        List<View> found = new ArrayList<>();
        // Every shown sheet's message view is checked, so a second sheet with another message does
        // not hide a match.
        collectSheetViews(((FragmentActivity) activity).getSupportFragmentManager(), R.id.tvMessage, found);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static void collectSheetViews(FragmentManager manager, int id, List<View> found) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                // The dialog need not be reported as showing; the view's own isShown decides, like
                // Devices.has.
                View view = ((DialogFragment) fragment).getDialog().findViewById(id);
                if (view != null && view.isShown()) {
                    found.add(view);
                }
            }
            // getChildFragmentManager throws for a fragment that is not attached, so only added
            // fragments are searched deeper.
            if (fragment.isAdded()) {
                collectSheetViews(fragment.getChildFragmentManager(), id, found);
            }
        }
    }

    /** Waits for a sheet's view with that id, then taps it. */
    static void tapInSheet(Activity activity, int id) throws Exception {
        // The tap needs the view looked up again; the one found during the wait may be replaced
        // before it.
        AppStarter.runUntil(() -> sheetView(activity, id) != null, Duration.ofSeconds(20));
        sheetView(activity, id).performClick();
    }

    /** Waits until a shown bottom sheet has that message. */
    static void awaitSheetMessage(Activity activity, String message) throws Exception {
        AppStarter.runUntil(() -> showsSheetMessage(activity, message), Duration.ofSeconds(20));
    }

    /**
     * Ends an activity the app finished as the system does (paused, stopped, destroyed); Robolectric leaves finished
     * activities alive.
     */
    static void destroyFinished(Activity finished) {
        // Guards the precondition that the app itself already finished the activity.
        assertTrue(finished.isFinishing());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(finished);
        instrumentation.callActivityOnStop(finished);
        // Pause, stop and destroy run in the order the platform uses.
        instrumentation.callActivityOnDestroy(finished);
    }

    /** Signs in on the Login screen as a user does: device name, tenant code, then Google; returns the dashboard. */
    static DashboardActivity signInWithGoogle(LoginActivity login, String deviceName) throws Exception {
        ((EditText) login.findViewById(R.id.etEndPointName)).setText(deviceName);
        ((EditText) login.findViewById(R.id.etTenantName)).setText("demo");
        // The onboard button opens the sheet with the sign-in options; the Google button in it is
        // awaited and tapped.
        login.findViewById(R.id.bOnboard).performClick();
        tapInSheet(login, R.id.bGoogleLogin);
        // Returns once the new dashboard is the shown activity.
        return AppStarter.runUntilShown(DashboardActivity.class);
    }

    /** Waits until the self details show the expected values, one a line. */
    static void awaitDetails(Activity activity, String expected) throws Exception {
        AppStarter.runUntil(() -> expected.equals(details(activity)), Duration.ofSeconds(20));
    }

    /** Device ID, name, tenant, login type and user as the self details show them. */
    static String details(Activity activity) {
        View holder = activity.findViewById(R.id.selfEndPointInfoHolder);
        // Null until the self details holder exists, so awaitDetails keeps waiting instead of
        // failing.
        return holder == null ? null : values(holder);
    }

    /** The texts of every second TextView (the values under their labels) below the root, one a line. */
    static String values(View root) {
        StringBuilder out = new StringBuilder();
        // The one-element array is a counter shared across the recursion, since an int argument
        // would be copied.
        collect(root, out, new int[]{0});
        return out.toString();
    }

    private static void collect(View view, StringBuilder out, int[] index) {
        if (view instanceof TextView) {
            // Even positions are labels and odd ones values. For example, the sequence "Device
            // ID", "2001", "Name", "Kitchen phone" yields "2001\nKitchen phone\n". EditText and
            // Button are TextViews too and shift the count.
            if (index[0]++ % 2 == 1) {
                out.append(((TextView) view).getText()).append('\n');
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, index);
            }
        }
    }
}
