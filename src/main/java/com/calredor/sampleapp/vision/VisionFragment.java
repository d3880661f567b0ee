/*
 * Hosts the vision screen in a child fragment and relays pager events to it. onCreateView inflates
 * the container layout and fills the visionView slot with a new VisionBaseFragment only when the
 * slot is empty. Back presses, page selection and swipe-away calls first go to the base class and
 * then to the first child fragment, once the fragment is attached and added.
 */
package com.calredor.sampleapp.vision;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.base.BaseFragment;
import com.calredor.sampleapp.dashboard.viewpager.ViewPagerSelecter;

public class VisionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View visionView = inflater.inflate(R.layout.fragment_vision, container, false);
        Fragment fragment = new VisionBaseFragment();
        FragmentManager childfragmentManager = getChildFragmentManager();
        // The first child is added only when none is hosted yet and is kept off the child back
        // stack, so a recreated view reuses the existing child.
        if (childfragmentManager.findFragmentById(R.id.visionView) == null) {
            final FragmentTransaction transaction = childfragmentManager.beginTransaction();
            // replace removes anything else in the visionView container first; commit runs
            // asynchronously, so the child appears after this method returns.
            transaction.replace(R.id.visionView, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
        return visionView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls that arrive while detached stop here, before the child fragment manager is
        // touched.
        if (getActivity() == null || !isAdded())
            return;
        if (getChildFragmentManager().getFragments().size() > 0) {
            // The first child must implement ViewPagerSelecter, or this cast throws
            // ClassCastException.
            ViewPagerSelecter fragment = (ViewPagerSelecter) getChildFragmentManager().getFragments().get(0);
            if (fragment != null) {
                fragment.onBackPressed();
            }
        }
    }

    @Override
    public void selectedFragment() {
        super.selectedFragment();
        if (getActivity() == null || !isAdded())
            return;
        if (getChildFragmentManager().getFragments().size() > 0) {
            // Same relay as onBackPressed, for the page becoming selected.
            ViewPagerSelecter fragment = (ViewPagerSelecter) getChildFragmentManager().getFragments().get(0);
            if (fragment != null) {
                fragment.selectedFragment();
            }
        }
    }

    @Override
    public void swipedFromFragment() {
        super.swipedFromFragment();
        if (getActivity() == null || !isAdded())
            return;
        if (getChildFragmentManager().getFragments().size() > 0) {
            // Same relay again, for the user swiping away from this page.
            ViewPagerSelecter fragment = (ViewPagerSelecter) getChildFragmentManager().getFragments().get(0);
            if (fragment != null) {
                fragment.swipedFromFragment();
            }
        }
    }

}
