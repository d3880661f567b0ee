/*
 * Draws a draggable bubble and a text handle beside a RecyclerView and keeps them in step with the
 * list in both directions. Dragging at or right of the bubble moves it, labels the handle through
 * the adapter's OnTimelineScrollUpdate callbacks and scrolls the list to the matching fraction of
 * its items. List scrolls reach ScrollListener, which maps the estimated content offset back onto
 * the track. The handle grows in on activity, and one HandleHider posted on the view's handler
 * shrinks it two seconds after a touch ends or the scroll state changes. setRecyclerView must run
 * before any touch or scroll, since both paths read the list and adapter it stores.
 */
package com.calredor.sampleapp.vision;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;

public class TimelineFastScroller extends LinearLayout {

    private static final String ALPHA = "alpha";
    private static final int HANDLE_ANIMATION_DURATION = 100;
    private static final int HANDLE_HIDE_DELAY = 2000;
    private static final String SCALE_X = "scaleX";
    private static final String SCALE_Y = "scaleY";
    private static final int TRACK_SNAP_RANGE = 5;
    /**
     * One shared instance, so a single removeCallbacks cancels every pending hide posted by either
     * the touch or the scroll path.
     */
    private final TimelineFastScroller.HandleHider handleHider = new TimelineFastScroller.HandleHider();
    private final TimelineFastScroller.ScrollListener scrollListener = new TimelineFastScroller.ScrollListener();
    private View bubble;
    private TextView handle;
    private OnTimelineScrollUpdate onTimelineScrollUpdate;
    private RecyclerView recyclerView;
    private int height;
    /**
     * Holds only the hide animation while it runs; its end and cancel listeners reset this to
     * null.
     */
    private AnimatorSet currentAnimator = null;
    /**
     * True from a down or move handled here until the matching up.
     */
    boolean lock = false;
    /**
     * 20dp in pixels, set in setRecyclerView: the handle sits this far below the bubble, and
     * setPosition also uses it as a lookahead when counting passed rows.
     */
    private float dp20;
    private DisplayMetrics displayMetrics;
    /**
     * Running sum of every dy the scroll listener reports.
     */
    private float scrollPosition = 0f;


