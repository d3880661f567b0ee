/*
 * Locates the four views of activity_stream_101 and runs the binding lifecycle with no expressions
 * to evaluate. The root comes back in slot 0 and the three children with ids in slots 1 to 3. The
 * dirty flag only records whether the pass queued at construction has run.
 */
package com.calredor.sampleapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

public class ActivityStream101BindingImpl extends ActivityStream101Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Children with ids land in fixed slots; the root fills slot 0, giving the 4 slots passed to
   * mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.surfaceContainer, 1);
    sViewsWithIds.put(R.id.videoSurface, 2);
    sViewsWithIds.put(R.id.tvStatus, 3);
  }
  // dirty flag
  private  long mDirtyFlags = -1L;

  public ActivityStream101BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityStream101BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // tvStatus sits in slot 3 and videoSurface in slot 2, so the arguments follow the
    // constructor's order, not slot order.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (com.calredor.sampleapp.stream.test.ZoomLinearLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (com.calredor.sampleapp.stream.test.AiSurfaceView) bindings[2]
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
