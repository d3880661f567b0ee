/*
 * Owns the imager grid. Once the RecyclerView can be measured, it builds the adapter, grid layout
 * manager and drag helper, and it rebuilds the layout manager whenever the UI state asks for a
 * different imager count. Drags go through the touch callback, which moves items in the shared
 * ImagerContainer and rebinds the affected cells; a drag that ends without moving becomes a long
 * press. Swap, data-change and UI-state callbacks update the same container and adapter, while
 * stream-info and end-stream clicks go to the listener. Because setup is posted, imagerAdapter and
 * layoutManager stay null until that runnable runs.
 */
package com.calredor.sampleapp.live.imager.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.longpressoption.LongPressOption;
import com.calredor.sampleapp.live.longpressoption.LongPressOptionListener;
import com.calredor.sampleapp.live.uiManager.OrientationInfo;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.calredor.sampleapp.live.uiManager.UiStateChangeListener;
import com.calredor.sampleapp.live.uiManager.UiType;
import com.smarter.ai.toolbox.TaggedLogger;

import javax.inject.Inject;

public class ImagerViewController implements LongPressOptionListener, UiStateChangeListener {

    /**
     * Created directly rather than injected, so it works even before the constructor's injection
     * call.
     */
    public TaggedLogger logger = new TaggedLogger("ImagerViewController");
    @Inject
    public ImagerContainer imagerContainer;
    @Inject
    public UiState uiState;
    /**
     * Replaced by a new instance on every layout change, and null until the posted setup runs.
     */
    public GridLayoutManager layoutManager;

    @Inject
    ImagerHeightEstimator imagerHeightEstimator;
    @Inject
    LiveViewState liveViewState;
    @Inject
    LongPressOption longPressOption;

    private ImagerViewControllerListener listener;
    private RecyclerView rvImagers;
    private ImagerAdapter imagerAdapter;
    /**
     * Drag is allowed in all four directions and swipe in none (the 0 flags).
     */
    private ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {

        // Set by onMove during a drag, then read and reset in clearView when the drag ends, to
        // tell a real move from a press-and-release.
        boolean hasMoved = false;

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder targetViewHolder) {
            hasMoved = true;
            ImagerAdapter adapter = (ImagerAdapter) recyclerView.getAdapter();
            int from = viewHolder.getAdapterPosition();
            int to = targetViewHolder.getAdapterPosition();

            logger.log("onMove >> from = " + from + ", to = " + to);
            if (adapter != null) {
                if (adapter.moveItem(from, to)) {
                    adapter.notifyItemMoved(from, to);
                    // Heights are recomputed right after the move is reported, so each holder is
                    // sized for its position after the move.
                    adapter.updateHeights();
                    // For example, dragging from 5 to 2 rebinds positions 3, 4 and 5, while
                    // dragging from 2 to 5 rebinds positions 2, 3 and 4.
                    int refreshFromPosition;
                    int numberOfItemToRefresh;
                    if (from > to) {
                        refreshFromPosition = to + 1;
                        numberOfItemToRefresh = from - to;
                    } else {
                        refreshFromPosition = from;
                        numberOfItemToRefresh = to - from;
                    }

                    logger.log("onMove >> fix > refreshFromPosition = " + refreshFromPosition + ", numberOfItemToRefresh = " + numberOfItemToRefresh);
                    // Rebind the items between the two positions so their indices are refreshed
                    for (int i = refreshFromPosition; i < (refreshFromPosition + numberOfItemToRefresh); i++) {
                        adapter.notifyItemRemoved(i);
                        adapter.notifyItemInserted(i);
                    }
                } else {
                    logger.log("move blocked for logo view holder");
                }
            } else {
                logger.error("imagerAdapter is null!");
            }
            // Returns true in every branch, including a blocked move and a missing adapter.
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            logger.log("onSwiped >> direction = " + direction);
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            logger.log("onSelectedChanged >> actionState = " + actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (viewHolder != null) {
                    // The dragged cell grows to 115% over 200 ms, and clearView shrinks it back to
                    // normal size in 50 ms.
                    viewHolder.itemView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(200).start();
                } else {
                    logger.error("onSelectedChanged >> viewHolder is null");
                }
            } else {
                logger.log("onSelectedChanged >> actionState is other than ACTION_STATE_DRAG");
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            logger.log("clearView >> called");
            viewHolder.itemView.animate().scaleX(1).scaleY(1).setDuration(50).start();
            if (hasMoved) {
                logger.log("clearView >> item is moved");
            } else {
                logger.log("clearView >> trigger long press event");
                // Only holders implementing View.OnLongClickListener get the long press. They
                // receive a null view argument, so their onLongClick must not rely on it.
                if (viewHolder instanceof View.OnLongClickListener) {
                    ((View.OnLongClickListener) viewHolder).onLongClick(null);
                }
            }
            // Reset after every drag, so the next drag counts as a press until onMove fires.
            hasMoved = false;
            super.clearView(recyclerView, viewHolder);
        }
    };

