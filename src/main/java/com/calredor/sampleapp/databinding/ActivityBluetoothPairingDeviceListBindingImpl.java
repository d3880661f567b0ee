/*
 * Concrete binding for the Bluetooth camera-list layout that copies one CameraListPageState onto
 * the page: seven view visibilities and the toolbar subtitle. setState and invalidateAll set bits
 * in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the
 * instance lock, calls each getter on the state once, then applies all eight values together.
 * Nothing observes the state object itself, so changes inside it appear only after setState or
 * invalidateAll is called again.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class ActivityBluetoothPairingDeviceListBindingImpl extends ActivityBluetoothPairingDeviceListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tvGpsIsTurnedOff has an id but no binding expression, so it is found by id in slot 9,
        // and no bound value ever touches it.
        sViewsWithIds.put(R.id.tvGpsIsTurnedOff, 9);
    }
    /**
     * The root and the rescan button carry binding expressions but are not exposed by the parent
     * class, so this class keeps them in private fields.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final ExtendedFloatingActionButton mboundView8;

    public ActivityBluetoothPairingDeviceListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 10 slots: indices 0 to 8 hold views found by binding tag, and index 9 holds
        // the id-only text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityBluetoothPairingDeviceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            );
        // The tags on the bound views are cleared after lookup; tvGpsIsTurnedOff is not in this
        // list because it was located by id rather than by tag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (ExtendedFloatingActionButton) bindings[8];
        this.mboundView8.setTag(null);
        this.pbSearching.setTag(null);
        this.rvDevices.setTag(null);
        this.toolBar.setTag(null);
        this.vEmptyList.setTag(null);
        this.vSearching.setTag(null);
        this.vShowEnableBluetooth.setTag(null);
        this.vShowLocationPermissionNeeded.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2; either bit passes the 0x3 test in
                // executeBindings, so a full rebind follows.
                mDirtyFlags = 0x2L;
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
        // Only variable id 42 maps to state; any other id returns false and changes nothing.
        if (42 == variableId) {
            setState((com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListPageState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(@Nullable com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListPageState State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    /**
     * Returning false means no field change ever triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int stateProgressBarVisibility = 0;
        int stateBluetoothOnRequestVisibility = 0;
        int stateDeviceListVisibility = 0;
        com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListPageState state = mState;
        int stateRescanVisibility = 0;
        java.lang.String stateDeviceCount = null;
        int stateSearchingVisibility = 0;
        int stateGpsOnVisibility = 0;
        int stateEmptyListVisibility = 0;

        // Every local starts at 0, so with a null state each view gets visibility 0, which is
        // View.VISIBLE, and the subtitle is cleared with null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (state != null) {
                    // read state.progressBarVisibility
                    stateProgressBarVisibility = state.getProgressBarVisibility();
                    // read state.bluetoothOnRequestVisibility
                    stateBluetoothOnRequestVisibility = state.getBluetoothOnRequestVisibility();
                    // read state.deviceListVisibility
                    stateDeviceListVisibility = state.getDeviceListVisibility();
                    // read state.rescanVisibility
                    stateRescanVisibility = state.getRescanVisibility();
                    // read state.searchingVisibility
                    stateSearchingVisibility = state.getSearchingVisibility();
                    // read state.gpsOnVisibility
                    stateGpsOnVisibility = state.getGpsOnVisibility();
                    // read state.deviceCount
                    stateDeviceCount = state.getDeviceCount();
                    // read state.emptyListVisibility
                    stateEmptyListVisibility = state.getEmptyListVisibility();
                }
        }
        // Example: setState(s) leaves the flags at 0x1, and 0x1 & 0x3 is nonzero, so the rescan
        // button, progress bar, list and four panels each take s's matching visibility, and the
        // toolbar shows s.getDeviceCount().
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView8.setVisibility(stateRescanVisibility);
            this.pbSearching.setVisibility(stateProgressBarVisibility);
            this.rvDevices.setVisibility(stateDeviceListVisibility);
            this.toolBar.setSubtitle(stateDeviceCount);
            this.vEmptyList.setVisibility(stateEmptyListVisibility);
            this.vSearching.setVisibility(stateSearchingVisibility);
            this.vShowEnableBluetooth.setVisibility(stateBluetoothOnRequestVisibility);
            this.vShowLocationPermissionNeeded.setVisibility(stateGpsOnVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): null
    flag mapping end*/
}
