/*
 * Reads the dashboard's devices tab and the bottom sheets of a screen for the firmware tests.
 * devicesTab signs in and selects the second tab. badge and checked find a camera row by name
 * through AppStarter.cameraRow, then read its badge view or its bound ACLEndpoint. recordSheets
 * hooks the fragment manager to capture each AppBottomSheet's text as its view is created, while
 * inSheet and shownSheets inspect the sheets visible right now. All text goes through the
 * recursive walker at the end, which joins the non-empty texts of visible TextViews with " | ".
 */
package com.calredor.sampleapp.ota;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet;
import com.calredor.sampleapp.databinding.CameraListItemBinding;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/** What the firmware tests look at: the devices tab's rows and badges, and the bottom sheets of a screen. */
final class OtaScreens {
    private OtaScreens() {
    }

    /** Signs in and opens the devices tab; returns the dashboard. */
    static Activity devicesTab() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        // The devices tab sits at index 1. It is selected by clicking its tab view, the same path
        // a user's tap takes.
        tabs.getTabAt(1).view.performClick();
        return dashboard;
    }

    /** The devices tab's row of the camera with this name, or null. */
    /** The firmware badge of the camera's row: its text, "" when hidden, null when the row is not there. */
    static String badge(Activity dashboard, String name) {
        View row = AppStarter.cameraRow(dashboard, name);
        if (row == null) {
            return null;
        }
        TextView badge = row.findViewById(R.id.tvOtaStatus);
        // A hidden badge, INVISIBLE or GONE, gives "" rather than its stale text. Callers can
        // therefore tell "no update" apart from a missing row, which gives null.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** True once the camera's row is bound with both its installed and its newest firmware version (the check is in). */
    static boolean checked(Activity dashboard, String name) {
        View row = AppStarter.cameraRow(dashboard, name);
        // The endpoint is read from the row's data binding rather than from the displayed text, so
        // the check reflects the model the row was bound with.
        ACLEndpoint camera = row == null ? null : DataBindingUtil.<CameraListItemBinding>findBinding(row).getAclEndpoint();
        // TextUtils.isEmpty treats null and "" alike. A row bound before the version check returns
        // therefore counts as not checked.
        return camera != null && !TextUtils.isEmpty(camera.getCurrentVersion()) && !TextUtils.isEmpty(camera.getNewVersion());
    }

    /** The texts of every bottom sheet the screen shows from now on, one entry a sheet, in order. */
    static List<String> recordSheets(FragmentActivity screen) {
        List<String> shown = new ArrayList<>();
        // The callback is registered with recursive true, so sheets added through child fragment
        // managers are captured as well.
        screen.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                if (f instanceof AppBottomSheet) {
                    // The text is taken once, when the view is created, and later changes to that
                    // sheet are not seen. Entries are never removed, so the list only grows, and a
                    // sheet whose view is created again adds a second entry.
                    shown.add(text(v));
                }
            }
        }, true);
        // The list keeps filling from the callback after it is returned; callers poll it instead
        // of copying it.
        return shown;
    }

    /**
     * Gives "" rather than throwing when no sheet has been shown yet, so a polled contains check
     * on a non-empty message simply stays false.
     */
    static String last(List<String> sheets) {
        return sheets.isEmpty() ? "" : sheets.get(sheets.size() - 1);
    }

    /** The view with this id in a bottom sheet the screen shows now, or null. */
    static View inSheet(FragmentActivity screen, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only visible AppBottomSheets with a created view are searched. The first one in
            // fragment-manager order that holds the id wins.
            if (f instanceof AppBottomSheet && f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /** The texts of the bottom sheets the screen shows now. */
    static String shownSheets(FragmentActivity screen) {
        // Each visible sheet's text ends with a newline, so several sheets come out one per line;
        // with none the result is "".
        StringBuilder out = new StringBuilder();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppBottomSheet && f.isVisible() && f.getView() != null) {
                out.append(text(f.getView())).append('\n');
            }
        }
        return out.toString();
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        text(view, out);
        return out.toString();
    }

    private static void text(View view, StringBuilder out) {
        // A hidden view is skipped along with its whole subtree, so text inside collapsed sections
        // is never reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A sheet with a title "Update" and a message "Done" gives "Update | Done | ". Buttons and
        // edit fields are TextViews too, so their texts are included; empty texts add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        // Children are visited depth-first in index order, so the text follows layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
