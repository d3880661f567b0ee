/*
 * Shows a StreamStatInfo object in a statistics layout whose root is a ScrollView. Its text values
 * go into text views, and two visibility values go into two linear layouts. The constructor maps
 * the view tree into a 27-slot array, passes the views to the superclass, clears their tags and
 * marks everything dirty. setStreamStatInfo and onChangeStreamStatInfo set bits in mDirtyFlags
 * while holding the lock on this, then ask for a rebind. executeBindings later takes and clears
 * those bits and rewrites only the views whose bits are set. Bit 0 stands for the whole object and
 * bit 14 for a full refresh, so either bit updates every view.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;

/**
 * Only one observable object is tracked here: the StreamStatInfo at local field id 0. That matches
 * the field count of 1 that the constructor passes to the superclass.
 */
public class LayoutStreamStatisticsBindingImpl extends LayoutStreamStatisticsBinding  {

    /**
     * Null because this layout includes no other binding layouts, so mapBindings has no included
     * layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound value are looked up by id into fixed slots 14 to 26
        // of the bindings array. The bound views and the root take the slots below 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statLinearLayout, 14);
        sViewsWithIds.put(R.id.connectionText, 15);
        sViewsWithIds.put(R.id.connectionType, 16);
        sViewsWithIds.put(R.id.latencyText, 17);
        sViewsWithIds.put(R.id.layoutReceivedInfo, 18);
        sViewsWithIds.put(R.id.transferRateText, 19);
        sViewsWithIds.put(R.id.frameRateText, 20);
        sViewsWithIds.put(R.id.connectionPacketReceived, 21);
        sViewsWithIds.put(R.id.qualityReceiverText, 22);
        sViewsWithIds.put(R.id.qualityLevel, 23);
        sViewsWithIds.put(R.id.tvDurationLabel, 24);
        sViewsWithIds.put(R.id.aiModelNameLabel, 25);
        sViewsWithIds.put(R.id.aiModelVersionLabel, 26);
    }
    // views
    private final android.widget.LinearLayout mboundView10;
    /**
     * These two layouts have no public field. They are kept only so executeBindings can set their
     * visibility from the two AI container visibility values.
     */
    private final android.widget.LinearLayout mboundView12;

