/*
 * Binds the camera list screen's header to three inputs: a fragment type, a stream selector that
 * is observed for property changes, and a toolbar title. Each setter stores its value, sets one
 * bit in mDirtyFlags under the object lock and asks for a rebind. Changes reported by the
 * registered selector set further bits through onFieldChange. executeBindings later takes and
 * clears those bits and derives toolbar visibility, background color, title gravity and text, plus
 * the visibility of two header icons. It touches only the views whose masks overlap the bits it
 * took, and the views themselves are captured in the constructor from the inflated root.
 */
package com.calredor.sampleapp.databinding;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.R;

public class FragmentCameraBindingImpl extends FragmentCameraBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array; slots 0 to 4 are the root and the views whose
     * layout tags are cleared in the constructor, so they need no entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cameraList, 5);
        sViewsWithIds.put(R.id.loadingView, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.tvLoading, 8);
        sViewsWithIds.put(R.id.emptyListText, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates ten slots, one for each index 0 to 9 that the private constructor casts, and
        // fills them from the view tree in a single pass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves one observed object, the stream selector registered
        // as local field 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the layout tags on the expression-bound views once they are captured.
        this.ivBackStreamList.setTag(null);
        this.ivMultipleStream.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarText.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Marks everything dirty so the first rebind fills every view even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is set by no setter or listener and falls inside every mask tested in
                // executeBindings (0x22, 0x3f, 0x2b), so every view update runs; assigning instead
                // of OR-ing loses nothing, since this bit already covers all of them.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the executeBindings pass that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are the same numbers each setter passes to notifyPropertyChanged; an unknown id
        // returns false and changes nothing.
        if (26 == variableId) {
            setFragmentType((com.calredor.sampleapp.camera.data.FragmentType) variable);
        }
        else if (44 == variableId) {
            setStreamItemSelector((com.calredor.sampleapp.camera.data.StreamItemSelector) variable);
        }
        else if (57 == variableId) {
            setToolbarTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the type without observing it, so only calling this setter again, not a change inside
     * the value, triggers a rebind.
     */
    @Override
    public void setFragmentType(@Nullable com.calredor.sampleapp.camera.data.FragmentType FragmentType) {
        this.mFragmentType = FragmentType;
        synchronized(this) {
            // Bit 0x2 feeds both the 0x22 toolbar-visibility block and the 0x2b header block.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setStreamItemSelector(@Nullable com.calredor.sampleapp.camera.data.StreamItemSelector StreamItemSelector) {
        // Moves the change listener to the new selector as local field 0 before storing it, so its
        // property notifications arrive in onFieldChange.
        updateRegistration(0, StreamItemSelector);
        this.mStreamItemSelector = StreamItemSelector;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setToolbarTitle(@Nullable java.lang.String toolbarTitle) {
        this.mToolbarTitle = toolbarTitle;
        synchronized(this) {
            // 0x4 is inside 0x3f but not 0x2b, so a new title only rewrites toolbarText's text,
            // not its gravity, background or the icons.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the selector, is registered; any other id returns false and no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeStreamItemSelector((com.calredor.sampleapp.camera.data.StreamItemSelector) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the selector's reported property to its own bit and returns true to request a rebind;
     * ids other than 0, 29 and 58 are ignored. Property 29 (0x8) lies in mask 0x2b and so also
     * refreshes icons, background and gravity, while 58 (0x10) lies only in 0x3f and refreshes
     * just the text.
     */
    private boolean onChangeStreamItemSelector(com.calredor.sampleapp.camera.data.StreamItemSelector StreamItemSelector, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields into locals once; the rest of the pass reads only these copies.
        com.calredor.sampleapp.camera.data.FragmentType fragmentType = mFragmentType;
        com.calredor.sampleapp.camera.data.StreamItemSelector streamItemSelector = mStreamItemSelector;
        java.lang.String toolbarTitle = mToolbarTitle;
        boolean fragmentTypeSELECTOR = false;
        int toolbarVisibility = 0;
        boolean streamItemSelectorIsInSelectionMode = false;
        boolean fragmentTypeCAMERAS = false;
        boolean multipleStreamHeader = false;
        int ivMultipleStreamVisibility = 0;
        int toolbarBackgroundColor = 0;
        int toolbarTextGravity = 0;
        boolean showBackStreamList = true;
        int ivBackStreamListVisibility = 0;
        java.lang.String totalSelectedText = null;
        java.lang.String toolbarTextValue = null;

        // 0x22 is fragmentType or invalidateAll.
        if ((dirtyFlags & 0x22L) != 0) {

                // read fragmentType == FragmentType.SELECTOR
                fragmentTypeSELECTOR = (fragmentType) == (com.calredor.sampleapp.camera.data.FragmentType.SELECTOR);
            if((dirtyFlags & 0x22L) != 0) {
                if(fragmentTypeSELECTOR) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

                // the toolbar is hidden in the selector
                toolbarVisibility = ((fragmentTypeSELECTOR) ? (View.GONE) : (View.VISIBLE));
        }
        // 0x3f covers all six tracked bits; a null selector leaves selection mode false, which
        // forces the normal header.
        if ((dirtyFlags & 0x3fL) != 0) {

                if (streamItemSelector != null) {
                    // read streamItemSelector.isInSelectionMode()
                    streamItemSelectorIsInSelectionMode = streamItemSelector.isInSelectionMode();
                }
            if((dirtyFlags & 0x3fL) != 0) {
                if(streamItemSelectorIsInSelectionMode) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        // Bit 0x200000 is set only in selection mode, so outside it the CAMERAS comparison is
        // skipped and the header stays false.
        if ((dirtyFlags & 0x200000L) != 0) {

                // read fragmentType == FragmentType.CAMERAS
                fragmentTypeCAMERAS = (fragmentType) == (com.calredor.sampleapp.camera.data.FragmentType.CAMERAS);
        }
        // Example: selector in selection mode and type CAMERAS gives multipleStreamHeader true, so
        // the multiple-stream icon shows, the toolbar takes the multiple-streaming color, the text
        // aligns to START and shows the count.
        if ((dirtyFlags & 0x3fL) != 0) {

                // read streamItemSelector.isInSelectionMode() ? fragmentType == FragmentType.CAMERAS : false
                multipleStreamHeader = ((streamItemSelectorIsInSelectionMode) ? (fragmentTypeCAMERAS) : (false));
            if((dirtyFlags & 0x2bL) != 0) {
                if(multipleStreamHeader) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x3fL) != 0) {
                if(multipleStreamHeader) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x2bL) != 0) {

                    ivMultipleStreamVisibility = ((multipleStreamHeader) ? (View.VISIBLE) : (View.GONE));
                    // getColorFromResource resolves the color id through the toolbar's context and
                    // yields a color int for the background.
                    toolbarBackgroundColor = getColorFromResource(toolbar, ((multipleStreamHeader) ? (R.color.background_color_header_multiple_streaming) : (R.color.background_color_header_bar)));
                    toolbarTextGravity = ((multipleStreamHeader) ? (Gravity.START) : (Gravity.CENTER));
            }
        }
        // Bit 0x100 is set when the header is the normal one. If only the selector changed (0x1),
        // the 0x22 block was skipped and fragmentTypeSELECTOR is still false, so it is read here
        // so that showBackStreamList reflects the real type.
        if ((dirtyFlags & 0x100L) != 0) {

                // read fragmentType == FragmentType.SELECTOR
                fragmentTypeSELECTOR = (fragmentType) == (com.calredor.sampleapp.camera.data.FragmentType.SELECTOR);
            if((dirtyFlags & 0x22L) != 0) {
                if(fragmentTypeSELECTOR) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        // Bit 0x2000 is set only when the multiple-stream header is on, so the count is read only
        // then; a null selector yields the text "0".
        if ((dirtyFlags & 0x2000L) != 0) {

                // read streamItemSelector.getTotalSelected()
                totalSelectedText = java.lang.String.valueOf(((streamItemSelector != null) ? (streamItemSelector.getTotalSelected()) : (0)));
        }
        // The back icon shows in the multiple-stream header and otherwise only for the SELECTOR
        // type.
        if ((dirtyFlags & 0x2bL) != 0) {

                showBackStreamList = ((multipleStreamHeader) ? (true) : (fragmentTypeSELECTOR));
            if((dirtyFlags & 0x2bL) != 0) {
                if(showBackStreamList) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                ivBackStreamListVisibility = ((showBackStreamList) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3fL) != 0) {

                // the header shows the selection count instead of the title
                toolbarTextValue = ((multipleStreamHeader) ? (totalSelectedText) : (toolbarTitle));
        }
        // Example: a change of property 58 alone (0x10) fails this 0x2b test and the 0x22 test
        // below, so only the text update at the end runs.
        if ((dirtyFlags & 0x2bL) != 0) {

            this.ivBackStreamList.setVisibility(ivBackStreamListVisibility);
            this.ivMultipleStream.setVisibility(ivMultipleStreamVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, androidx.databinding.adapters.Converters.convertColorToDrawable(toolbarBackgroundColor));
            this.toolbarText.setGravity(toolbarTextGravity);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.toolbar.setVisibility(toolbarVisibility);
        }
        // With the normal header and no title ever set, toolbarTextValue is null and is handed on
        // unchanged.
        if ((dirtyFlags & 0x3fL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarText, toolbarTextValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): streamItemSelector
        flag 1 (0x2L): fragmentType
        flag 2 (0x4L): toolbarTitle
        flag 3 (0x8L): streamItemSelector property 29
        flag 4 (0x10L): streamItemSelector property 58
        flag 5 (0x20L): null
    flag mapping end*/
}
