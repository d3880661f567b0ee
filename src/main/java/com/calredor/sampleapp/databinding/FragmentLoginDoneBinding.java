/*
 * Gives access to fragment_login_done through a binding with no view fields and no variables, so
 * callers use it only to inflate the layout and reach its root. The overloads without a component
 * forward with DataBindingUtil.getDefaultComponent() to the deprecated variants, which pass the
 * layout id to ViewDataBinding's inflate and bind helpers.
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
 * Binding for fragment_login_done. The layout has no views with ids and declares no
 * variables.
 */
public abstract class FragmentLoginDoneBinding extends ViewDataBinding {
  protected FragmentLoginDoneBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The concrete subclass passes zero here, since this layout observes no objects.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentLoginDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLoginDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginDoneBinding>inflateInternal(inflater, R.layout.fragment_login_done, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentLoginDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attaches nothing.
    return ViewDataBinding.<FragmentLoginDoneBinding>inflateInternal(inflater, R.layout.fragment_login_done, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from fragment_login_done.
   */
  public static FragmentLoginDoneBinding bind(@NonNull View view) {
    // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
    // called.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentLoginDoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated tree instead of inflating a new one.
    return (FragmentLoginDoneBinding)bind(component, view, R.layout.fragment_login_done);
  }
}
