/*
 * Data binding for the camera onboarding screen. mapBindings fills an eleven-slot array from the
 * layout; the constructor passes the id'd views to the parent and keeps the root and six tagged
 * text views. Setting cameraState marks flag 0 dirty and requests a rebind. executeBindings then
 * takes and clears the flags under the lock and writes each state dimension's enum name into its
 * text view. Dirty flags are read and written only inside synchronized blocks.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;

/**
 * Slots 1 to 6 are the tagged text views showing the six dimensions of cameraState; the
 * toolbar, both Wi-Fi fields and the send button are found by id in slots 7 to 10.
 */
public class ActivityCameraOnboradBindingImpl extends ActivityCameraOnboradBinding  {

    /**
     * Null, since this layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 7);
        sViewsWithIds.put(R.id.etSsid, 8);
        sViewsWithIds.put(R.id.etPsk, 9);
        sViewsWithIds.put(R.id.bSendWiFiInfo, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    public ActivityCameraOnboradBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: root 0, the state texts 1 to 6, the id'd views 7 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityCameraOnboradBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches; it watches none.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared after mapping, since mapBindings used them to find these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Tags the root so the binding can be found again from its view.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes all six texts even before a
        // state is set; they are then written empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1, which executeBindings treats like a state change, so the first pass
                // always writes the texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, or from any set, until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id of the cameraState variable; any other id returns false.
        if (9 == variableId) {
            setCameraState((com.calredor.pairing.bluetooth.onboarder.CameraState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCameraState(@Nullable com.calredor.pairing.bluetooth.onboarder.CameraState CameraState) {
        // CameraState is a plain class, not observable, so it is stored without registration and
        // the texts follow only each new state set here.
        this.mCameraState = CameraState;
        synchronized(this) {
            // OR-ed in, so several sets before the pending rebind runs merge into one pass that
            // writes the latest state.
            mDirtyFlags |= 0x1L;
        }
        // Tells outside observers of this binding about the change under id 9.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset under the lock, so a set that arrives during the view
            // writes marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all six texts come from the same state even if it is replaced during this
        // pass.
        com.calredor.pairing.bluetooth.onboarder.CameraState cameraState = mCameraState;
        java.lang.String cameraStateCameraOnboardStateName = null;
        java.lang.String cameraStateCameraConnectivityStateName = null;
        java.lang.String cameraStateCameraConnectivityCheckupStateName = null;
        java.lang.String cameraStateCameraWifiSetupStateName = null;
        java.lang.String cameraStateCameraPairingStateName = null;
        java.lang.String cameraStateBluetoothConnectionStateName = null;

        // 0x3 covers the state flag and the invalidate-all flag. A null state, or a null dimension,
        // leaves that text empty.
        if ((dirtyFlags & 0x3L) != 0) {

                if (cameraState != null) {
                    // read cameraState.cameraOnboardState
                    if (cameraState.getCameraOnboardState() != null) {
                        cameraStateCameraOnboardStateName = cameraState.getCameraOnboardState().name();
                    }
                    // read cameraState.cameraConnectivityState
                    if (cameraState.getCameraConnectivityState() != null) {
                        cameraStateCameraConnectivityStateName = cameraState.getCameraConnectivityState().name();
                    }
                    // read cameraState.cameraConnectivityCheckupState
                    if (cameraState.getCameraConnectivityCheckupState() != null) {
                        cameraStateCameraConnectivityCheckupStateName = cameraState.getCameraConnectivityCheckupState().name();
                    }
                    // read cameraState.cameraWifiSetupState
                    if (cameraState.getCameraWifiSetupState() != null) {
                        cameraStateCameraWifiSetupStateName = cameraState.getCameraWifiSetupState().name();
                    }
                    // read cameraState.cameraPairingState
                    if (cameraState.getCameraPairingState() != null) {
                        cameraStateCameraPairingStateName = cameraState.getCameraPairingState().name();
                    }
                    // read cameraState.bluetoothConnectionState
                    if (cameraState.getBluetoothConnectionState() != null) {
                        cameraStateBluetoothConnectionStateName = cameraState.getBluetoothConnectionState().name();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, cameraStateCameraOnboardStateName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, cameraStateCameraConnectivityStateName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, cameraStateCameraConnectivityCheckupStateName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, cameraStateCameraWifiSetupStateName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, cameraStateCameraPairingStateName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, cameraStateBluetoothConnectionStateName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cameraState
        flag 1 (0x2L): null
    flag mapping end*/
}
