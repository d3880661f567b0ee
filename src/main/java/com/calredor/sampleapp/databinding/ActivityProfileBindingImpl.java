/*
 * Keeps the profile page's five text views in step with an EndpointInfoData holder.
 * setEndpointInfo stores the holder, observes it in local field 0 and sets flag 0x1. onFieldChange
 * maps each property-change id to its own bit. executeBindings then takes the flags, reads only
 * the getters whose masks match and writes those texts. invalidateAll sets 0x40 so that a fresh or
 * reset binding rewrites all of them.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;

/**
 * Slots 1 to 5 are the tagged text views bound to endpointInfo (id, label, tenant, login type,
 * user name); slots 6 to 9 are found by id.
 */
public class ActivityProfileBindingImpl extends ActivityProfileBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These indices must match the casts in the private constructor; for example, slot 7
        // becomes ivProfilePicture and slot 6 becomes toolBar.
        sViewsWithIds.put(R.id.toolBar, 6);
        sViewsWithIds.put(R.id.ivProfilePicture, 7);
        sViewsWithIds.put(R.id.tvAppVersion, 8);
        sViewsWithIds.put(R.id.tvLogout, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The bound texts are held privately, so only executeBindings writes to them through this
     * binding.
     */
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

    public ActivityProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: root 0, the bound texts 1 to 5, the id'd views 6 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed object, the endpointInfo holder registered
        // in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Each tagged view's tag only let mapBindings find it; the tag is cleared once the
        // reference is stored.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Runs after all five text fields are assigned, because the pass it schedules writes to
        // each of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings, so the first pass writes all
                // five texts.
                mDirtyFlags = 0x40L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several
        // invalidations in a row lead to one pass.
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
        // 21 is the id of the endpointInfo variable; any other id returns false.
        if (21 == variableId) {
            // A non-null value that is not an EndpointInfoData fails this cast with
            // ClassCastException; null is passed through and clears the texts.
            setEndpointInfo((com.calredor.sampleapp.dashboard.EndpointInfoData) variable);
        }
        else {
            variableSet = false;
        }
            // Returning false lets a caller that sets variables by id tell that this layout has no
            // such variable.
            return variableSet;
    }

    @Override
    public void setEndpointInfo(@Nullable com.calredor.sampleapp.dashboard.EndpointInfoData EndpointInfo) {
        // The new holder is observed in local field slot 0, so its setters refresh the texts;
        // registering again drops the listener on the previous holder.
        updateRegistration(0, EndpointInfo);
        // After this store the flag 0x1 is set, and because 0x1 is in every text mask, all five
        // texts are reread on the next pass.
        this.mEndpointInfo = EndpointInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that the variable with id 21 changed.
        notifyPropertyChanged(21);
        // A rebind is requested even when the same holder is set again.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, registered by setEndpointInfo; any other id
                // reports no change.
                return onChangeEndpointInfo((com.calredor.sampleapp.dashboard.EndpointInfoData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEndpointInfo(com.calredor.sampleapp.dashboard.EndpointInfoData EndpointInfo, int fieldId) {
        // Field id 0 means every property changed; each shown property has its own bit. Other
        // properties (endpointType, serviceRegion) are not shown and are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            // Worked case: fieldId 52 sets 0x8, which only the 0x49 mask contains, so the next
            // pass calls getTenantName and rewrites mboundView3 alone.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // An unknown property id returns false, so the base schedules no rebind for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change made during binding sets
            // new flags and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start null, so a text whose bit is set while the holder is null is written as
        // null, which empties that view.
        java.lang.String endpointInfoEndpointId = null;
        java.lang.String endpointInfoEndpointLabel = null;
        java.lang.String endpointInfoTenantName = null;
        java.lang.String endpointInfoLoginTypeText = null;
        java.lang.String endpointInfoUserName = null;
        // The holder is read once into a local, so every getter in this pass uses the same object
        // even if setEndpointInfo runs meanwhile.
        com.calredor.sampleapp.dashboard.EndpointInfoData endpointInfo = mEndpointInfo;

        // 0x7f covers all seven flags; if none is set, no getter is read.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x43 combines the whole-object bit 0x1, the endpointId bit 0x2 and the initial bit
            // 0x40. Flags of 0x2 alone pass this check but fail the 0x45, 0x49, 0x51 and 0x61
            // checks, so only getEndpointId is called.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (endpointInfo != null) {
                        // read endpointInfo.endpointId
                        endpointInfoEndpointId = endpointInfo.getEndpointId();
                    }
            }

            if ((dirtyFlags & 0x45L) != 0) {

                    if (endpointInfo != null) {
                        // read endpointInfo.endpointLabel
                        endpointInfoEndpointLabel = endpointInfo.getEndpointLabel();
                    }
            }

            if ((dirtyFlags & 0x49L) != 0) {

                    if (endpointInfo != null) {
                        // read endpointInfo.tenantName
                        endpointInfoTenantName = endpointInfo.getTenantName();
                    }
            }

            if ((dirtyFlags & 0x51L) != 0) {

                    if (endpointInfo != null) {
                        // read endpointInfo.loginTypeText
                        endpointInfoLoginTypeText = endpointInfo.getLoginTypeText();
                    }
            }

            if ((dirtyFlags & 0x61L) != 0) {

                    if (endpointInfo != null) {
                        // read endpointInfo.userName
                        endpointInfoUserName = endpointInfo.getUserName();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x43L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, endpointInfoEndpointId);
        }
        // The write masks repeat the read masks, so a view is written exactly when its value was
        // read in this pass.
        if ((dirtyFlags & 0x45L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, endpointInfoEndpointLabel);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, endpointInfoTenantName);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, endpointInfoLoginTypeText);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, endpointInfoUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): endpointInfo
        flag 1 (0x2L): endpointInfo.endpointId
        flag 2 (0x4L): endpointInfo.endpointLabel
        flag 3 (0x8L): endpointInfo.tenantName
        flag 4 (0x10L): endpointInfo.loginTypeText
        flag 5 (0x20L): endpointInfo.userName
        flag 6 (0x40L): null
    flag mapping end*/
}
