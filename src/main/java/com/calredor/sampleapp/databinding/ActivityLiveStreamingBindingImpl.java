/*
 * Fills the fields of ActivityLiveStreamingBinding from a layout whose root is a LinearLayout, and
 * forwards the bound StreamStatInfo into the included statistics binding. The public constructor
 * has mapBindings walk the view tree into a 29-slot array, using sViewsWithIds for views with ids
 * and sIncludes for the include. The private constructor then casts those slots into the base
 * constructor. Changes are kept as bits in mDirtyFlags: setters, change callbacks and
 * invalidateAll set bits under the object's lock and request a rebind, and executeBindings reads
 * and clears them, pushes the value down and runs the include's pending work.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.BR;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.data.StreamStatInfo;

public class ActivityLiveStreamingBindingImpl extends ActivityLiveStreamingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The count 29 covers slots 0 to 28; the include sits inside the view at slot 1, its
        // binding goes into slot 2, and it is inflated from layout_stream_statistics.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(1, 
            new String[] {"layout_stream_statistics"},
            new int[] {2},
            new int[] {com.calredor.sampleapp.R.layout.layout_stream_statistics});
        // Each id-bearing view gets a fixed slot from 3 upward; slots 0 and 1 hold the root and
        // the include's parent, which are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 3);
        sViewsWithIds.put(R.id.ivClose, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.ivHostProfileImage, 6);
        sViewsWithIds.put(R.id.ivLayoutChanger, 7);
        sViewsWithIds.put(R.id.layoutChangeMenuAnchor, 8);
        sViewsWithIds.put(R.id.ivEventView, 9);
        sViewsWithIds.put(R.id.firstStreamHolder, 10);
        sViewsWithIds.put(R.id.tvNoNetwork, 11);
        sViewsWithIds.put(R.id.secondStreamHolder, 12);
        sViewsWithIds.put(R.id.additionalDataHolderParent, 13);
        sViewsWithIds.put(R.id.additionalDataHolderOne, 14);
        sViewsWithIds.put(R.id.routeDataHolder, 15);
        sViewsWithIds.put(R.id.temperatureDataHolder, 16);
        sViewsWithIds.put(R.id.dividerOne, 17);
        sViewsWithIds.put(R.id.additionalDataHolderTwo, 18);
        sViewsWithIds.put(R.id.airPressureDataHolder, 19);
        sViewsWithIds.put(R.id.humidityDataHolder, 20);
        sViewsWithIds.put(R.id.iv_mic_on, 21);
        sViewsWithIds.put(R.id.iv_mic_off, 22);
        sViewsWithIds.put(R.id.timeLineScrollingHolder, 23);
        sViewsWithIds.put(R.id.bottomControllers, 24);
        sViewsWithIds.put(R.id.tvStreamingDate, 25);
        sViewsWithIds.put(R.id.ivPlayPause, 26);
        sViewsWithIds.put(R.id.tvStreamingTime, 27);
        sViewsWithIds.put(R.id.tvPlaySpeed, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 0 is the root and slot 1 the FrameLayout that wraps the include; the base class has no
     * public field for either, so they are kept here.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public ActivityLiveStreamingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the filled array first, so the private constructor can cast slots
        // before any field is assigned; it uses the same count of 29 as sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityLiveStreamingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of watched objects: local field 0 for the StreamStatInfo and 1 for
        // the included binding, matching the cases in onFieldChange. Slots trace back to
        // sViewsWithIds, so bindings[14] is additionalDataHolderOne and bindings[2] is the
        // include's binding.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[24]
            , (android.view.View) bindings[17]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[26]
            , (android.view.View) bindings[8]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[12]
            , (com.calredor.sampleapp.databinding.LayoutStreamStatisticsBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Resets the root's tag to null once mapping has found the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding as the container of the included one, so a rebind the include asks
        // for is routed through this binding.
        setContainedBinding(this.streamStatisticsContainer);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Comes last so every field, streamStatisticsContainer included, is set before the first
        // pass is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone is the full-refresh bit, and executeBindings
                // treats it like a StreamStatInfo change because 0x4 & 0x5 is nonzero. The first
                // call, from the constructor, replaces the all-ones start value this way.
                mDirtyFlags = 0x4L;
        }
        // The include gets its own full refresh, since its dirty bits are kept apart from these.
        streamStatisticsContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock and before the include, so pending work here answers true
            // without asking the include.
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
        // Only id 46 is recognised, the same id setStreamStatInfo reports to
        // notifyPropertyChanged; any other id returns false so the caller can tell the variable
        // isn't part of this layout.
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
        // Moves the change listener for local field 0 from the old value to the new one before
        // storing it; a null value just drops the listener.
        updateRegistration(0, StreamStatInfo);
        this.mStreamStatInfo = StreamStatInfo;
        synchronized(this) {
            // OR keeps other pending bits; property 46 is then announced and a rebind requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the include observes with the same lifecycle owner as this binding.
        streamStatisticsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot used at registration: 0 is the StreamStatInfo and 1 the
        // included binding; true means a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeStreamStatInfo((StreamStatInfo) object, fieldId);
            case 1 :
                return onChangeStreamStatisticsContainer((com.calredor.sampleapp.databinding.LayoutStreamStatisticsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStreamStatInfo(StreamStatInfo StreamStatInfo, int fieldId) {
        // Only a whole-object change (BR._all) dirties the binding; a change reported for a single
        // property id returns false and leaves the flags unchanged.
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
                    // Bit 0x2 alone forwards nothing in executeBindings, since 0x2 & 0x5 is 0; it
                    // only leads to the include's pending work being run.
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
            // Reading and clearing under the lock means a change arriving during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 joins the StreamStatInfo bit 0x1 and the refresh bit 0x4: after setStreamStatInfo
        // the flags are 0x1, after invalidateAll 0x4, and either one passes.
        if ((dirtyFlags & 0x5L) != 0) {

            this.streamStatisticsContainer.setStreamStatInfo(mStreamStatInfo);
        }
        // Runs the included binding's pending work right after the value is handed over, whether
        // or not anything was forwarded.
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
