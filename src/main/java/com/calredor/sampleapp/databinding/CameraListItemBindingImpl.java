/*
 * Keeps the camera row's peer label and role texts in step with an ACLEndpoint. setAclEndpoint,
 * and change callbacks from the registered endpoint, set bits in mDirtyFlags and then request a
 * rebind. executeBindings takes a snapshot of the bits under the object's lock, clears them, and
 * writes only the texts whose bits are set. Bit 0x1 marks a new endpoint or a change to all of its
 * properties, 0x2 a change to field 24 alone, and 0x4 a full invalidation.
 */
package com.calredor.sampleapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.mikhaellopez.circularimageview.CircularImageView;

public class CameraListItemBindingImpl extends CameraListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views without expressions need id entries here. The label, role and root reach
        // slots 1, 2 and 0 through their tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.aclImageEndpoint, 3);
        sViewsWithIds.put(R.id.aclImagePresenceStatus, 4);
        sViewsWithIds.put(R.id.tempLayoutPair, 5);
        sViewsWithIds.put(R.id.tvOtaStatus, 6);
        sViewsWithIds.put(R.id.ivCamera, 7);
    }

    public CameraListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indices 0 to 7, which the casts below read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CameraListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 local field, so slot 0 is the one registration used for the endpoint.
        super(bindingComponent, root, 1
            , (CircularImageView) bindings[3]
            , (CircularImageView) bindings[4]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (AppCompatImageView) bindings[7]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[5]
            , (AppCompatTextView) bindings[6]
            );
        this.aclPeerLabel.setTag(null);
        this.aclPeerRole.setTag(null);
        this.llCameraListItemContainer.setTag(null);
        setRootTag(root);
        // Sets 0x4 so that the first executeBindings writes both texts even before an endpoint is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x7 mask and the 0x5 mask, so both label and role are
                // refreshed.
                mDirtyFlags = 0x4L;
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
        // Id 2 is this variable's id. Any other id returns false to show the value was not taken.
        if (2 == variableId) {
            setAclEndpoint((ACLEndpoint) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAclEndpoint(@Nullable ACLEndpoint AclEndpoint) {
        // Moves the change listener in slot 0 from any previous endpoint to the new one, so later
        // changes to the old object no longer mark this binding dirty.
        updateRegistration(0, AclEndpoint);
        this.mAclEndpoint = AclEndpoint;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its property 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot; callbacks from any other slot return false.
                return onChangeAclEndpoint((ACLEndpoint) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAclEndpoint(ACLEndpoint AclEndpoint, int fieldId) {
        // Field id 0 signals that all properties may have changed, so it is treated like a new
        // endpoint (0x1), which refreshes both texts.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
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
            // The snapshot is taken and reset under the lock, so a change that arrives during the
            // view update sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String aclEndpointLabel = null;
        ACLEndpoint aclEndpoint = mAclEndpoint;
        String aclEndpointFormattedRoleToString = null;

        // For example, if only field 24 changed, dirtyFlags is 0x2. Since 0x2 & 0x7 is non-zero
        // the role string is read again, while 0x2 & 0x5 is zero, so the label read and write
        // below are skipped.
        if ((dirtyFlags & 0x7L) != 0) {
                if (aclEndpoint != null) {
                    // read aclEndpoint.formattedRoleToString()
                    aclEndpointFormattedRoleToString = aclEndpoint.getFormattedRoleToString();
                }
                // The label depends on bits 0x1 and 0x4 only, not on the field-24 bit.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (aclEndpoint != null) {
                        // read aclEndpoint.label
                        aclEndpointLabel = aclEndpoint.getLabel();
                    }
                }
        }
        // With a null endpoint the label stays null, and that null is what the view receives.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.aclPeerLabel, aclEndpointLabel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.aclPeerRole, aclEndpointFormattedRoleToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aclEndpoint
        flag 1 (0x2L): aclEndpoint field 24
        flag 2 (0x4L): null
    flag mapping end*/
}
