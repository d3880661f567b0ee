/*
 * Shows a connectivity alert in a given TextView for one live-view lifecycle. launch builds a
 * controller that subscribes to LiveViewLifeCycle and attaches a ConnectivityAlertViewer to the
 * view, and onLifeEnd detaches that viewer.
 */
package com.calredor.sampleapp.live.uiManager;

import android.widget.TextView;

import com.calredor.sampleapp.live.life.LiveViewLifeCycle;
import com.calredor.sampleapp.live.life.LiveViewLifeCycleObserver;
import com.calredor.sampleapp.utils.ui.ConnectivityAlertViewer;

public class NoConnectivityAlertViewController implements LiveViewLifeCycleObserver {
    private TextView tvAlertHolder;
    private ConnectivityAlertViewer connectivityAlertViewer;

    private NoConnectivityAlertViewController(TextView tvAlertHolder){
        LiveViewLifeCycle.subscribe(this);
        this.tvAlertHolder = tvAlertHolder;
        connectivityAlertViewer = new ConnectivityAlertViewer(tvAlertHolder);
        connectivityAlertViewer.attach();
    }

    /**
     * launch returns nothing, so the caller keeps no reference to the created controller.
     */
    public static void launch(TextView tvAlertHolder){
        new NoConnectivityAlertViewController(tvAlertHolder);
    }

    @Override
    public void onLifeEnd() {
        connectivityAlertViewer.detach();
    }
}
