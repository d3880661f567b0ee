/*
 * Builds the half-screen binding from an inflated view tree. The public constructor has
 * mapBindings walk the tree and fill a 22-slot array, placing each view with an id at the slot
 * given by sViewsWithIds. The private constructor then hands those slots to the parent in the
 * parent's own parameter order. Because the layout has no variables and no observed fields,
 * mDirtyFlags only records whether executeBindings has run since the last invalidateAll.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;

/**
 * Only the root carries a tag; the 21 views are found by id in slots 1 to 21.
 */
public class ActivityCameraOnboradHalfScreenBindingImpl extends ActivityCameraOnboradHalfScreenBinding  {

    /**
     * Null because the layout contains no include tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its array slot; slot 0 is reserved for the root, so numbering
        // starts at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.uiHolder, 1);
        sViewsWithIds.put(R.id.tvDeviceName, 2);
        sViewsWithIds.put(R.id.tvCameraConnectivity, 3);
        sViewsWithIds.put(R.id.pbOnboard, 4);
        sViewsWithIds.put(R.id.progressTextLayout, 5);
        sViewsWithIds.put(R.id.tvProgress, 6);
        sViewsWithIds.put(R.id.infoLayout, 7);
        sViewsWithIds.put(R.id.ivInfo, 8);
        sViewsWithIds.put(R.id.tvInfoMessage, 9);
        sViewsWithIds.put(R.id.progressLayout, 10);
        sViewsWithIds.put(R.id.tvProgressMessage, 11);
        sViewsWithIds.put(R.id.wifiInputDecisionLayout, 12);
        sViewsWithIds.put(R.id.btnYes, 13);
        sViewsWithIds.put(R.id.btnNo, 14);
        sViewsWithIds.put(R.id.wifiInputLayout, 15);
        sViewsWithIds.put(R.id.tilWifiSsid, 16);
        sViewsWithIds.put(R.id.etWifiSsid, 17);
        sViewsWithIds.put(R.id.tilWifiPassword, 18);
        sViewsWithIds.put(R.id.etWifiPassword, 19);
        sViewsWithIds.put(R.id.bNo, 20);
        sViewsWithIds.put(R.id.bYes, 21);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityCameraOnboradHalfScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root plus the 21 views with ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Slots and parameters come in different orders: bNo sits in slot 20 but is the first view
     * argument, because the parent's constructor lists bNo first.
     */
    private ActivityCameraOnboradHalfScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            );
        // The cast requires the layout root to be a FrameLayout.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that marked the root during mapping; setRootTag then stores this binding
        // on the root, so a later bind on the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding pending, so the first scheduled pass runs executeBindings and clears
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags takes this same lock, because a write to a long is
        // not guaranteed to be atomic in Java and hasPendingBindings could otherwise read a
        // partial value.
        synchronized(this) {
                // Bit 0x1 is the only flag; nothing is bound, so it only marks the binding as
                // pending until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between invalidateAll and the next executeBindings; nothing else sets the
            // flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change notification can make this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so executing only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
