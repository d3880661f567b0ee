/*
 * Binds the live-view layout whose root is a LinearLayout and forwards streamStatistics into the
 * included live_view_stream_statistics binding. mapBindings fills 10 slots: the root, the
 * FrameLayout holding the include, the include's binding and seven views with ids. The private
 * constructor passes these to ActivityLiveViewBinding in that class's parameter order.
 * setStreamStatistics stores and observes the value and sets flag 0x1, while invalidateAll sets
 * 0x4. executeBindings pushes the value to the child whenever either flag is set, then runs the
 * child's own pending work.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.BR;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.stream.statistics.StreamStatistics;

public class ActivityLiveViewBindingImpl extends ActivityLiveViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 10 slots in total: root 0, container 1, include 2, and IDs 3 to 9. This count must
        // equal the one passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The include sits inside slot 1 and its binding goes to slot 2, so id numbering starts at
        // 3.
        sIncludes.setIncludes(1, 
            new String[] {"live_view_stream_statistics"},
            new int[] {2},
            new int[] {com.calredor.sampleapp.R.layout.live_view_stream_statistics});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 3);
        sViewsWithIds.put(R.id.rvImagers, 4);
        sViewsWithIds.put(R.id.vLongPressAnchor, 5);
        sViewsWithIds.put(R.id.tvNoNetwork, 6);
        sViewsWithIds.put(R.id.bottomLayout, 7);
        sViewsWithIds.put(R.id.streamTimelineValuePicker, 8);
        sViewsWithIds.put(R.id.bottomControllers, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityLiveViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers and argument positions differ: bottomControllers (slot 9) is the first view
     * argument and rvImagers (slot 4) the third, so changing sViewsWithIds means changing these
     * casts to match.
     */
    private ActivityLiveViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 2 reserves observer slots: 0 for streamStatistics and 1 for the included
        // container.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.calredor.sampleapp.databinding.LiveViewStreamStatisticsBinding) bindings[2]
            , (com.calredor.sampleapp.live.timeline.StreamTimelineValuePicker) bindings[8]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[5]
            );
        // The cast requires this layout's root to be a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Routes the child's rebind requests through this binding, so both update in one pass.
        setContainedBinding(this.streamStatisticsContainer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full invalidation uses 0x4, which the 0x5 mask in executeBindings treats the
                // same as a new value.
                mDirtyFlags = 0x4L;
        }
        streamStatisticsContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending child work keeps this binding pending even when its own flags are clear.
        if (streamStatisticsContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 47 matches the id passed to notifyPropertyChanged below; any other id returns false.
        if (47 == variableId) {
            setStreamStatistics((StreamStatistics) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStreamStatistics(@Nullable StreamStatistics StreamStatistics) {
        // Replaces the observer in slot 0, so change events from the old value stop reaching this
        // binding.
        updateRegistration(0, StreamStatistics);
        this.mStreamStatistics = StreamStatistics;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so its lifecycle-aware observers follow the same
        // lifecycle as this binding's.
        streamStatisticsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStreamStatistics((StreamStatistics) object, fieldId);
            case 1 :
                return onChangeStreamStatisticsContainer((com.calredor.sampleapp.databinding.LiveViewStreamStatisticsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStreamStatistics(StreamStatistics StreamStatistics, int fieldId) {
        // Only BR._all marks the value dirty; notifications for a single property are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStreamStatisticsContainer(com.calredor.sampleapp.databinding.LiveViewStreamStatisticsBinding StreamStatisticsContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets only 0x2, which the 0x5 mask below excludes, so the value is not pushed
                    // again.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh flags for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.streamStatisticsContainer.setStreamStatistics(mStreamStatistics);
        }
        // Runs the child on every pass, even when the value was not pushed.
        executeBindingsOn(streamStatisticsContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): streamStatistics
        flag 1 (0x2L): streamStatisticsContainer
        flag 2 (0x4L): null
    flag mapping end*/
}
