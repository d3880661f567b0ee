/*
 * Plain view state for the Bluetooth camera list page: seven visibility flags holding View
 * constants plus the device count text. Every flag starts as GONE and the text starts as the
 * searching string, so nothing shows until a controller such as CameraListUiCommand sets a screen.
 * Setters only store values and notify nobody, so the binding must be invalidated after changes.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import android.util.Log;
import android.view.View;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.di.pairing.PairingScope;
import com.smarter.ai.toolbox.Supplier;

import javax.inject.Inject;

/**
 * Scoped to the pairing graph, so injections from that graph share one instance and see each
 * other's changes.
 */
@PairingScope
public class CameraListPageState {
    private int deviceListVisibility;
    private int bluetoothOnRequestVisibility;
    private int gpsOnVisibility;
    private int progressBarVisibility;
    private int rescanVisibility;
    private int emptyListVisibility;

    private int searchingVisibility;

    /**
     * Text shown in the count slot, not a number; it also carries waiting messages.
     */
    private String deviceCount;

    @Inject
    public CameraListPageState() {
        deviceListVisibility = View.GONE;
        bluetoothOnRequestVisibility = View.GONE;
        gpsOnVisibility = View.GONE;
        progressBarVisibility = View.GONE;
        rescanVisibility = View.GONE;
        emptyListVisibility = View.GONE;
        searchingVisibility = View.GONE;

        deviceCount = Supplier.getString(R.string.searching);

        Log.d("cameraPairingLog", "CameraListPageState: constructor");
    }

    public int getDeviceListVisibility() {
        return deviceListVisibility;
    }

    /**
     * Takes a View visibility constant; whatever value is passed is stored as given.
     */
    public void setDeviceListVisibility(int deviceListVisibility) {
        this.deviceListVisibility = deviceListVisibility;
    }

    public int getBluetoothOnRequestVisibility() {
        return bluetoothOnRequestVisibility;
    }

    public void setBluetoothOnRequestVisibility(int bluetoothOnRequestVisibility) {
        this.bluetoothOnRequestVisibility = bluetoothOnRequestVisibility;
    }

    public int getGpsOnVisibility() {
        return gpsOnVisibility;
    }

    public void setGpsOnVisibility(int gpsOnVisibility) {
        this.gpsOnVisibility = gpsOnVisibility;
    }

    public int getProgressBarVisibility() {
        return progressBarVisibility;
    }

    public void setProgressBarVisibility(int progressBarVisibility) {
        this.progressBarVisibility = progressBarVisibility;
    }

    public int getRescanVisibility() {
        return rescanVisibility;
    }

    public void setRescanVisibility(int rescanVisibility) {
        this.rescanVisibility = rescanVisibility;
    }

    public int getEmptyListVisibility() {
        return emptyListVisibility;
    }

    public void setEmptyListVisibility(int emptyListVisibility) {
        this.emptyListVisibility = emptyListVisibility;
    }

    public int getSearchingVisibility() {
        return searchingVisibility;
    }

    public void setSearchingVisibility(int searchingVisibility) {
        this.searchingVisibility = searchingVisibility;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    /**
     * Replaces the whole text; callers pass either a formatted count or a status message.
     */
    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }
}
