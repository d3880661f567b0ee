/*
 * Concrete binding for acl_details_user_item that shows an AssociatedUser's email and role name in
 * two text views. setUser and invalidateAll set bits in mDirtyFlags and schedule a rebind.
 * executeBindings later takes a snapshot of those bits, clears them and, if either bit is set,
 * reads the user again and writes both texts. Every read and write of the flags happens under the
 * instance lock, so a setter on one thread and binding on another see consistent state.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;

public class AclDetailsUserItemBindingImpl extends AclDetailsUserItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the views that have an id but no binding expression, each mapped to its slot in
        // the bindings array; slots 0 to 2 hold the expression-bound views, which are found by
        // tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aclActions, 3);
        sViewsWithIds.put(R.id.ivEdit, 4);
        sViewsWithIds.put(R.id.ivRevoke, 5);
    }

    public AclDetailsUserItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the total slot count: the root, the label, the role, and the three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AclDetailsUserItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clearing the tags that were used to locate the bound views leaves those tags free for
        // app use; setRootTag then ties this binding to the root.
        this.llUserItem.setTag(null);
        this.peersPeerLabel.setTag(null);
        this.peersPeerRole.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which executeBindings handles like a user
                // change, so both texts are rewritten.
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
        // Only variable id 59 is handled here; any other id leaves the state unchanged and returns
        // false.
        if (59 == variableId) {
            setUser((com.calredor.access.AssociatedUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.calredor.access.AssociatedUser User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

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
        java.lang.String userEmail = null;
        com.calredor.access.AssociatedUser user = mUser;
        com.calredor.access.PeerRole userRole = null;
        java.lang.String userRoleName = null;

        // Example: after setUser(u) the flags are 0x1, and 0x1 & 0x3 is nonzero, so u's email and
        // role name are read. With a null user or a null role, the matching text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (user != null) {
                    // read user.email
                    userEmail = user.getEmail();
                    // read user.role
                    userRole = user.getRole();
                }


                if (userRole != null) {
                    // read user.role.name()
                    userRoleName = userRole.name();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.peersPeerLabel, userEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.peersPeerRole, userRoleName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
