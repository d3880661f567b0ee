/*
 * Forwards streamStatInfo into the included layout_stream_statistics binding and keeps both
 * bindings in one update cycle. setStreamStatInfo stores the value, registers it in observer slot
 * 0 and sets flag 0x1. invalidateAll sets 0x4 and invalidates the child as well. executeBindings
 * snapshots and clears the flags under the lock, pushes the stored value to the child when 0x1 or
 * 0x4 is set, and then always runs the child's own pending work.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.BR;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.data.StreamStatInfo;

public class ActivityFourStreamBindingImpl extends ActivityFourStreamBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 3 slots in total: root 0, container 1 and include 2. No other view is bound.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits inside slot 1, the inner FrameLayout, and its binding is placed in slot
        // 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_stream_statistics"},
            new int[] {2},
            new int[] {com.calredor.sampleapp.R.layout.layout_stream_statistics});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityFourStreamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityFourStreamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 2 reserves observer slots: 0 for streamStatInfo and 1 for the included
        // container.
        super(bindingComponent, root, 2
            , (com.calredor.sampleapp.databinding.LayoutStreamStatisticsBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the child to this binding, so its rebind requests are handled in this binding's
        // pass rather than on their own.
        setContainedBinding(this.streamStatisticsContainer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone is enough to push the value on the next pass, because
                // executeBindings tests the mask 0x5.
                mDirtyFlags = 0x4L;
        }
        // The child keeps its own flags, so it has to be invalidated separately.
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
        if (streamStatisticsContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 46 is the same id passed to notifyPropertyChanged in setStreamStatInfo; any other id
        // returns false and changes nothing.
        if (46 == variableId) {
            setStreamStatInfo((StreamStatInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStreamStatInfo(@Nullable StreamStatInfo StreamStatInfo) {
        // Moves the slot-0 observer from the previous value to the new one; with a null value
        // nothing is observed.
        updateRegistration(0, StreamStatInfo);
        this.mStreamStatInfo = StreamStatInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        streamStatisticsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStreamStatInfo((StreamStatInfo) object, fieldId);
            case 1 :
                return onChangeStreamStatisticsContainer((com.calredor.sampleapp.databinding.LayoutStreamStatisticsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStreamStatInfo(StreamStatInfo StreamStatInfo, int fieldId) {
        // Only a whole-object change (BR._all) marks the value dirty; a notification for a single
        // property returns false and is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStreamStatisticsContainer(com.calredor.sampleapp.databinding.LayoutStreamStatisticsBinding StreamStatisticsContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 lies outside the 0x5 mask, so a container change does not push the value
                    // again; the child still runs through executeBindingsOn.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after only setStreamStatInfo the snapshot is 0x1, and 0x1 & 0x5 = 0x1, so the
        // value is pushed; with only 0x2 set, 0x2 & 0x5 = 0 and the push is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

            this.streamStatisticsContainer.setStreamStatInfo(mStreamStatInfo);
        }
        executeBindingsOn(streamStatisticsContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): streamStatInfo
        flag 1 (0x2L): streamStatisticsContainer
        flag 2 (0x4L): null
    flag mapping end*/
}
