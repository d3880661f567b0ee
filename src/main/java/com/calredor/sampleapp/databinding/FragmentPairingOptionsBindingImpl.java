/*
 * Connects the views of fragment_pairing_options to the abstract binding. It tracks a single
 * pending flag, since the layout binds no expressions. The public constructor collects the views,
 * hands the buttons to the superclass, clears the root's tag, records this binding on the root and
 * then invalidates. Every later state change goes through mDirtyFlags under the instance lock.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;

/**
 * Only the root carries a tag; the four buttons are found by id in slots 1 to 4.
 */
public class FragmentPairingOptionsBindingImpl extends FragmentPairingOptionsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each button's view id to the slot that mapBindings fills for it; slot 0 is the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bBluetoothPairing, 1);
        sViewsWithIds.put(R.id.bWifiPairing, 2);
        sViewsWithIds.put(R.id.bManualPairing, 3);
        sViewsWithIds.put(R.id.bQrCodePairing, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPairingOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four buttons listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPairingOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields, so zero slots are reserved. The slot reads are reordered to match
        // the superclass parameters: for example, Wi-Fi sits in slot 2 but is passed last.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding from that view
        // finds this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; nothing is bound, so it only marks the binding as
                // pending until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which is the step that clears the flag again.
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
        // The layout declares no variables, so every id is accepted without storing anything.
        return true;
    }

    /**
     * No local fields are registered, so no change notification is expected here. Returning false
     * requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
