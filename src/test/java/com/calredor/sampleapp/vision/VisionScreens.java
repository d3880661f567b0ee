/*
 * Helpers the vision tests share for reaching and reading the dashboard's events tab. eventsTab
 * taps the third tab and waits until the VisionBaseFragment's binding exists and a caller's
 * predicate holds. open and openPerson tap a list row found by its text and return the
 * VisionTimeLineActivity then shown. texts walks a view tree for visible TextView texts, which
 * item and the tests' wait predicates use. eventRows counts adapter items of the event view type.
 */
package com.calredor.sampleapp.vision;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBinding;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Ways through the events tab shared by the vision tests. */
final class VisionScreens {
    private VisionScreens() {
    }

    /** Signed in, the events tab selected and its people served; returns the tab's views. */
    static FragmentVisionBaseBinding eventsTab(Activity dashboard) throws Exception {
        // The default predicate only waits for the people list to include one served person;
        // callers that need cameras or things pass their own predicate.
        return eventsTab(dashboard, tab -> texts(tab.visionPeople, 0).contains("Jamie"));
    }

    /** Signed in, the events tab selected and waited on until served holds; returns the tab's views. */
    static FragmentVisionBaseBinding eventsTab(Activity dashboard, Predicate<FragmentVisionBaseBinding> served)
            throws Exception {
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        // tab(dashboard) is read again on every check because the fragment's view, and so its
        // binding, may not exist yet right after the tap. A null result means not yet.
        AppStarter.runUntil(() -> tab(dashboard) != null && served.test(tab(dashboard)), Duration.ofSeconds(30));
        return tab(dashboard);
    }

    /** Taps the item showing text in a list of the events tab; returns the timeline it opens. */
    static VisionTimeLineActivity open(RecyclerView list, String text) throws Exception {
        item(list, text).performClick();
        // At least one step, so the timeline this tap starts is built even while an earlier one is still current.
        int[] steps = {0};
        AppStarter.runUntil(() -> steps[0]++ > 0, Duration.ofSeconds(5));
        return AppStarter.runUntilShown(VisionTimeLineActivity.class);
    }

    /** How many event rows (not day headers) a timeline's list holds. */
    static int eventRows(RecyclerView events) {
        int rows = 0;
        // Counts from the adapter rather than from attached views, so rows not laid out or
        // scrolled away still count. Any view type other than VIEW_TYPE_ITEM is left out.
        for (int i = 0; i < events.getAdapter().getItemCount(); i++) {
            if (events.getAdapter().getItemViewType(i) == VisionTimelineEventsAdapter.VIEW_TYPE_ITEM) rows++;
        }
        return rows;
    }

    /** Taps the person named so on the events tab and waits for its timeline's events. */
    static VisionTimeLineActivity openPerson(FragmentVisionBaseBinding tab, String name, int rows) throws Exception {
        VisionTimeLineActivity timeline = open(tab.visionPeople, name);
        RecyclerView events = timeline.findViewById(R.id.timelineRecyclerView);
        // Waits on attached child views, which include the day headers. For example, 5 fits a
        // person with 3 events spread over 2 days.
        AppStarter.runUntil(() -> events.getChildCount() == rows, Duration.ofSeconds(30));
        return timeline;
    }

    /**
     * Returns the binding of the first VisionBaseFragment that has a view, or null while none has
     * one.
     */
    private static FragmentVisionBaseBinding tab(Activity dashboard) {
        for (Fragment fragment : ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VisionBaseFragment && fragment.getView() != null) {
                return DataBindingUtil.getBinding(fragment.getView());
            }
        }
        return null;
    }

    /** The shown texts under a view (only those of views with that id, unless id is 0). */
    static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        collect(view, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // Visibility is checked only on the view itself, and the ViewGroup branch never checks it.
        // So a visible TextView inside a GONE or INVISIBLE parent still counts, and id 0 matches
        // every id.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && (id == 0 || view.getId() == id)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Returns the first attached row whose texts contain text as a whole element; List.contains
     * means this is not a substring match. Rows that are not attached are not searched, and if
     * none matches it throws AssertionError.
     */
    static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), 0).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + text);
    }
}
