/*
 * Declares the binding for fragment_on_board_details, whose only state is an observable endpoint
 * holder kept in mEndpointInfo. The static inflate and bind overloads without a component forward
 * with DataBindingUtil.getDefaultComponent() to the deprecated variants. Those pass the layout id
 * to ViewDataBinding, which creates the concrete subclass. setEndpointInfo is left to that
 * subclass, which registers the holder and schedules text updates; the getter only reads the
 * field.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.EndpointInfoData;

/**
 * Binding for fragment_on_board_details. It has no view fields; the texts follow the
 * endpointInfo variable.
 */
public abstract class FragmentOnBoardDetailsBinding extends ViewDataBinding {
  /**
   * Endpoint details shown read-only; null leaves the texts empty after the next
   * rebind.
   */
  @Bindable
  protected EndpointInfoData mEndpointInfo;

  protected FragmentOnBoardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // FragmentOnBoardDetailsBindingImpl passes 1 here, which reserves slot 0 for the observed
    // holder.
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * FragmentOnBoardDetailsBindingImpl implements this by storing the holder and observing it, so
   * later property changes refresh the texts.
   */
  public abstract void setEndpointInfo(@Nullable EndpointInfoData endpointInfo);

  @Nullable
  public EndpointInfoData getEndpointInfo() {
    // Returns the last value stored, or null before any set.
    return mEndpointInfo;
  }

  @NonNull
  public static FragmentOnBoardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnBoardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentOnBoardDetailsBinding>inflateInternal(inflater, R.layout.fragment_on_board_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnBoardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnBoardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the caller attaches the root to a parent later.
    return ViewDataBinding.<FragmentOnBoardDetailsBinding>inflateInternal(inflater, R.layout.fragment_on_board_details, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from fragment_on_board_details.
   */
  public static FragmentOnBoardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentOnBoardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps an existing tree rather than inflating a new one.
    return (FragmentOnBoardDetailsBinding)bind(component, view, R.layout.fragment_on_board_details);
  }
}
