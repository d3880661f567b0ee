/*
 * Single command through which the UI starts the logout flow.
 */
package com.calredor.sampleapp.dashboard.logout;

public interface LogoutUiCommandListener {
    void startLogOut();
}
