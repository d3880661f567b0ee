/*
 * Implements a binding with nothing to bind. The constructor maps only the root, clears its tag,
 * records the binding on it and leaves one pass pending. hasPendingBindings reports that pass
 * until executeBindings clears it. setVariable accepts any id, and onFieldChange never requests a
 * rebind.
 */
package com.calredor.sampleapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Slot 0 is the root and nothing else is bound, so mapBindings is given 1 slot.
 */
public class FragmentAddStreamsBindingImpl extends FragmentAddStreamsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Starts as all ones, but the constructor's call to invalidateAll resets it to 0x1 before the
   * binding is returned.
   */
  private long mDirtyFlags = -1L;

  public FragmentAddStreamsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 1 is the slot count: the root alone, with no id table and no includes, so bindings[0] is the
    // only entry.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FragmentAddStreamsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single bit only marks a pass as owed; no view depends on it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value means a pass is still pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns true for every id, including ids this layout does not declare, and stores nothing.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch has no cases, so every local field id falls through to false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // There are no expressions, so a bind pass only clears the pending flag.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
