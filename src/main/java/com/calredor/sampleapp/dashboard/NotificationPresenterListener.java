/*
 * Callbacks asking the UI to show the Acl list or vision timeline.
 */
package com.calredor.sampleapp.dashboard;

public interface NotificationPresenterListener {
    void showAclList();

    void showVisionTimeLine();
}