    public TimelineFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialise(context);
    }

    public TimelineFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialise(context);
    }

    /**
     * Both constructors run this; turning off child clipping lets the handle, placed 20dp below
     * the bubble and scaled from its corner, draw past this view's edges.
     */
    private void initialise(Context context) {
        this.setOrientation(HORIZONTAL);
        this.setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fastscroller, this);
        this.bubble = this.findViewById(R.id.fastscroller_bubble);
        this.handle = this.findViewById(R.id.fastscroller_handle);
    }

    /**
     * Keeps the measured height that both touch mappings divide by.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
    }

    /**
     * Claims only touches whose x is at or right of the bubble's left edge; other touches and
     * other actions go to the superclass.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getX() >= this.bubble.getX()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                // The bubble moves first so setRecyclerViewPosition below reads its new Y when
                // choosing a snap case.
                this.setPosition(event.getY());
                // The hide is cancelled before the visibility check: its cancel listener sets the
                // handle GONE, so the check then replays the grow animation instead of leaving the
                // handle hidden.
                if (this.currentAnimator != null) {
                    this.currentAnimator.cancel();
                }
                // Drops any hide still pending from an earlier finger lift or scroll state change.
                this.getHandler().removeCallbacks(this.handleHider);
                if (this.handle.getVisibility() != View.VISIBLE) {
                    this.showHandle();
                }

                // Update recycler view position

                this.setRecyclerViewPosition(event.getY());
                lock = true;
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The handle stays up for HANDLE_HIDE_DELAY ms after the finger lifts, unless a
                // new touch or scroll removes the runnable first.
                this.getHandler().postDelayed(handleHider, HANDLE_HIDE_DELAY);
                lock = false;
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The adapter must already be set on the list and implement OnTimelineScrollUpdate, or the
     * cast throws.
     */
    public void setRecyclerView(RecyclerView recyclerView, DisplayMetrics displayMetrics) {
        this.recyclerView = recyclerView;
        this.onTimelineScrollUpdate = (OnTimelineScrollUpdate) recyclerView.getAdapter();
        this.displayMetrics = displayMetrics;
        // E.g. a density of 2.0 gives 40 px.
        this.dp20 = displayMetrics.density * 20;
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    /**
     * Scrolls to the item at the same fraction of the item count as y is of this view's height,
     * snapping to the first item when the bubble is at the top and to the last when its bottom is
     * within TRACK_SNAP_RANGE px of the bottom. E.g. height 1000, 50 items, y 300 with the bubble
     * mid-track: 0.3 × 50 = 15; at the bottom snap 1.0 × 50 = 50 is clamped to 49.
     */
    private void setRecyclerViewPosition(float y) {
        if (this.recyclerView != null) {
            int itemCount = this.recyclerView.getAdapter().getItemCount();
            float proportion;
            if (this.bubble.getY() == 0.0F) {
                proportion = 0.0F;
            } else if (this.bubble.getY() + this.bubble.getHeight() >= this.height - TRACK_SNAP_RANGE) {
                proportion = 1.0F;
            } else {
                proportion = y / this.height;
            }
            int targetPosition = this.getValueInRange(0, itemCount - 1, (int) (proportion * itemCount));
            this.recyclerView.scrollToPosition(targetPosition);
        }
    }

    /**
     * Clamps value into min to max; when max is below min, max wins, so min 0 with max -1 returns
     * -1.
     */
    private int getValueInRange(int min, int max, int value) {
        int minimum = Math.max(min, value);
        return Math.min(minimum, max);
    }

    /**
     * Places the bubble at the same fraction of its free track as y is of this view's height and
     * labels the handle with the header for the row under the touch. E.g. height 1000, bubble 100,
     * y 200: the bubble goes to 900 × 0.2 = 180 and the handle to 180 + dp20.
     */
    private void setPosition(float y) {
        // Starts one below the adapter position of the first attached child; the loop adds one per
        // child, the last excluded, whose top lies above y + dp20. E.g. first child at 10, dp20
        // 40, y 200, tops 0, 100, 200, 300: three pass, giving 9 + 3 = 12.
        int position = this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(0)) - 1;
        float previousBubbleY = this.bubble.getY() - dp20;

        // This is to find last visible item, because top Y gives us first item,
        // & total item we use to display data in terms of row
        for (int visibleChildIndex = 0; visibleChildIndex < this.recyclerView.getChildCount() - 1; visibleChildIndex++) {
            float visibleChildY = this.recyclerView.getChildAt(visibleChildIndex).getY();
            if (dp20 + y > visibleChildY) {
                position += 1;
            }
        }
        // The label index is kept from 1 to itemCount - 2; anything at or past the end becomes
        // itemCount - 2.
        if (position <= 0) {
            position = 1;
        }
        if (position >= recyclerView.getAdapter().getItemCount()) {
            position = recyclerView.getAdapter().getItemCount() - 2;
        }
        float proportion = y / this.height;
        int bubbleHeight = this.bubble.getHeight();
        this.bubble.setY(this.getValueInRange(0, this.height - bubbleHeight, (int) ((this.height - bubbleHeight) * proportion)));
        this.handle.setY(this.bubble.getY() + dp20);
        handle.setText(onTimelineScrollUpdate.onHeaderUpdate(position));
        Log.d("touch", "y:: " + y + " :: " + "scrollPosition bubbleY : " + this.bubble.getY() + " prevBubbleY: " + previousBubbleY);
    }

    /**
     * Scales the bubble's Y up to a content offset by maxScroll / scrollHeight, adds dy, then
     * scales back and clamps to the track. E.g. estimated content 5000, list 1000, bubble 100:
     * maxScroll 4000, scrollHeight 900; bubble at 90 gives 400 + 40 = 440, new bubble Y 99, and
     * positionY 99 + 440 + 100 = 639 goes to getProbablePositionFromDistance for the label.
     */
    private void setPositionViaScroll(float dy) {
        // total y distance from view port height to last item / maxOffset range
        float maxScroll = (onTimelineScrollUpdate.getTotalDataProbableHeight()) - recyclerView.getHeight();

        // total distance in an actual view - Height of scroll bubble
        float scrollHeight = this.recyclerView.getHeight() - this.bubble.getHeight();
        // When the whole estimated content fits in the track, the scroller hides and leaves the
        // bubble as it is; each later scroll checks again and shows it once the estimate exceeds
        // the track.
        if (scrollHeight >= onTimelineScrollUpdate.getTotalDataProbableHeight()) {
            TimelineFastScroller.this.setVisibility(GONE);
            return;
        } else {
            TimelineFastScroller.this.setVisibility(VISIBLE);
        }

        // Total calculated position
        float scrollPosition = (this.bubble.getY() * maxScroll / scrollHeight) + dy;

        // Mapping of actual view height to calculated position on scroll
        float constrainedScrollPosition = Math.max(Math.min(((scrollHeight / maxScroll) * scrollPosition), scrollHeight), 0f);

        // Mapping position on actual view to position probable on our timeline list
        int positionY = (int) (scrollHeight * scrollPosition / maxScroll + scrollPosition) + this.bubble.getHeight();

        // Calculate actual position
        int position = onTimelineScrollUpdate.getProbablePositionFromDistance(positionY);
        // Same 1 to itemCount - 2 range as setPosition.
        if (position <= 0) {
            position = 1;
        }
        if (position >= recyclerView.getAdapter().getItemCount()) {
            position = recyclerView.getAdapter().getItemCount() - 2;
        }
        this.bubble.setY(constrainedScrollPosition);
        this.handle.setY(this.bubble.getY() + dp20);
        Log.d("scroll", " bubbleY: " + this.bubble.getY() + " scrollPosition: " + scrollPosition
                + " positionScrollY: " + positionY
                + " dyScrollPosition: " + this.scrollPosition
                + " position: " + position + " scrollHeight: " + scrollHeight + " count: " + maxScroll);
        OnTimelineScrollUpdate onTimelineScrollUpdate = (OnTimelineScrollUpdate) this.recyclerView.getAdapter();
        handle.setText(onTimelineScrollUpdate.onHeaderUpdate(position));
    }

    /**
     * Pivots at the handle's bottom-right corner so it grows out of that corner, with scale and
     * alpha running together. This set is not kept in currentAnimator, so a touch cannot cancel
     * it.
     */
    private void showHandle() {
        AnimatorSet animatorSet = new AnimatorSet();
        this.handle.setPivotX(this.handle.getWidth());
        this.handle.setPivotY(this.handle.getHeight());
        this.handle.setVisibility(View.VISIBLE);
        this.bubble.setVisibility(View.VISIBLE);
        Animator growerX = ObjectAnimator.ofFloat(this.handle, SCALE_X, new float[]{0.0F, 1.0F}).setDuration(HANDLE_ANIMATION_DURATION);
        Animator growerY = ObjectAnimator.ofFloat(this.handle, SCALE_Y, new float[]{0.0F, 1.0F}).setDuration(HANDLE_ANIMATION_DURATION);
        Animator alpha = ObjectAnimator.ofFloat(this.handle, ALPHA, new float[]{0.0F, 1.0F}).setDuration(HANDLE_ANIMATION_DURATION);
        animatorSet.playTogether(new Animator[]{growerX, growerY, alpha});
        animatorSet.start();
    }

    private void hideHandle() {
        // Kept so a touch can cancel it; end and cancel both leave bubble and handle GONE, so a
        // cancelled hide still hides.
        this.currentAnimator = new AnimatorSet();
        this.handle.setPivotX(this.handle.getWidth());
        this.handle.setPivotY(this.handle.getHeight());
        Animator shrinkerX = ObjectAnimator.ofFloat(this.handle, SCALE_X, new float[]{1.0F, 0.0F}).setDuration(HANDLE_ANIMATION_DURATION);
        Animator shrinkerY = ObjectAnimator.ofFloat(this.handle, SCALE_Y, new float[]{1.0F, 0.0F}).setDuration(HANDLE_ANIMATION_DURATION);
        Animator alpha = ObjectAnimator.ofFloat(this.handle, ALPHA, new float[]{1.0F, 0.0F}).setDuration(HANDLE_ANIMATION_DURATION);
        this.currentAnimator.playTogether(new Animator[]{shrinkerX, shrinkerY, alpha});
        this.currentAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                TimelineFastScroller.this.handle.setVisibility(View.GONE);
                TimelineFastScroller.this.bubble.setVisibility(View.GONE);
                TimelineFastScroller.this.currentAnimator = null;
            }

            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                TimelineFastScroller.this.handle.setVisibility(View.GONE);
                TimelineFastScroller.this.bubble.setVisibility(View.GONE);
                TimelineFastScroller.this.currentAnimator = null;
            }
        });
        this.currentAnimator.start();
    }

    /**
     * Posted with postDelayed and removed with removeCallbacks; running it starts the shrink
     * animation.
     */
    private class HandleHider implements Runnable {
        private HandleHider() {
        }

        public void run() {
            TimelineFastScroller.this.hideHandle();
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        private ScrollListener() {
        }

        /**
         * RecyclerView also calls this with dy 0 after a layout changes the visible range, which
         * still repositions the bubble and re-shows the handle. A visibility of 0 is View.VISIBLE.
         */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            TimelineFastScroller.this.scrollPosition = TimelineFastScroller.this.scrollPosition + (float) dy;
            TimelineFastScroller.this.setPositionViaScroll(dy);
            TimelineFastScroller.this.getHandler().removeCallbacks(TimelineFastScroller.this.handleHider);
            if (TimelineFastScroller.this.handle.getVisibility() != 0) {
                TimelineFastScroller.this.showHandle();
            }
        }

        /**
         * Each state change while the handle shows posts another delayed hide; the next onScrolled
         * removes all of them, so the handle goes two seconds after the last state change with no
         * scroll after it.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.d("onScrollStateChanged", "child positions height xxx " + newState);
            if (TimelineFastScroller.this.handle.getVisibility() == 0) {
                TimelineFastScroller.this.getHandler().postDelayed(TimelineFastScroller.this.handleHider, (long) HANDLE_HIDE_DELAY);
            }

        }
    }
}
