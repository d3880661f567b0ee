/*
 * Implements the stream list binding with a bit mask of what changed, and writes StreamingData
 * values into views only when their bits are set. The setter and the property callbacks from the
 * observed StreamingData each set a bit and ask for a rebind. executeBindings later takes and
 * clears the mask under the object's lock, calls only the getters whose group is dirty, and
 * updates the matching views. The invalidate-all bit and the object bit appear in every view's
 * mask, so either one refreshes every view.
 */
package com.calredor.sampleapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

public class FragmentStreamListBindingImpl extends FragmentStreamListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps four view ids to slots 7 to 10 of the bindings array; those views are passed to the
    // base class but never receive values.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbarContainer, 7);
    sViewsWithIds.put(R.id.iv_back_stream_list, 8);
    sViewsWithIds.put(R.id.iv_multiple_stream, 9);
    sViewsWithIds.put(R.id.listStreamView, 10);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;
  /* dirty flag mapping
      0x1L: fragmentStreamingData
      0x2L: fragmentStreamingData.defaultToolbarVisibility
      0x4L: fragmentStreamingData.multipleStreamingToolbarVisibility
      0x8L: fragmentStreamingData.multipleStreamingEndPointCount
      0x10L: fragmentStreamingData.showStreamListVisibility
      0x20L: fragmentStreamingData.textStream
      0x40L: fragmentStreamingData.showEmptyStreamListVisibility
      0x80L: fragmentStreamingData.streamingViewVisibility
      0x100L: invalidate all
  */
  private long mDirtyFlags = -1L;

  public FragmentStreamListBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Fills an 11-slot array (slots 0 to 10) with the layout's views and hands it to the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentStreamListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 means one observed object, the StreamingData in registration slot 0; each cast takes
    // the view from its slot in the order the base constructor expects.
    super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (android.widget.FrameLayout) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (android.widget.FrameLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Slots 0 to 6 are not in sViewsWithIds, so mapBindings finds those views by their tags; the
    // tags are cleared once the views are found.
    this.mboundView0.setTag(null);
    this.streamPairList.setTag(null);
    this.streamView.setTag(null);
    this.textStreamDefualt.setTag(null);
    this.toolbarMultipleStreamSelect.setTag(null);
    this.toolbarStream.setTag(null);
    this.tvCameraCount.setTag(null);
    // Stores this binding on the root view so that it can be looked up from that view later.
    setRootTag(root);
    // Marks everything dirty so the first executeBindings writes every bound view, even before any
    // data is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of ORing, because 0x100 is in every per-view mask in executeBindings and
      // so it is enough on its own.
      mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit still set is a change that has not yet been written to the views.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // fragmentStreamingData
    if (25 == variableId) {
      // 25 is the same id that setFragmentStreamingData passes to notifyPropertyChanged; a value
      // of any other type fails this cast with ClassCastException.
      setFragmentStreamingData((com.calredor.sampleapp.stream.data.StreamingData) variable);
    }
    else {
      // False tells the caller that this layout has no variable with that id.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragmentStreamingData(
      @Nullable com.calredor.sampleapp.stream.data.StreamingData FragmentStreamingData) {
    // Moves the slot 0 listener from the previous object to the new one, so later property changes
    // arrive through onFieldChange; null only drops the old listener.
    updateRegistration(0, FragmentStreamingData);
    this.mFragmentStreamingData = FragmentStreamingData;
    synchronized(this) {
      // Bit 0x1 is in every view mask, so replacing the object refreshes all seven bound view
      // properties.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only registration, set in setFragmentStreamingData; any other slot reports
        // no change.
        return onChangeFragmentStreamingData((com.calredor.sampleapp.stream.data.StreamingData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFragmentStreamingData(
      com.calredor.sampleapp.stream.data.StreamingData FragmentStreamingData, int fieldId) {
    // _all
    if (fieldId == 0) {
      // Field id 0 marks the whole object as changed, so this sets the same bit as a new object
      // and every view is refreshed.
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      // True asks the base class to schedule a rebind.
      return true;
    }
    // defaultToolbarVisibility
    else if (fieldId == 19) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // multipleStreamingToolbarVisibility
    else if (fieldId == 34) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // multipleStreamingEndPointCount
    else if (fieldId == 33) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // showStreamListVisibility
    else if (fieldId == 41) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    // textStream
    else if (fieldId == 53) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    // showEmptyStreamListVisibility
    else if (fieldId == 40) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    // streamingViewVisibility
    else if (fieldId == 49) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    // Property ids that this layout does not bind are ignored and cause no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock: a change that arrives during the rest of this pass sets
      // new bits and requests another rebind, so it is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String mFragmentStreamingDataTextStream = null;
    int mFragmentStreamingDataShowStreamListVisibility = 0;
    int mFragmentStreamingDataShowEmptyStreamListVisibility = 0;
    int mFragmentStreamingDataMultipleStreamingToolbarVisibility = 0;
    int mFragmentStreamingDataStreamingViewVisibility = 0;
    // Read once, so that every getter and view update in this pass uses the same object.
    com.calredor.sampleapp.stream.data.StreamingData fragmentStreamingData = mFragmentStreamingData;
    java.lang.String mFragmentStreamingDataMultipleStreamingEndPointCount = null;
    int mFragmentStreamingDataDefaultToolbarVisibility = 0;

    // 0x1ff covers all nine flags; no getter runs when nothing is dirty.
    if ((dirtyFlags & 0x1ffL) != 0) {


      // 0x103 combines invalidate-all (0x100), the object (0x1) and defaultToolbarVisibility
      // (0x2); each mask below is one property bit plus 0x100 and 0x1.
      if (((dirtyFlags & 0x103L) != 0)) {
        // When the data is null the defaults remain: 0 for visibilities and null for texts.
        if (fragmentStreamingData != null) {
          // read fragmentStreamingData.defaultToolbarVisibility
          mFragmentStreamingDataDefaultToolbarVisibility = fragmentStreamingData.getDefaultToolbarVisibility();
        }
      }
      if (((dirtyFlags & 0x121L) != 0)) {
        if (fragmentStreamingData != null) {
          // read fragmentStreamingData.textStream
          mFragmentStreamingDataTextStream = fragmentStreamingData.getTextStream();
        }
      }
      if (((dirtyFlags & 0x111L) != 0)) {
        if (fragmentStreamingData != null) {
          // read fragmentStreamingData.showStreamListVisibility
          mFragmentStreamingDataShowStreamListVisibility = fragmentStreamingData.getShowStreamListVisibility();
        }
      }
      if (((dirtyFlags & 0x109L) != 0)) {
        if (fragmentStreamingData != null) {
          // read fragmentStreamingData.multipleStreamingEndPointCount
          mFragmentStreamingDataMultipleStreamingEndPointCount = fragmentStreamingData.getMultipleStreamingEndPointCount();
        }
      }
      if (((dirtyFlags & 0x181L) != 0)) {
        if (fragmentStreamingData != null) {
          // read fragmentStreamingData.streamingViewVisibility
          mFragmentStreamingDataStreamingViewVisibility = fragmentStreamingData.getStreamingViewVisibility();
        }
      }
      if (((dirtyFlags & 0x105L) != 0)) {
        if (fragmentStreamingData != null) {
          // read fragmentStreamingData.multipleStreamingToolbarVisibility
          mFragmentStreamingDataMultipleStreamingToolbarVisibility = fragmentStreamingData.getMultipleStreamingToolbarVisibility();
        }
      }
      if (((dirtyFlags & 0x141L) != 0)) {
        if (fragmentStreamingData != null) {
          // read fragmentStreamingData.showEmptyStreamListVisibility
          mFragmentStreamingDataShowEmptyStreamListVisibility = fragmentStreamingData.getShowEmptyStreamListVisibility();
        }
      }
    }
    // Each view is written under the same mask used to read its value. For example, a textStream
    // change sets only 0x20, which matches only 0x121, so only textStreamDefualt's text is
    // updated.
    if ((dirtyFlags & 0x111L) != 0) {

      // A visibility of 0, the default left by null data, is View.VISIBLE.
      this.streamPairList.setVisibility(mFragmentStreamingDataShowStreamListVisibility);
    }
    if ((dirtyFlags & 0x181L) != 0) {

      this.streamView.setVisibility(mFragmentStreamingDataStreamingViewVisibility);
    }
    if ((dirtyFlags & 0x121L) != 0) {

      // The library adapter skips the write when the text is unchanged; a null value from null
      // data is passed on as is.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStreamDefualt, mFragmentStreamingDataTextStream);
    }
    if ((dirtyFlags & 0x141L) != 0) {

      this.textStreamDefualt.setVisibility(mFragmentStreamingDataShowEmptyStreamListVisibility);
    }
    if ((dirtyFlags & 0x105L) != 0) {

      this.toolbarMultipleStreamSelect.setVisibility(mFragmentStreamingDataMultipleStreamingToolbarVisibility);
    }
    if ((dirtyFlags & 0x103L) != 0) {

      this.toolbarStream.setVisibility(mFragmentStreamingDataDefaultToolbarVisibility);
    }
    if ((dirtyFlags & 0x109L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCameraCount, mFragmentStreamingDataMultipleStreamingEndPointCount);
    }
  }
}
