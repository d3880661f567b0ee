/*
 * Locates the nine views of activity_stream_103 and runs the binding lifecycle with no expressions
 * to evaluate. The root fills slot 0, the first container set slots 1 to 3, the second set slots 4
 * to 6, then tvStatus and swVideo. The dirty flag only records whether the pass queued at
 * construction has run.
 */
package com.calredor.sampleapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

public class ActivityStream103BindingImpl extends ActivityStream103Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Each child id gets a fixed slot; with the root in slot 0, this yields the 9 slots passed to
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
    sViewsWithIds.put(R.id.surfaceContainer2, 4);
    sViewsWithIds.put(R.id.videoPlayer2, 5);
    sViewsWithIds.put(R.id.videoSurface2, 6);
    sViewsWithIds.put(R.id.tvStatus, 7);
    sViewsWithIds.put(R.id.swVideo, 8);
  }
  // dirty flag
  private  long mDirtyFlags = -1L;

  public ActivityStream103BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityStream103BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the constructor's order, not slot order: surfaceContainer2 is slot 4,
    // swVideo 8, tvStatus 7, videoPlayer2 5 and videoSurface 3.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (com.calredor.sampleapp.stream.test.ZoomLinearLayout) bindings[1]
        , (com.calredor.sampleapp.stream.test.ZoomLinearLayout) bindings[4]
        , (androidx.appcompat.widget.SwitchCompat) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
        , (com.google.android.exoplayer2.ui.PlayerView) bindings[5]
        , (com.calredor.sampleapp.stream.test.AiSurfaceView) bindings[3]
        , (com.calredor.sampleapp.stream.test.AiSurfaceView) bindings[6]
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
