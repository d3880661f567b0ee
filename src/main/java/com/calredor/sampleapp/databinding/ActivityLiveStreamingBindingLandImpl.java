/*
 * Fills the same base fields as the LinearLayout-rooted variant, but for a layout whose root is a
 * FrameLayout and whose views take different slots. Construction runs mapBindings over 29 slots,
 * casts them into ActivityLiveStreamingBinding's constructor, links the included statistics
 * binding and requests a first pass. Setting StreamStatInfo, a whole-object change report or
 * invalidateAll marks bits in mDirtyFlags under the object's lock. executeBindings later snapshots
 * and clears those bits, hands the value to the include when the value or refresh bit is set, and
 * then runs the include's own bindings.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.BR;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.data.StreamStatInfo;

public class ActivityLiveStreamingBindingLandImpl extends ActivityLiveStreamingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twenty-nine slots, numbered 0 to 28; the include lives inside slot 1's view and its
        // binding fills slot 2, inflated from layout_stream_statistics.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(1, 
            new String[] {"layout_stream_statistics"},
            new int[] {2},
            new int[] {com.calredor.sampleapp.R.layout.layout_stream_statistics});
        // Here the stream holders take the first id slots, 3 and 4, and the toolbar follows at 13,
        // so slot numbers differ from the other variant even for the same ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.firstStreamHolder, 3);
        sViewsWithIds.put(R.id.secondStreamHolder, 4);
        sViewsWithIds.put(R.id.additionalDataHolderParent, 5);
        sViewsWithIds.put(R.id.additionalDataHolderOne, 6);
        sViewsWithIds.put(R.id.routeDataHolder, 7);
        sViewsWithIds.put(R.id.temperatureDataHolder, 8);
        sViewsWithIds.put(R.id.dividerOne, 9);
        sViewsWithIds.put(R.id.additionalDataHolderTwo, 10);
        sViewsWithIds.put(R.id.airPressureDataHolder, 11);
        sViewsWithIds.put(R.id.humidityDataHolder, 12);
        sViewsWithIds.put(R.id.toolBar, 13);
        sViewsWithIds.put(R.id.ivClose, 14);
        sViewsWithIds.put(R.id.tvTitle, 15);
        sViewsWithIds.put(R.id.ivHostProfileImage, 16);
        sViewsWithIds.put(R.id.ivLayoutChanger, 17);
        sViewsWithIds.put(R.id.layoutChangeMenuAnchor, 18);
        sViewsWithIds.put(R.id.ivEventView, 19);
        sViewsWithIds.put(R.id.iv_mic_on, 20);
        sViewsWithIds.put(R.id.iv_mic_off, 21);
        sViewsWithIds.put(R.id.timeLineScrollingHolder, 22);
        sViewsWithIds.put(R.id.tvNoNetwork, 23);
        sViewsWithIds.put(R.id.bottomControllers, 24);
        sViewsWithIds.put(R.id.tvStreamingDate, 25);
        sViewsWithIds.put(R.id.ivPlayPause, 26);
        sViewsWithIds.put(R.id.tvStreamingTime, 27);
        sViewsWithIds.put(R.id.tvPlaySpeed, 28);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 0 is the FrameLayout root and slot 1 the FrameLayout wrapping the include; neither has
     * a field in the base class.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityLiveStreamingBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is filled before the private constructor runs, which lets it read slots while
        // passing them to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityLiveStreamingBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 gives room for two watched objects, the StreamStatInfo at local field 0 and the
        // include at 1. Tracing the slots: bindings[6] is additionalDataHolderOne, bindings[3]
        // firstStreamHolder and bindings[23] tvNoNetwork.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[24]
            , (android.view.View) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[19]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[26]
            , (android.view.View) bindings[18]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (com.calredor.sampleapp.databinding.LayoutStreamStatisticsBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag now that mapping has located it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes this binding the container of the include, so the include's rebind requests go
        // through here.
        setContainedBinding(this.streamStatisticsContainer);
        // Lets later lookups from the root view find this binding.
        setRootTag(root);
        // Placed after every assignment, so the first requested pass sees all fields set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the bits with 0x4 alone, the full-refresh bit; executeBindings
                // forwards on it because 0x4 & 0x5 equals 0x4. On the constructor's call this also
                // drops the all-ones starting value.
                mDirtyFlags = 0x4L;
        }
        // The include keeps separate flags, so it is refreshed on its own as well.
        streamStatisticsContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first under the lock; only when they are clear does the
            // include get asked.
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
        // 46 is the one variable id handled, matching the id passed to notifyPropertyChanged
        // below; other ids leave variableSet false.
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
        // Re-points the listener for local field 0 at the new value before it is stored; with null
        // nothing stays registered.
        updateRegistration(0, StreamStatInfo);
        this.mStreamStatInfo = StreamStatInfo;
        synchronized(this) {
            // Bit 0x1 is added to any bits already pending, then listeners hear about property 46
            // and a rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the include observing under the same lifecycle owner as this binding.
        streamStatisticsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Dispatches on the registration slot: 0 for StreamStatInfo, 1 for the include; any other
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStreamStatInfo((StreamStatInfo) object, fieldId);
            case 1 :
                return onChangeStreamStatisticsContainer((com.calredor.sampleapp.databinding.LayoutStreamStatisticsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStreamStatInfo(StreamStatInfo StreamStatInfo, int fieldId) {
        // Only a report for BR._all sets the bit; a report for one property id returns false,
        // leaving the flags as they were.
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
                    // 0x2 does not pass the 0x5 mask in executeBindings, so this alone only causes
                    // the include's pending bindings to run.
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
            // The snapshot and reset happen in one locked step, so bits set by a concurrent change
            // survive into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Passes for 0x1, a new StreamStatInfo, or 0x4, a full refresh; flags of just 0x2 give 0x2
        // & 0x5 == 0 and skip the hand-off.
        if ((dirtyFlags & 0x5L) != 0) {

            this.streamStatisticsContainer.setStreamStatInfo(mStreamStatInfo);
        }
        // The include's bindings run every pass, after any new value has reached it.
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
