/*
 * Renders an ACLEndpoint into the header's access label, role and presence-status texts.
 * setAclEndPoint, and callbacks reporting field id 0 on the registered endpoint, set bit 0x1 in
 * mDirtyFlags, while invalidateAll sets 0x2. Each path then calls requestRebind. executeBindings
 * takes a snapshot of the bits under the lock and clears them. If either bit was set, it reads the
 * label, state and role again and writes all three texts together. Callbacks for any field id
 * other than 0 return false and leave the header as it is.
 */
package com.calredor.sampleapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calredor.access.PeerRole;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.camera.data.CameraStateType;
import com.mikhaellopez.circularimageview.CircularImageView;

public class FragmentAclDetailsHeaderBindingImpl extends FragmentAclDetailsHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 11 hold the eight views that have no expressions. The label, role and status
        // texts (slots 1 to 3) and the root (slot 0) are found by their tags instead.
        sViewsWithIds.put(R.id.aclProfileImage, 4);
        sViewsWithIds.put(R.id.aclProfileOpenCamera, 5);
        sViewsWithIds.put(R.id.aclAccessEditLabel, 6);
        sViewsWithIds.put(R.id.frontPaddingStatus, 7);
        sViewsWithIds.put(R.id.ivStream, 8);
        sViewsWithIds.put(R.id.frontPaddingVersion, 9);
        sViewsWithIds.put(R.id.cameraVersion, 10);
        sViewsWithIds.put(R.id.ivOtaUpdate, 11);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentAclDetailsHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 to 11, which the casts below read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentAclDetailsHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 to reserve observable slot 0 for the endpoint. Each cast takes the slot given
        // for that view in the id table, or the slot set by the view's tag.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[6]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (CircularImageView) bindings[4]
            , (CircularImageView) bindings[5]
            , (TextView) bindings[10]
            , (View) bindings[7]
            , (View) bindings[9]
            , (ImageView) bindings[11]
            , (ImageView) bindings[8]
            , (TextView) bindings[3]
            );
        // Tags are cleared on the tag-located views once they have been mapped, and setRootTag
        // then attaches this binding to the root.
        this.aclAccessLabel.setTag(null);
        this.aclAccessRole.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.peerPresenceConnectionStatus.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass writes all three texts even before an endpoint is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 mask in executeBindings, so an invalidation always rewrites
                // every bound text.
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
        // Id 1 is this variable's id. Any other id returns false to show the value was not taken.
        if (1 == variableId) {
            setAclEndPoint((ACLEndpoint) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAclEndPoint(@Nullable ACLEndpoint AclEndPoint) {
        // Moves the change listener in slot 0 from any previous endpoint to this one before the
        // field is replaced.
        updateRegistration(0, AclEndPoint);
        this.mAclEndPoint = AclEndPoint;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its property 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAclEndPoint((ACLEndpoint) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAclEndPoint(ACLEndpoint AclEndPoint, int fieldId) {
        // Only field id 0, which signals that all properties changed, dirties the header. A
        // notification for any single field id returns false and sets no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and reset under the lock, so a change that arrives during the
            // write sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String aclEndPointLabel = null;
        ACLEndpoint aclEndPoint = mAclEndPoint;
        CameraStateType aclEndPointState = null;
        String aclEndPointRoleName = null;
        String aclEndPointStateName = null;
        String deviceAclEndPointStateName = null;
        PeerRole aclEndPointRole = null;
        String aclEndPointRoleInParentheses = null;

        // Mask 0x3 covers a new endpoint (0x1) and an invalidation (0x2); either one causes all
        // three reads.
        if ((dirtyFlags & 0x3L) != 0) {
                if (aclEndPoint != null) {
                    // read aclEndPoint.state
                    aclEndPointState = aclEndPoint.getState();
                    // read aclEndPoint.role
                    aclEndPointRole = aclEndPoint.getRole();
                    // read aclEndPoint.label
                    aclEndPointLabel = aclEndPoint.getLabel();
                }

                // If the endpoint or its state is null, the name stays null, and Java string
                // concatenation then gives the literal text Device null. A null role likewise
                // shows as (null). A role constant named X would show as (X).
                if (aclEndPointState != null) {
                    // read aclEndPoint.state.name()
                    aclEndPointStateName = aclEndPointState.name();
                }
                if (aclEndPointRole != null) {
                    // read aclEndPoint.role.name()
                    aclEndPointRoleName = aclEndPointRole.name();
                }

                // read ("Device ") + (aclEndPoint.state.name())
                deviceAclEndPointStateName = ("Device ") + (aclEndPointStateName);
                // read (("(") + (aclEndPoint.role.name())) + (")")
                aclEndPointRoleInParentheses = (("(") + (aclEndPointRoleName)) + (")");
        }
        // All three texts share one flag, so they are always written together, and
        // TextViewBindingAdapter receives a null label when no endpoint is set.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.aclAccessLabel, aclEndPointLabel);
            TextViewBindingAdapter.setText(this.aclAccessRole, aclEndPointRoleInParentheses);
            TextViewBindingAdapter.setText(this.peerPresenceConnectionStatus, deviceAclEndPointStateName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aclEndPoint
        flag 1 (0x2L): null
    flag mapping end*/
}
