/*
 * Outcome callbacks for Google or Microsoft provider-only sign-out.
 */
package com.calredor.sampleapp.dashboard.logout;

public interface SocialAccountLogoutPresenterListener {
    void onLogoutDone();
    void onLogoutFailed();
}
