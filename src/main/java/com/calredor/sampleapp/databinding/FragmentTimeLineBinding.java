/*
 * Holds the single RecyclerView of the fragment_time_line layout and offers static inflate and
 * bind methods that return a binding of this type. The layout binds no variables, so there is no
 * setter and the binding only hands out the view reference after inflate or bind.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;

public abstract class FragmentTimeLineBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView timeLineList;

  /**
   * The local field count goes to the superclass to size its listener slots; the subclass passes
   * 0.
   */
  protected FragmentTimeLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView timeLineList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timeLineList = timeLineList;
  }

  @NonNull
  public static FragmentTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null parent and false, so the inflated root comes back detached.
    return ViewDataBinding.<FragmentTimeLineBinding>inflateInternal(inflater, R.layout.fragment_time_line, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller chooses the parent and whether to attach, and the default component is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentTimeLineBinding>inflateInternal(inflater, R.layout.fragment_time_line, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentTimeLineBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_time_line layout, because the result is cast to this
    // type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTimeLineBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from R.layout.fragment_time_line.
    return (FragmentTimeLineBinding)bind(bindingComponent, view, R.layout.fragment_time_line);
  }
}
