/*
 * Provides creation and lookup for the add-streams layout. The inflate overloads and bind supply
 * the default component when none is given and pass R.layout.fragment_add_streams to
 * ViewDataBinding, which constructs the concrete subclass. No view fields are held, so callers
 * reach views through getRoot().
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

/**
 * Binding for the fragment_add_streams layout. It has no variables and no view is read through
 * it, so it exposes only the root.
 */
public abstract class FragmentAddStreamsBinding extends ViewDataBinding {

  /**
   * Holds no state of its own; the root and any pending-bind state live in ViewDataBinding.
   */
  protected FragmentAddStreamsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentAddStreamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddStreamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only shapes its
    // layout parameters.
    return ViewDataBinding.<FragmentAddStreamsBinding>inflateInternal(inflater, R.layout.fragment_add_streams, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddStreamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddStreamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the returned root is not attached, so the caller must add it, for example
    // by returning it from a fragment.
    return ViewDataBinding.<FragmentAddStreamsBinding>inflateInternal(inflater, R.layout.fragment_add_streams, null, false, component);
  }

  @NonNull
  public static FragmentAddStreamsBinding bind(@NonNull View view) {
    // Wraps an existing tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddStreamsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_add_streams.
    return (FragmentAddStreamsBinding)bind(component, view, R.layout.fragment_add_streams);
  }
}