    public LayoutStreamStatisticsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the length of the bindings array, which covers slots 0 to 26. A slot index used
        // below that is past 26 would fail with an index error.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private LayoutStreamStatisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must follow the superclass constructor's parameter order, not slot order.
        // For example, slot 11 comes before slot 25 because of the order of the parameters they
        // fill.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            );
        // The tags on the bound views were only needed to locate them while mapping. Clearing them
        // leaves the views' tags free.
        this.aiModelName.setTag(null);
        this.aiModelVersion.setTag(null);
        this.currentConnection.setTag(null);
        this.currentConnectionType.setTag(null);
        this.currentFrameRate.setTag(null);
        this.currentLatency.setTag(null);
        this.currentPacketReceived.setTag(null);
        this.currentQualityLevelReceived.setTag(null);
        this.currentReceiverQuality.setTag(null);
        this.currentTransferRate.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.statStreamLayout.setTag(null);
        this.tvDurationData.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // finds this instance instead of mapping again.
        setRootTag(root);
        // Must run last, after every view field is assigned, because it schedules executeBindings,
        // which writes to those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces, rather than adds to, any pending bits with bit 14 alone. Every
                // mask in executeBindings contains 0x4000, so the next pass rewrites every view.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read is made under the same lock as the writers. The result is true while any
            // bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Starts as true and becomes false only for an unknown id. That lets the caller tell
        // whether the variable belongs to this layout.
        boolean variableSet = true;
        // 46 is the binding id of streamStatInfo
        if (46 == variableId) {
            setStreamStatInfo((com.calredor.sampleapp.stream.data.StreamStatInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStreamStatInfo(@Nullable com.calredor.sampleapp.stream.data.StreamStatInfo StreamStatInfo) {
        // Moves change listening at local field 0 from the previous object to this one, so
        // property changes on the new object reach onFieldChange.
        updateRegistration(0, StreamStatInfo);
        this.mStreamStatInfo = StreamStatInfo;
        synchronized(this) {
            // Bit 0 means the whole object was replaced. It is part of every mask, so all views
            // are read again.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property 46, the streamStatInfo variable, has a new
        // value.
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered field. Any other id returns false, and no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeStreamStatInfo((com.calredor.sampleapp.stream.data.StreamStatInfo) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id reported by the StreamStatInfo into one dirty bit and returns true so a
     * rebind follows. Id 0 sets bit 0, which rereads everything. Other ids set one bit each, as
     * listed in the flag mapping. For example, id 43 sets 0x200, and the next pass then only
     * rewrites tvDurationData. An id not listed returns false and sets no bit.
     */
    private boolean onChangeStreamStatInfo(com.calredor.sampleapp.stream.data.StreamStatInfo StreamStatInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one locked block. A change that arrives during
        // this pass therefore sets fresh bits for a later pass instead of being cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The object is read into a local once, so every getter below works on the same instance
        // even if setStreamStatInfo runs meanwhile.
        com.calredor.sampleapp.stream.data.StreamStatInfo streamStatInfo = mStreamStatInfo;
        // These defaults remain when streamStatInfo is null. The text views then receive null, and
        // both visibility values stay 0, which is View.VISIBLE.
        java.lang.String aiContainerVersion = null;
        java.lang.String currentConnectionData = null;
        java.lang.String currentQualityLevelData = null;
        java.lang.String currentPacketReceivedData = null;
        int aiContainerNameVisibility = 0;
        java.lang.String currentConnectionTypeData = null;
        java.lang.String currentLatencyData = null;
        int aiContainerVersionVisibility = 0;
        java.lang.String streamDuration = null;
        java.lang.String currentTransferRateData = null;
        java.lang.String currentReceiverQualityData = null;
        java.lang.String currentFrameRateData = null;
        java.lang.String aiContainerName = null;

        // 0x7fff covers bits 0 to 14, so any pending bit leads into this block. The getters are
        // called only when the object is not null.
        if ((dirtyFlags & 0x7fffL) != 0) {



                    // read streamStatInfo != null
                    boolean streamStatInfoJavaLangObjectNull = false;



                    streamStatInfoJavaLangObjectNull = (streamStatInfo) != (null);
                    if (streamStatInfoJavaLangObjectNull) {



                        // Each getter runs only when its own bit, bit 0 or bit 14 is set. For
                        // example, 0x6001 is bit 13 for aiContainerVersion plus bits 14 and 0, so
                        // a change to aiContainerName alone, which is 0x800, skips it.
                        if ((dirtyFlags & 0x6001L) != 0) {
                            aiContainerVersion = streamStatInfo.getAiContainerVersion();
                        }
                        if ((dirtyFlags & 0x4003L) != 0) {
                            currentConnectionData = streamStatInfo.getCurrentConnectionData();
                        }
                        if ((dirtyFlags & 0x4101L) != 0) {
                            currentQualityLevelData = streamStatInfo.getCurrentQualityLevel();
                        }
                        if ((dirtyFlags & 0x4041L) != 0) {
                            currentPacketReceivedData = streamStatInfo.getCurrentPacketReceivedData();
                        }
                        if ((dirtyFlags & 0x4401L) != 0) {
                            aiContainerNameVisibility = streamStatInfo.getAiContainerNameVisibility();
                        }
                        if ((dirtyFlags & 0x4005L) != 0) {
                            currentConnectionTypeData = streamStatInfo.getCurrentConnectionTypeData();
                        }
                        if ((dirtyFlags & 0x4009L) != 0) {
                            currentLatencyData = streamStatInfo.getCurrentLatencyData();
                        }
                        if ((dirtyFlags & 0x5001L) != 0) {
                            aiContainerVersionVisibility = streamStatInfo.getAiContainerVersionVisibility();
                        }
                        if ((dirtyFlags & 0x4201L) != 0) {
                            streamDuration = streamStatInfo.getStreamDuration();
                        }
                        if ((dirtyFlags & 0x4011L) != 0) {
                            currentTransferRateData = streamStatInfo.getCurrentTransferRateData();
                        }
                        if ((dirtyFlags & 0x4081L) != 0) {
                            currentReceiverQualityData = streamStatInfo.getCurrentReceiverQualityData();
                        }
                        if ((dirtyFlags & 0x4021L) != 0) {
                            currentFrameRateData = streamStatInfo.getCurrentFrameRateData();
                        }
                        if ((dirtyFlags & 0x4801L) != 0) {
                            aiContainerName = streamStatInfo.getAiContainerName();
                        }
                    }
        }
        // Each write uses the same mask as the matching read, so a view is written only in a pass
        // that read its value. For example, id 11 sets 0x4, which matches only 0x4005, so only
        // currentConnectionType is written.
        if ((dirtyFlags & 0x4801L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aiModelName, aiContainerName);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aiModelVersion, aiContainerVersion);
        }
        if ((dirtyFlags & 0x4003L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentConnection, currentConnectionData);
        }
        if ((dirtyFlags & 0x4005L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentConnectionType, currentConnectionTypeData);
        }
        if ((dirtyFlags & 0x4021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentFrameRate, currentFrameRateData);
        }
        if ((dirtyFlags & 0x4009L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentLatency, currentLatencyData);
        }
        if ((dirtyFlags & 0x4041L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentPacketReceived, currentPacketReceivedData);
        }
        if ((dirtyFlags & 0x4101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentQualityLevelReceived, currentQualityLevelData);
        }
        if ((dirtyFlags & 0x4081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentReceiverQuality, currentReceiverQualityData);
        }
        if ((dirtyFlags & 0x4011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTransferRate, currentTransferRateData);
        }
        if ((dirtyFlags & 0x4401L) != 0) {

            // The int from the getter goes to setVisibility unchanged, so the getter must return a
            // View visibility constant.
            this.mboundView10.setVisibility(aiContainerNameVisibility);
        }
        if ((dirtyFlags & 0x5001L) != 0) {

            this.mboundView12.setVisibility(aiContainerVersionVisibility);
        }
        if ((dirtyFlags & 0x4201L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDurationData, streamDuration);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): streamStatInfo
        flag 1 (0x2L): streamStatInfo.currentConnectionData
        flag 2 (0x4L): streamStatInfo.currentConnectionTypeData
        flag 3 (0x8L): streamStatInfo.currentLatencyData
        flag 4 (0x10L): streamStatInfo.currentTransferRateData
        flag 5 (0x20L): streamStatInfo.currentFrameRateData
        flag 6 (0x40L): streamStatInfo.currentPacketReceivedData
        flag 7 (0x80L): streamStatInfo.currentReceiverQualityData
        flag 8 (0x100L): streamStatInfo.currentQualityLevel
        flag 9 (0x200L): streamStatInfo.streamDuration
        flag 10 (0x400L): streamStatInfo.aiContainerNameVisibility
        flag 11 (0x800L): streamStatInfo.aiContainerName
        flag 12 (0x1000L): streamStatInfo.aiContainerVersionVisibility
        flag 13 (0x2000L): streamStatInfo.aiContainerVersion
        flag 14 (0x4000L): null
    flag mapping end*/
}
