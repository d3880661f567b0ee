/*
 * Locates the six views of activity_stream_102 and runs the binding lifecycle with no expressions
 * to evaluate. The root fills slot 0 and the five children with ids fill slots 1 to 5. The dirty
 * flag only records whether the pass queued at construction has run.
 */
package com.calredor.sampleapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

public class ActivityStream102BindingImpl extends ActivityStream102Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each child id to a slot; with the root in slot 0, this yields the 6 slots passed to
   * mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.surfaceContainer, 1);
    sViewsWithIds.put(R.id.videoPlayer, 2);
    sViewsWithIds.put(R.id.videoSurface, 3);
    sViewsWithIds.put(R.id.tvStatus, 4);
    sViewsWithIds.put(R.id.swVideo, 5);
  }
  // dirty flag
  private  long mDirtyFlags = -1L;

  public ActivityStream102BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityStream102BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the constructor's order, not slot order: swVideo is slot 5, tvStatus 4,
    // videoPlayer 2 and videoSurface 3.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (com.calredor.sampleapp.stream.test.ZoomLinearLayout) bindings[1]
        , (androidx.appcompat.widget.SwitchCompat) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
        , (com.calredor.sampleapp.stream.test.AiSurfaceView) bindings[3]
        );
    // Clears the root's lookup tag, then records this binding on the root view.
    this.mother.setTag(null);
    setRootTag(root);
    // Moves the flag from -1 to 0x1 and queues the pass that clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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

  /**
   * No variables are declared, so nothing is stored and the result is true for every id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * With nothing to push, zeroing the flag is the whole pass and makes hasPendingBindings report
   * false.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

}
