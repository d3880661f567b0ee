/*
 * Lets callers enable or disable bottom navigation and paging in the UI.
 */
package com.calredor.sampleapp.dashboard;

public interface OnUiUpdateHelpers {
    void onBottomNavigationViewUpdate(boolean enable);

    void onPagingEnabling(boolean enable);
}
