/*
 * Binds one VisionData object to a screen with people, things and cameras sections, setting each
 * section's text, its "view more" button visibility and its content view visibility from the data.
 * setData registers the object in observable slot 0. Property changes come back through
 * onFieldChange and onChangeData, which turn each field id into a bit of mDirtyFlags.
 * executeBindings takes and clears those bits under a lock, calls only the getters whose bits are
 * set, and then writes only the matching views. invalidateAll sets bit 0x400, and every mask
 * includes that bit, so the first pass writes every view.
 */
package com.calredor.sampleapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

public class FragmentVisionBaseBindingImpl extends FragmentVisionBaseBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array; each index here must equal the index cast
        // in the private constructor, and slots 0 to 9 are not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbarVisionTitle, 10);
        sViewsWithIds.put(R.id.titleToolbarVision, 11);
        sViewsWithIds.put(R.id.barLayoutVisionSearch, 12);
        sViewsWithIds.put(R.id.toolbarVisionSearch, 13);
        sViewsWithIds.put(R.id.nestedScrollViewVision, 14);
        sViewsWithIds.put(R.id.llViewMorePeople, 15);
        sViewsWithIds.put(R.id.pbPeople, 16);
        sViewsWithIds.put(R.id.visionNonePeople, 17);
        sViewsWithIds.put(R.id.llViewMoreThings, 18);
        sViewsWithIds.put(R.id.pbThings, 19);
        sViewsWithIds.put(R.id.visionNoneThings, 20);
        sViewsWithIds.put(R.id.llViewMoreCameras, 21);
        sViewsWithIds.put(R.id.pbCamera, 22);
        sViewsWithIds.put(R.id.visionNoneCamera, 23);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentVisionBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 24 is the highest index used (23) plus one; mapBindings searches the
        // inflated tree from root and fills the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentVisionBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single updateRegistration(0, ...)
        // in setData; every later argument is a view cast from its fixed slot, so a layout change
        // that moves a view breaks these casts.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.ProgressBar) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that let mapBindings find these views, so the views do not carry them
        // afterwards.
        this.mboundView0.setTag(null);
        this.textCameras.setTag(null);
        this.textPeople.setTag(null);
        this.textThings.setTag(null);
        this.viewMoreButtonCamera.setTag(null);
        this.viewMoreButtonPeople.setTag(null);
        this.viewMoreButtonThings.setTag(null);
        this.visionCamera.setTag(null);
        this.visionPeople.setTag(null);
        this.visionThings.setTag(null);
        // Attaches this binding to the root view so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Schedules the first full bind; without it no view gets its text or visibility until data
        // changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: the 0x400 bit alone is enough because it is part of
                // every mask in executeBindings.
                mDirtyFlags = 0x400L;
        }
        // executeBindings runs later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that writers use, so a bit set on another thread is seen.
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
        // 18 is the id of the data variable, the same id setData passes to notifyPropertyChanged;
        // any other id leaves the binding untouched and returns false.
        if (18 == variableId) {
            setData((com.calredor.sampleapp.vision.data.VisionData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.calredor.sampleapp.vision.data.VisionData Data) {
        // Points observable slot 0 at the new object, so its property changes reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so a new object makes all nine getters run and all
            // nine views update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.calredor.sampleapp.vision.data.VisionData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.calredor.sampleapp.vision.data.VisionData Data, int fieldId) {
        // Field id 0 sets the same bit as a new object, so every view refreshes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Unknown field ids set no bit and return false, so nothing is redrawn.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step means a change that arrives during this pass
            // sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every getter call in this pass uses the same object.
        com.calredor.sampleapp.vision.data.VisionData data = mData;
        // These defaults are what gets written when data is null but a bit is set: null text, and
        // visibility 0, which is View.VISIBLE.
        java.lang.String dataTextVisionCameras = null;
        int dataViewMoreButtonCameraVisibility = 0;
        int dataVisionCameraVisibility = 0;
        int dataVisionThingsVisibility = 0;
        java.lang.String dataTextVisionPeople = null;
        int dataVisionPeopleVisibility = 0;
        int dataViewMoreButtonPeopleVisibility = 0;
        java.lang.String dataTextVisionThings = null;
        int dataViewMoreButtonThingsVisibility = 0;

        // 0x7ff covers bits 0 through 10, every bit listed in the flag mapping.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Mask 0x501 is 0x400 (invalidate all) plus 0x100 (this property) plus 0x1 (whole
            // object); each test below is built the same way from its own property bit.
            if (((dirtyFlags & 0x501L) != 0) && (data != null)) {
                    // read data.viewMoreButtonCameraVisibility
                dataViewMoreButtonCameraVisibility = data.getViewMoreButtonCameraVisibility();
            }
            if (((dirtyFlags & 0x601L) != 0) && (data != null)) {
                    // read data.visionCameraVisibility
                dataVisionCameraVisibility = data.getVisionCameraVisibility();
            }
            if (((dirtyFlags & 0x403L) != 0) && (data != null)) {
                    // read data.textVisionPeople
                dataTextVisionPeople = data.getTextVisionPeople();
            }
            if (((dirtyFlags & 0x421L) != 0) && (data != null)) {
                    // read data.viewMoreButtonThingsVisibility
                dataViewMoreButtonThingsVisibility = data.getViewMoreButtonThingsVisibility();
            }
            if (((dirtyFlags & 0x441L) != 0) && (data != null)) {
                    // read data.visionThingsVisibility
                dataVisionThingsVisibility = data.getVisionThingsVisibility();
            }
            // Mask 0x481 adds bit 0x80 for textVisionCameras; the same mask gates the setText on
            // textCameras further down.
            if (((dirtyFlags & 0x481L) != 0) && (data != null)) {
                    // read data.textVisionCameras
                dataTextVisionCameras = data.getTextVisionCameras();
            }
            if (((dirtyFlags & 0x405L) != 0) && (data != null)) {
                    // read data.viewMoreButtonPeopleVisibility
                dataViewMoreButtonPeopleVisibility = data.getViewMoreButtonPeopleVisibility();
            }
            if (((dirtyFlags & 0x409L) != 0) && (data != null)) {
                    // read data.visionPeopleVisibility
                dataVisionPeopleVisibility = data.getVisionPeopleVisibility();
            }
            if (((dirtyFlags & 0x411L) != 0) && (data != null)) {
                    // read data.textVisionThings
                dataTextVisionThings = data.getTextVisionThings();
            }
        }
        // Each write uses the same mask as its read above, so a view is written only with a value
        // fetched in this pass.
        if ((dirtyFlags & 0x481L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCameras, dataTextVisionCameras);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPeople, dataTextVisionPeople);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textThings, dataTextVisionThings);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            // Example: a setData call sets 0x1, so 0x501 matches and the camera button gets
            // getViewMoreButtonCameraVisibility; a change with id 56 sets only 0x10 and skips
            // this.
            this.viewMoreButtonCamera.setVisibility(dataViewMoreButtonCameraVisibility);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            this.viewMoreButtonPeople.setVisibility(dataViewMoreButtonPeopleVisibility);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            this.viewMoreButtonThings.setVisibility(dataViewMoreButtonThingsVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // Mask 0x601 holds bit 0x200 from field id 64, paired with data.visionCameraVisibility
            // in the flag mapping.
            this.visionCamera.setVisibility(dataVisionCameraVisibility);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            this.visionPeople.setVisibility(dataVisionPeopleVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            // Last write of the pass; bits set during it remain in mDirtyFlags for the next call.
            this.visionThings.setVisibility(dataVisionThingsVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.textVisionPeople
        flag 2 (0x4L): data.viewMoreButtonPeopleVisibility
        flag 3 (0x8L): data.visionPeopleVisibility
        flag 4 (0x10L): data.textVisionThings
        flag 5 (0x20L): data.viewMoreButtonThingsVisibility
        flag 6 (0x40L): data.visionThingsVisibility
        flag 7 (0x80L): data.textVisionCameras
        flag 8 (0x100L): data.viewMoreButtonCameraVisibility
        flag 9 (0x200L): data.visionCameraVisibility
        flag 10 (0x400L): invalidate all
    flag mapping end*/
}
