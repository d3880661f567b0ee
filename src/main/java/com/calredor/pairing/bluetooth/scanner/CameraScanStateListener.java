/*
 * A restarted scan sends onScanStarted again, with no onScanFinished for the scan it replaced.
 */
package com.calredor.pairing.bluetooth.scanner;

/**
 * Follows a scanner's scan from start to finish; called on the UI thread.
 */
public interface CameraScanStateListener {

    void onScanStarted();

    void onScanFinished();

    void onScanFailed(ScanFailureCause error);
}
