package com.calredor.sampleapp.appversionupdate.listeners;

/**
 * Callbacks for showing an update prompt; the force variant is for updates the user is not meant
 * to skip.
 */
public interface AppUpdateInfoListener {

    /**
     *
     * Show app force update dialog
     * */
    void showForceAppUpdateDialog(String message);

    /**
     *
     * Show app update dialog
     * */
    void showNormalAppUpdateDialog(String message);
}
