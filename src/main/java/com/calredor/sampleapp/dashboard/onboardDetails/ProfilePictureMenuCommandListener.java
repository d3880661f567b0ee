/*
 * Receives the profile and logout choices from the profile-picture popup menu.
 */
package com.calredor.sampleapp.dashboard.onboardDetails;

public interface ProfilePictureMenuCommandListener {
    void onProfileClick();

    void onLogoutClick();
}