    /**
     * Order matters. Injection must come first because uiState and longPressOption are used right
     * after it. prepareRecyclerView only posts its work, so the adapter does not exist yet when
     * this constructor returns.
     */
    public ImagerViewController(RecyclerView rvImagers, ImagerViewControllerListener listener) {
        this.rvImagers = rvImagers;
        this.listener = listener;
        LiveViewInjector.get().getLiveViewGraph().inject(this);
        prepareRecyclerView();
        uiState.addUiStateChangeListener(this);
        this.longPressOption.setLongPressOptionListener(this);
    }

    private void prepareRecyclerView() {
        // Posting defers setup to a later UI-thread message, after the RecyclerView has had a
        // chance to be measured, so its real height feeds the height budget.
        rvImagers.post(() -> {
            imagerHeightEstimator.setTotalAllocatableHeight(rvImagers.getMeasuredHeight());

            // 801 is the adapter's stream view type; stream holders are not recycled
            rvImagers.getRecycledViewPool().setMaxRecycledViews(801, 0);

            // The adapter receives a fifth of the measured height; for example, 1000 px gives 200.
            imagerAdapter = new ImagerAdapter(rvImagers.getContext(), imagerContainer, rvImagers.getMeasuredHeight() / 5);
            layoutManager = createLayoutManager();
            rvImagers.setLayoutManager(layoutManager);
            rvImagers.setAdapter(imagerAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(rvImagers);
            // With no item animator, the remove-and-insert pairs used to rebind cells take effect
            // without animation.
            rvImagers.setItemAnimator(null);
        });
    }

    public synchronized void refreshLayoutToReadjustHeight() {
        // Waits 100 ms so the RecyclerView can be re-measured, then stores the new height and
        // reapplies the layout for the injected uiState. synchronized guards only the posting, not
        // the delayed work.
        rvImagers.postDelayed(() -> {
            imagerHeightEstimator.setTotalAllocatableHeight(rvImagers.getMeasuredHeight());
            changeLayout(uiState);
        }, 100);
    }

    public void changeLayout(@NonNull UiState uiState) {
        logger.log("changeLayout >> " + uiState.getUiType().name());
        // NineImage and TenImage both use the 10-item lookup, which gives every cell one span. UI
        // types not listed here leave the layout unchanged.
        switch (uiState.getUiType()) {
            case ZeroImage:
                changeImagerTo(0);
                break;
            case OneImage:
                changeImagerTo(1);
                break;
            case TwoImage:
                changeImagerTo(2);
                break;
            case ThreeImage:
                changeImagerTo(3);
                break;
            case FourImage:
                changeImagerTo(4);
                break;
            case FiveImage:
                changeImagerTo(5);
                break;
            case SevenImage:
                changeImagerTo(7);
                break;
            case NineImage:
            case TenImage:
                changeImagerTo(10);
                break;
            case SixteenImage:
                changeImagerTo(16);
                break;
        }
    }

    private void changeImagerTo(int numberOfStreams) {
        // A fresh layout manager is needed because its span count depends on the current UI type
        // and orientation. Setting it re-lays out every cell.
        layoutManager = createLayoutManager();
        layoutManager.setSpanSizeLookup(getSpanSizeLookupFor(numberOfStreams));
        rvImagers.setLayoutManager(layoutManager);
    }

    /**
     * Span sizes are relative to the column count from createLayoutManager, which is 2 in most
     * cases: returning 2 fills a row, and returning 1 fills half of it.
     */
    private GridLayoutManager.SpanSizeLookup getSpanSizeLookupFor(int numberOfStreams) {
        switch (numberOfStreams) {
            case 1:
                return new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 2;
                    }
                };
            case 2:
                if (OrientationInfo.isInLandscapeMode()) {
                    return new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return 1;
                        }
                    };
                } else {
                    return new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return 2;
                        }
                    };
                }
            // The first cell spans the full width and the rest pair up. With 5 items, row 1 is
            // item 0, row 2 is items 1–2 and row 3 is items 3–4.
            case 3:
            case 5:
            case 6:
            case 7:
                return new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                };
            case 0:
                return new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 0;
                    }
                };
            // Landscape gives a 2×2 grid. Portrait puts items 0 and 1 on rows of their own, with
            // items 2 and 3 side by side.
            case 4:
                if (OrientationInfo.isInLandscapeMode()) {
                    return new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return 1;
                        }
                    };
                } else {
                    return new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (position == 0 || position == 1) {
                                return 2;
                            } else {
                                return 1;
                            }
                        }
                    };
                }
            // One span per cell. With 4 columns (SixteenImage in landscape) this makes a 4×4 grid;
            // with 2 columns, ten items form five rows.
            default:
                return new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                };

        }
    }

    private GridLayoutManager createLayoutManager() {
        // Extra columns are used only in landscape: 3 for NineImage and 4 for SixteenImage. Every
        // other case, including those two types in portrait, gets 2.
        if (OrientationInfo.isInLandscapeMode()) {
            switch (uiState.getUiType()) {
                case NineImage:
                    return new GridLayoutManager(rvImagers.getContext(), 3);
                case SixteenImage:
                    return new GridLayoutManager(rvImagers.getContext(), 4);
            }
        }
        return new GridLayoutManager(rvImagers.getContext(), 2);
    }

    //Callbacks >>
    @Override
    public void onSwapImager(int fromIdx, int toIdx) {
        logger.log("onSwapImager > from = " + fromIdx + ", to = " + toIdx);
        // Posted so the container change and notifications run on the UI thread. If setup has not
        // run yet, neither the swap nor any notification happens.
        rvImagers.post(() -> {
            if (imagerAdapter != null) {
                imagerContainer.moveItem(fromIdx, toIdx);
                // moveItem swaps the two imagers, so only the cells at both indices are rebound
                imagerAdapter.notifyItemRemoved(fromIdx);
                imagerAdapter.notifyItemInserted(fromIdx);
                imagerAdapter.notifyItemRemoved(toIdx);
                imagerAdapter.notifyItemInserted(toIdx);
            } else {
                logger.error("onSwapImager >> imagerAdapter is null!");
            }
        });
    }

    @Override
    public void onClickStreamInfo(String serial) {
        // Stream-info clicks are forwarded unchanged to the listener.
        listener.onStreamStatisticsShowRequest(serial);
    }

    @Override
    public void onClickEndStream(String serial, int position) {
        listener.onEndStreamRequest(serial, position);
    }

    //CallBacks from Ui State >>
    @Override
    public void onUiStateChanged(UiState uiState) {
        if (!liveViewState.isLayoutChangedByUser()) { // To prevent auto layout change after user changes it.
            //To make sure that when default mode is landscape, keep one imager layout if there is only one imager
            if (OrientationInfo.isInLandscapeMode() && liveViewState.isSingleStream()) {
                // In landscape with a single stream, any requested layout other than OneImage is
                // replaced by OneImage on the shared state instead of being applied.
                if (uiState.getUiType() != UiType.OneImage) {
                    this.uiState.setUiType(UiType.OneImage);
                    // imagerAdapter is only set after the posted setup runs, so before that there
                    // is no adapter to notify.
                    if (imagerAdapter != null) {
                        imagerAdapter.notifyItemChanged(0);
                    }
                    logger.log("skipping auto layout change in landscape mode to keep one imager as default");
                } else {
                    changeLayout(uiState);
                }
            } else {
                changeLayout(uiState);
            }
        } else {
            logger.log("skipping auto layout change after user has changed it");
        }
    }

    @Override
    public void onUiDataChanged(int position) {
        if (imagerAdapter == null) {
            return;
        }
        // Removing and reinserting the one position rebinds only that cell. Calls made before
        // setup are ignored by the check above.
        imagerAdapter.notifyItemRemoved(position);
        imagerAdapter.notifyItemInserted(position);
    }
}
