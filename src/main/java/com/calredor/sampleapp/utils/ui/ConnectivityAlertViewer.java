/*
 * Drives a banner TextView from connectivity changes reported by InternetConnectivityHook between
 * attach and detach. A disconnect colors the banner with the error color and fades it in. A
 * reconnect colors it with the positive color and shows it at once, fades it out 2000 ms later,
 * and hides it when the 1200 ms fade ends. The two pending runnables go to the UI handler and are
 * cancelled on disconnect, so a late fade-out cannot hide a fresh disconnected banner. One shared
 * pair of alpha animations serves every fade.
 */
package com.calredor.sampleapp.utils.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.calredor.anyconnectsdk.connectivity.InternetConnectivityHook;
import com.calredor.anyconnectsdk.connectivity.InternetConnectivityListener;
import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

/**
 * Handles internet connectivity UI operations
 */
public class ConnectivityAlertViewer implements InternetConnectivityListener,
        LifecycleObserver {

    private TaggedLogger logger = new TaggedLogger("ConnectivityAlertViewer");
    private TextView tvConnectivityAlert;
    /**
     * Fill-after leaves the faded banner transparent but still laid out; setting GONE removes it
     * from the layout.
     */
    private Runnable visibilityGoneRunnable = new Runnable() {
        @Override
        public void run() {
            tvConnectivityAlert.setVisibility(View.GONE);
        }
    };
    /**
     * Kept as a field so removeCallbacks can match this same instance; a new lambda on each post
     * would never be found and cancelled.
     */
    private Runnable fadeOutRunnable = () -> showFadeOut();

    public ConnectivityAlertViewer(final TextView tvConnectivityAlert) {
        this.tvConnectivityAlert = tvConnectivityAlert;
    }

    @Override
    public void onConnectivityChange(final boolean isConnected) {
        logger.log("handleConnectivityChange >> isConnected = "+ isConnected + " " + tvConnectivityAlert.getId());
        if (isConnected) {
            showConnected();
        } else {
            showDisconnected();
        }
    }

    /**
     * Shows an display indication that the app is disconnected to the internet
     */
    public void showDisconnected() {
        if (tvConnectivityAlert != null) {
            HandlerServer.getUiHandler().removeCallbacks(fadeOutRunnable);
            HandlerServer.getUiHandler().removeCallbacks(visibilityGoneRunnable);

            tvConnectivityAlert.setBackgroundColor(ContextCompat.getColor(tvConnectivityAlert.getContext(), R.color.error));
            tvConnectivityAlert.setText(Supplier.getString(R.string.notConnectedToNetwork));
            showFadeIn();
        }
    }

    /**
     * Shows an display indication that the app is connected to the internet
     */
    private void showConnected() {
        if (tvConnectivityAlert != null) {
            tvConnectivityAlert.setBackgroundColor(ContextCompat.getColor(tvConnectivityAlert.getContext(), R.color.brandPositive));
            tvConnectivityAlert.setText(Supplier.getString(R.string.connectedToNetwork));
            tvConnectivityAlert.setVisibility(View.VISIBLE);
            // Example: a reconnect at 0 ms shows the banner, starts the fade-out at 2000 ms, and
            // sets it GONE at 3200 ms.
            HandlerServer.getUiHandler().postDelayed(fadeOutRunnable, 2000);
        }
    }

    private void showFadeIn() {
        tvConnectivityAlert.setVisibility(View.VISIBLE);
        tvConnectivityAlert.startAnimation(AnimationProvider.get().getFadeIn());
    }

    private void showFadeOut() {
        tvConnectivityAlert.startAnimation(AnimationProvider.get().getFadeOut());
        HandlerServer.getUiHandler().postDelayed(visibilityGoneRunnable, AnimationProvider.get().getAnimationTime());
    }

    public void attach() {
        logger.log("attach");
        InternetConnectivityHook.register(this);
    }

    public void detach() {
        logger.log("detach");
        InternetConnectivityHook.unRegister(this);
    }

    /**
     * Builds both animations once and shares them with every viewer; their durations come from
     * getAnimationTime.
     */
    private static class AnimationProvider {
        private AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        private AlphaAnimation fadeOut;
        private static AnimationProvider provider;

        public static AnimationProvider get() {
            if (provider == null) {
                provider = new AnimationProvider();
            }
            return provider;
        }

        private AnimationProvider() {
            //Init fade in
            fadeIn.setDuration(getAnimationTime());
            // Fill-after keeps the final alpha once the animation ends; without it the view would
            // snap back to full opacity.
            fadeIn.setFillAfter(true);

            //Init fade out
            fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(getAnimationTime());
            fadeOut.setFillAfter(true);
        }

        AlphaAnimation getFadeIn() {
            return fadeIn;
        }

        AlphaAnimation getFadeOut() {
            return fadeOut;
        }

        long getAnimationTime() {
            return 1200;
        }
    }
}
