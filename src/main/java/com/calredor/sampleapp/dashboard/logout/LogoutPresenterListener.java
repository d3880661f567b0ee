/*
 * Outcome callbacks for full logout, reported by LogoutPresenter.logout.
 */
package com.calredor.sampleapp.dashboard.logout;

public interface LogoutPresenterListener {
    void onLogoutDone();
    void onLogoutFailed();
}
