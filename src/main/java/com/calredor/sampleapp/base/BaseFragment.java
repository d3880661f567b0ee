/*
 * Default ViewPagerSelecter handlers that only log, under a tag taken from the runtime class, so
 * each subclass logs under its own name without overriding getTAG.
 */
package com.calredor.sampleapp.base;

import androidx.fragment.app.Fragment;

import com.calredor.sampleapp.dashboard.viewpager.ViewPagerSelecter;
import com.smarter.ai.toolbox.TaggedLogger;

/**
 * A fragment that can be a pager page: it receives back presses and selection changes. Subclasses
 * override what they handle and call super first.
 */
public class BaseFragment extends Fragment implements ViewPagerSelecter {

    /**
     * getTAG runs during field initialization; getClass already returns the subclass there, so the
     * tag is the subclass name.
     */
    private final TaggedLogger logger = new TaggedLogger(getTAG());

    @Override
    public void onBackPressed() {
        logger.log("onBackPressed");
    }

    @Override
    public void swipedFromFragment() {
        logger.log("swipedFromFragment");
    }

    @Override
    public void selectedFragment() {
        logger.log("selectedFragment");
    }

    /**
     * Log tag of the concrete fragment.
     */
    public String getTAG() {
        return getClass().getSimpleName();
    }
}
