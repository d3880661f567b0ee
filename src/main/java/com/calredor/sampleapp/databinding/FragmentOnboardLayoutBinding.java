/*
 * Binds fragment_onboard_layout and exposes its user image, reset text and three FrameLayout
 * holders as final fields; nothing is bound from variables. The concrete subclass supplies the
 * views through the constructor. The inflate and bind overloads without a component forward with
 * DataBindingUtil.getDefaultComponent() to the deprecated variants, which pass the layout id to
 * ViewDataBinding.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

/**
 * Binding for fragment_onboard_layout: profile picture, reset link and the two holders
 * the child fragments are placed in. The layout declares no variables.
 */
public abstract class FragmentOnboardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUserImage;

  /**
   * This and the next two fields are plain FrameLayouts, so code that places child content relies
   * on picking the right field rather than on its type.
   */
  @NonNull
  public final FrameLayout pairingOptionsHolder;

  @NonNull
  public final FrameLayout profilePictureHolder;

  @NonNull
  public final FrameLayout selfEndPointInfoHolder;

  @NonNull
  public final TextView tvReset;

  /**
   * The three FrameLayout parameters share a type, so a swapped argument in the subclass's super
   * call would compile but point fields at the wrong holders.
   */
  protected FragmentOnboardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUserImage, FrameLayout pairingOptionsHolder, FrameLayout profilePictureHolder,
      FrameLayout selfEndPointInfoHolder, TextView tvReset) {
    // The base constructor must run first; the fields are final and assigned only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserImage = ivUserImage;
    this.pairingOptionsHolder = pairingOptionsHolder;
    this.profilePictureHolder = profilePictureHolder;
    this.selfEndPointInfoHolder = selfEndPointInfoHolder;
    this.tvReset = tvReset;
  }

  @NonNull
  public static FragmentOnboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentOnboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentOnboardLayoutBinding>inflateInternal(inflater, R.layout.fragment_onboard_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOnboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached.
    return ViewDataBinding.<FragmentOnboardLayoutBinding>inflateInternal(inflater, R.layout.fragment_onboard_layout, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from fragment_onboard_layout.
   */
  public static FragmentOnboardLayoutBinding bind(@NonNull View view) {
    // Wraps a tree that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentOnboardLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps the existing tree without inflating anything.
    return (FragmentOnboardLayoutBinding)bind(component, view, R.layout.fragment_onboard_layout);
  }
}
