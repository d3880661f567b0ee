package com.calredor.sampleapp.customui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

/**
 * Helper class to load custom animations
 */
public class AnimationUiUtils {
    private static AnimationUiUtils instance;
    private final String TAG = "[ANDROID]" + this.getClass().getSimpleName();

    private AnimationUiUtils() {

    }

    public static AnimationUiUtils getInstance() {
        if (instance == null) {
            instance = new AnimationUiUtils();
        }
        return instance;
    }

    /**
     * Slide the view from below itself to the current position
     * @param view
     */
    public void slideUpVisible(View view) {
        // The animation starts one view height below its place and moves up to rest. The view is
        // made visible at once, so it is shown during the slide.
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(300);
        // Fill-after keeps the end position drawn after the animation stops.
        animate.setFillAfter(true);
        animate.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Slide the view from its current position to below itself.
     * @param view
     */
    public void slideDownGone(View view) {
        // The visibility is set to GONE as soon as the animation starts, not when it ends.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        animate.setInterpolator(new LinearInterpolator());
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    /**
     * slide the view from its current position to above itself.
     * @param view
     */
    public void slideUpGone(View view) {
        // GONE is set only when the animation ends, so the view stays visible while it slides up
        // out of place.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
        animate.setDuration(300);
        animate.setInterpolator(new LinearInterpolator());
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animate);
    }

    /**
     * slide the view from above itself to the current position
     * @param view
     */
    public void slideDownVisible(View view) {
        // The view becomes visible when the slide starts, moving in from one height above.
        TranslateAnimation animate = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        animate.setDuration(300);
        animate.setInterpolator(new LinearInterpolator());
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animate);
    }

    /**
     * Helper method to animate items in recyclerView
     * @param recyclerView
     */
    public void runLayoutAnimation(final RecyclerView recyclerView) {
        // Without an adapter there are no items to animate, so nothing is done.
        if (recyclerView.getAdapter() != null) {
            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            // The data-set change forces a new layout, which the scheduled layout animation then
            // plays on.
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * Helper method to show the view and fade it in
     * @param childView
     */
    public void slideTranslationUp(final View childView) {
        // Any running view or property animation is stopped first, so an unfinished fade-out
        // cannot hide the view again afterwards.
        childView.clearAnimation();
        childView.animate().cancel();
        childView.setVisibility(View.VISIBLE);
        childView.animate().alpha(1f).setDuration(300).setListener(null);
    }

    /**
     * Helper method to fade the view out and hide it
     * @param childView
     */
    public void slideTranslationDown(final View childView) {
        childView.clearAnimation();
        childView.animate().cancel();
        // The listener is cleared when the fade ends so it cannot fire again on later animate()
        // calls on this view.
        childView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                childView.animate().setListener(null);
                childView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fade in animation
     * @param view the view to fade in
     */
    public void fadein(View view)
    {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            // The view is set VISIBLE only at the end, so it must already be visible for the fade
            // to be seen.
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {}
        });
        view.startAnimation(fadeIn);
    }

    /**
     * Fade out animation
     * @param view the view to fade out
     */
    public void fadeout(View view)
    {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {}
        });
        view.startAnimation(fadeOut);
    }

    /**
     * Circular reveal animation
     * @param myView the view with the reveal animation
     * @param numberOfMenuIcon the number of menu icons
     * @param hasOverflowButton true, if there is an overflow button
     * @param isShow true, if the animation must show the view. False if hide the view
     */
    public void circleReveal(final View myView, int numberOfMenuIcon, boolean hasOverflowButton, boolean isShow) {

        // The reveal centre is at the right edge of the space left after the menu icons, with
        // centerY half the view height.
        int width = myView.getWidth();

        //Leave room for the menu icons
        if (numberOfMenuIcon > 0) {
            int oneButtonSize = Supplier.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
            // With 2 icons of 48 px, the centre moves left by 2*48 - 24 = 72 px.
            width = width - ((numberOfMenuIcon * oneButtonSize) - (oneButtonSize / 2));
        }

        //Leave room for the overflow button
        if (hasOverflowButton) {
            width = width - Supplier.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
        }

        int centerY = myView.getHeight() / 2;


        int startRadius = 0;
        // The radius equals that centre x, so the circle reaches the left edge of the view.
        int endRadius = width;

        Animator reveal;
        if (isShow)
            reveal = ViewAnimationUtils.createCircularReveal(myView, width, centerY, startRadius, endRadius);
        else
            reveal = ViewAnimationUtils.createCircularReveal(myView, width, centerY, endRadius, startRadius);


        reveal.setDuration(220);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.GONE);
                }
            }
        });

        // The view must be visible before start() for a show reveal, and it is hidden only after a
        // hide reveal ends.
        if (isShow)
            myView.setVisibility(View.VISIBLE);

        reveal.start();

    }
}
