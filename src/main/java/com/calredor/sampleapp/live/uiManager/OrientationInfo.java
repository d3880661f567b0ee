/*
 * Reports whether the current resources configuration is landscape; square or undefined
 * orientations count as not landscape.
 */
package com.calredor.sampleapp.live.uiManager;

import android.content.res.Configuration;

import com.smarter.ai.toolbox.Supplier;

public class OrientationInfo {

    public static boolean isInLandscapeMode() {
        return Supplier.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
