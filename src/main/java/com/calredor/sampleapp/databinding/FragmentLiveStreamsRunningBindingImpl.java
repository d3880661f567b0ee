/*
 * Links the running stream screen's two text views to a RunningStreamData value that is observed
 * as local field 0. Replacing the value, or a property change it reports, sets bits in
 * mDirtyFlags. executeBindings takes those bits and rewrites only the texts whose masks they
 * touch: streamTransitionState from getStreamTransitionState and streamLabel from getStreamSource.
 * The other views are only captured by the constructor into the base class fields.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;

public class FragmentLiveStreamsRunningBindingImpl extends FragmentLiveStreamsRunningBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids 3 to 7 map to slots; slots 0 to 2 are the root and the two tagged text views, so
     * mapBindings allocates eight.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tempReceiverLayout, 3);
        sViewsWithIds.put(R.id.receiverMyStream, 4);
        sViewsWithIds.put(R.id.drawView, 5);
        sViewsWithIds.put(R.id.senderMyStream, 6);
        sViewsWithIds.put(R.id.informationStreamLayout, 7);
    }

    public FragmentLiveStreamsRunningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentLiveStreamsRunningBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, doubles as tempStreamLayout; a local field count of 1 reserves the
        // observed RunningStreamData.
        super(bindingComponent, root, 1
            , (com.calredor.sampleapp.stream.drawbox.DrawView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (com.calredor.sampleapp.stream.customview.VideoTextureView) bindings[4]
            , (com.zaldator.sipcontact.VideoRecordView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the layout tags on the views found by tag once they are captured.
        this.streamLabel.setTag(null);
        this.streamTransitionState.setTag(null);
        this.tempStreamLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is used only here and lies in both 0xb and 0xd, so the first pass sets both
                // texts.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 37 matches the id that setRunningStreamInfo notifies; any other id returns false without
        // effect.
        if (37 == variableId) {
            setRunningStreamInfo((com.calredor.sampleapp.stream.data.RunningStreamData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRunningStreamInfo(@Nullable com.calredor.sampleapp.stream.data.RunningStreamData RunningStreamInfo) {
        // Moves the listener to the new value so its property notifications reach onFieldChange as
        // local field 0.
        updateRegistration(0, RunningStreamInfo);
        this.mRunningStreamInfo = RunningStreamInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRunningStreamInfo((com.calredor.sampleapp.stream.data.RunningStreamData) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true for ids 0, 48 and 45 to request a rebind; any other property change is ignored.
     */
    private boolean onChangeRunningStreamInfo(com.calredor.sampleapp.stream.data.RunningStreamData RunningStreamInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps changes made during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calredor.sampleapp.stream.data.RunningStreamData runningStreamInfo = mRunningStreamInfo;
        java.lang.String runningStreamInfoStreamTransitionState = null;
        java.lang.String runningStreamInfoStreamSource = null;

        // 0xf is any tracked bit; the inner masks then split the work per text view.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb = 0x1 | 0x2 | 0x8: a new value, property 48 or invalidateAll. Example: only
            // property 48 changes, flags are 0x2, so this getter runs and the 0xd one is skipped.
            if ((dirtyFlags & 0xbL) != 0) {

                // A null value leaves both strings null, and they are passed to the views as null.
                if (runningStreamInfo != null) {
                    // read RunningStreamInfo.streamTransitionState
                    runningStreamInfoStreamTransitionState = runningStreamInfo.getStreamTransitionState();
                }
            }

            if ((dirtyFlags & 0xdL) != 0) {

                if (runningStreamInfo != null) {
                    // read RunningStreamInfo.streamSource
                    runningStreamInfoStreamSource = runningStreamInfo.getStreamSource();
                }
            }
        }
        // Storing a value again, even the same one, sets bit 0x1, which passes both 0xd and 0xb,
        // so both texts are rewritten.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.streamLabel, runningStreamInfoStreamSource);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.streamTransitionState, runningStreamInfoStreamTransitionState);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): runningStreamInfo
        flag 1 (0x2L): runningStreamInfo property 48, rebinds streamTransitionState
        flag 2 (0x4L): runningStreamInfo property 45, rebinds streamLabel
        flag 3 (0x8L): null
    flag mapping end*/
}
