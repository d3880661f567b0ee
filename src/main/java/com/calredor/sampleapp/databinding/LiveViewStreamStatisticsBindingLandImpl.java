/*
 * Binds one StreamStatistics object to a statistics panel through the androidx data binding
 * runtime, tracking what needs redrawing in a single mDirtyFlags long. Construction resolves 28
 * views with mapBindings, passes most of them to the base binding, clears their tags and calls
 * invalidateAll. setStreamStatistics and the property callbacks arriving through onFieldChange
 * only set bits and request a rebind. executeBindings then swaps the bits out under the lock and
 * rewrites the views whose masks match, with bit 16 marking a full refresh.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

public class LiveViewStreamStatisticsBindingLandImpl extends LiveViewStreamStatisticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by layout id fill slots 15 to 27; the views whose tags are cleared below fill
     * slots 0 to 14, for 28 slots in all.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statLinearLayout, 15);
        sViewsWithIds.put(R.id.connectionText, 16);
        sViewsWithIds.put(R.id.connectionType, 17);
        sViewsWithIds.put(R.id.latencyText, 18);
        sViewsWithIds.put(R.id.layoutReceivedInfo, 19);
        sViewsWithIds.put(R.id.transferRateText, 20);
        sViewsWithIds.put(R.id.frameRateText, 21);
        sViewsWithIds.put(R.id.connectionPacketReceived, 22);
        sViewsWithIds.put(R.id.qualityReceiverText, 23);
        sViewsWithIds.put(R.id.qualityLevel, 24);
        sViewsWithIds.put(R.id.tvDurationLabel, 25);
        sViewsWithIds.put(R.id.aiModelNameLabel, 26);
        sViewsWithIds.put(R.id.aiModelVersionLabel, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * Slots 11 and 13 hold two containers kept only by this class; their visibility tracks the AI
     * container name and version visibility values.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView13;

    /**
     * mapBindings must fill all 28 slots before the private constructor runs, because that
     * constructor reads views straight out of the array.
     */
    public LiveViewStreamStatisticsBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 tells the base class there is one observed object, the one registered in slot 0 by
     * setStreamStatistics; the views follow as positional arguments cast to the expected types.
     */
    private LiveViewStreamStatisticsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[25]
            );
        // Clears the binding tags mapBindings relied on, leaving them null for any other code that
        // reads view tags.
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
        // These two containers are not handed to the base constructor, so they are cast and
        // untagged here.
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.statStreamLayout.setTag(null);
        this.tvCameraName.setTag(null);
        this.tvDurationData.setTag(null);
        // Links this binding to the root view so the binding can be found from that view later.
        setRootTag(root);
        // The field initializer left mDirtyFlags as all ones; invalidateAll narrows it to 0x10000,
        // which still matches every mask, so the first pass binds every view.
        invalidateAll();
    }

    /**
     * Bit 16 alone refreshes everything, since each mask in executeBindings includes 0x10000.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending; reading under the lock keeps this consistent with the
     * synchronized writers.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 47 is accepted; any other id returns false without touching state, and a value of
     * the wrong type for 47 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 47 is the generated id of the streamStatistics variable
        if (47 == variableId) {
            setStreamStatistics((com.calredor.sampleapp.live.stream.statistics.StreamStatistics) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0, which every mask includes, so replacing the object rebinds all views; with null
     * each text becomes null and each visibility 0.
     */
    @Override
    public void setStreamStatistics(@Nullable com.calredor.sampleapp.live.stream.statistics.StreamStatistics streamStatistics) {
        // Re-registers the slot 0 listener on the new object and drops it from the old one, so
        // only the current object's changes reach onFieldChange.
        updateRegistration(0, streamStatistics);
        this.mStreamStatistics = streamStatistics;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that streamStatistics changed, then schedules
        // executeBindings instead of running it immediately.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Only slot 0 is observed, so other localFieldIds return false; returning true is what makes
     * the runtime schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStreamStatistics((com.calredor.sampleapp.live.stream.statistics.StreamStatistics) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated ids of the observable properties of StreamStatistics
    private boolean onChangeStreamStatistics(com.calredor.sampleapp.live.stream.statistics.StreamStatistics streamStatistics, int fieldId) {
        // A recognised id sets one bit from the flag mapping; for example fieldId 8 sets 0x4, the
        // cameraNameVisibility bit, matched only by mask 0x10005, so only tvCameraName's
        // visibility is reapplied, and id 0 sets bit 0, rebinding everything.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 43) {
            // fieldId 43 maps to 0x800, the streamDuration bit, so only tvDurationData is
            // rewritten under mask 0x10801.
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // Ids with no mapping leave the flags unchanged and return false, so no rebind follows.
        return false;
    }

    /**
     * Each value is fetched only when its mask matches, and each view is written under the
     * identical mask, so untouched properties cost neither a getter call nor a view update.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags to 0 in the same locked step keeps changes that land during binding
        // as new bits for the next pass rather than losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String streamDuration = null;
        // A single read of mStreamStatistics keeps the whole pass on one object even if it is
        // replaced while this runs.
        com.calredor.sampleapp.live.stream.statistics.StreamStatistics streamStatistics = mStreamStatistics;
        java.lang.String currentReceiverQualityData = null;
        java.lang.String currentTransferRateData = null;
        // With a null streamStatistics these stay at their defaults, so texts are cleared with
        // null and visibilities become 0, the value of View.VISIBLE.
        int cameraNameVisibility = 0;
        java.lang.String currentLatencyData = null;
        java.lang.String cameraName = null;
        int aiContainerVersionVisibility = 0;
        int aiContainerNameVisibility = 0;
        java.lang.String currentPacketReceivedData = null;
        java.lang.String currentFrameRateData = null;
        java.lang.String currentQualityLevel = null;
        java.lang.String currentConnectionTypeData = null;
        java.lang.String aiContainerVersion = null;
        java.lang.String currentConnectionData = null;
        java.lang.String aiContainerName = null;

        // 0x1ffff is bits 0 to 16, so the reads are skipped only when nothing was flagged.
        if ((dirtyFlags & 0x1ffffL) != 0) {
                // Mask 0x10201 is bits 0, 9 and 16; after fieldId 5 sets only 0x8000 this test
                // fails and the receiver quality text is neither read nor written, while mask
                // 0x18001 passes and aiContainerVersion is read.
                if ((dirtyFlags & 0x10201L) != 0) {
                        if (streamStatistics != null) {
                            currentReceiverQualityData = streamStatistics.getCurrentReceiverQualityData();
                        }
                }
                if ((dirtyFlags & 0x10003L) != 0) {
                        if (streamStatistics != null) {
                            cameraName = streamStatistics.getCameraName();
                        }
                }
                if ((dirtyFlags & 0x14001L) != 0) {
                        if (streamStatistics != null) {
                            aiContainerVersionVisibility = streamStatistics.getAiContainerVersionVisibility();
                        }
                }
                if ((dirtyFlags & 0x11001L) != 0) {
                        if (streamStatistics != null) {
                            aiContainerNameVisibility = streamStatistics.getAiContainerNameVisibility();
                        }
                }
                if ((dirtyFlags & 0x10401L) != 0) {
                        if (streamStatistics != null) {
                            currentQualityLevel = streamStatistics.getCurrentQualityLevel();
                        }
                }
                if ((dirtyFlags & 0x10081L) != 0) {
                        if (streamStatistics != null) {
                            currentFrameRateData = streamStatistics.getCurrentFrameRateData();
                        }
                }
                if ((dirtyFlags & 0x10021L) != 0) {
                        if (streamStatistics != null) {
                            currentLatencyData = streamStatistics.getCurrentLatencyData();
                        }
                }
                if ((dirtyFlags & 0x10101L) != 0) {
                        if (streamStatistics != null) {
                            currentPacketReceivedData = streamStatistics.getCurrentPacketReceivedData();
                        }
                }
                if ((dirtyFlags & 0x10005L) != 0) {
                        if (streamStatistics != null) {
                            cameraNameVisibility = streamStatistics.getCameraNameVisibility();
                        }
                }
                if ((dirtyFlags & 0x10801L) != 0) {
                        if (streamStatistics != null) {
                            streamDuration = streamStatistics.getStreamDuration();
                        }
                }
                if ((dirtyFlags & 0x18001L) != 0) {
                        if (streamStatistics != null) {
                            aiContainerVersion = streamStatistics.getAiContainerVersion();
                        }
                }
                if ((dirtyFlags & 0x10009L) != 0) {
                        if (streamStatistics != null) {
                            currentConnectionData = streamStatistics.getCurrentConnectionData();
                        }
                }
                if ((dirtyFlags & 0x12001L) != 0) {
                        if (streamStatistics != null) {
                            aiContainerName = streamStatistics.getAiContainerName();
                        }
                }
                if ((dirtyFlags & 0x10041L) != 0) {
                        if (streamStatistics != null) {
                            currentTransferRateData = streamStatistics.getCurrentTransferRateData();
                        }
                }
                if ((dirtyFlags & 0x10011L) != 0) {
                        if (streamStatistics != null) {
                            currentConnectionTypeData = streamStatistics.getCurrentConnectionTypeData();
                        }
                }
        }
        // Write masks mirror the read masks one for one, so a local still holding its default
        // because its bits were clear never reaches a view.
        if ((dirtyFlags & 0x12001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aiModelName, aiContainerName);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aiModelVersion, aiContainerVersion);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentConnection, currentConnectionData);
        }
        if ((dirtyFlags & 0x10011L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentConnectionType, currentConnectionTypeData);
        }
        if ((dirtyFlags & 0x10081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentFrameRate, currentFrameRateData);
        }
        if ((dirtyFlags & 0x10021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentLatency, currentLatencyData);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentPacketReceived, currentPacketReceivedData);
        }
        if ((dirtyFlags & 0x10401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentQualityLevelReceived, currentQualityLevel);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentReceiverQuality, currentReceiverQualityData);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTransferRate, currentTransferRateData);
        }
        // Masks 0x11001 and 0x14001 add bits 12 and 14, so each container is shown or hidden as a
        // whole when its own visibility value changes.
        if ((dirtyFlags & 0x11001L) != 0) {
            this.mboundView11.setVisibility(aiContainerNameVisibility);
        }
        if ((dirtyFlags & 0x14001L) != 0) {
            this.mboundView13.setVisibility(aiContainerVersionVisibility);
        }
        if ((dirtyFlags & 0x10003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCameraName, cameraName);
        }
        // Text and visibility of tvCameraName use bits 1 and 2 separately, so changing one does
        // not rewrite the other.
        if ((dirtyFlags & 0x10005L) != 0) {
            this.tvCameraName.setVisibility(cameraNameVisibility);
        }
        if ((dirtyFlags & 0x10801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDurationData, streamDuration);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): streamStatistics
        flag 1 (0x2L): streamStatistics.cameraName
        flag 2 (0x4L): streamStatistics.cameraNameVisibility
        flag 3 (0x8L): streamStatistics.currentConnectionData
        flag 4 (0x10L): streamStatistics.currentConnectionTypeData
        flag 5 (0x20L): streamStatistics.currentLatencyData
        flag 6 (0x40L): streamStatistics.currentTransferRateData
        flag 7 (0x80L): streamStatistics.currentFrameRateData
        flag 8 (0x100L): streamStatistics.currentPacketReceivedData
        flag 9 (0x200L): streamStatistics.currentReceiverQualityData
        flag 10 (0x400L): streamStatistics.currentQualityLevel
        flag 11 (0x800L): streamStatistics.streamDuration
        flag 12 (0x1000L): streamStatistics.aiContainerNameVisibility
        flag 13 (0x2000L): streamStatistics.aiContainerName
        flag 14 (0x4000L): streamStatistics.aiContainerVersionVisibility
        flag 15 (0x8000L): streamStatistics.aiContainerVersion
        flag 16 (0x10000L): invalidate all
    flag mapping end*/
}
