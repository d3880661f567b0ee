/*
 * Callbacks for back press, swiping away from, and selecting a page.
 */
package com.calredor.sampleapp.dashboard.viewpager;

public interface ViewPagerSelecter {

    void onBackPressed();
    void swipedFromFragment();
    void selectedFragment();
}
