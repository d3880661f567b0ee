/*
 * Declares the profile screen's binding: four id'd views held as final fields, plus one bindable
 * EndpointInfoData value. That value is kept in mEndpointInfo and written only through the
 * abstract setEndpointInfo, which the concrete class implements. Each inflate and bind overload
 * supplies the default component when none is given. It then resolves R.layout.activity_profile
 * through ViewDataBinding, which creates the concrete subclass.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.EndpointInfoData;

/**
 * Binding for activity_profile; the view fields are set once in the constructor and
 * stay non-null.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvLogout;

  /**
   * Endpoint details shown on the page; null leaves the texts empty after the
   * next rebind.
   */
  @Bindable
  protected EndpointInfoData mEndpointInfo;

  /**
   * _localFieldCount sizes the base's table of observed objects; the concrete profile binding
   * passes 1, for its endpointInfo holder.
   */
  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivProfilePicture, Toolbar toolBar, TextView tvAppVersion, TextView tvLogout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProfilePicture = ivProfilePicture;
    this.toolBar = toolBar;
    this.tvAppVersion = tvAppVersion;
    this.tvLogout = tvLogout;
  }

  /**
   * The concrete binding also registers an observer on the given object, so later property changes
   * on it refresh the texts without another call.
   */
  public abstract void setEndpointInfo(@Nullable EndpointInfoData endpointInfo);

  @Nullable
  public EndpointInfoData getEndpointInfo() {
    // Returns the last value passed to setEndpointInfo, or null before any call; reading it
    // registers nothing.
    return mEndpointInfo;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only guides the layout parameters, and the caller must add
    // the returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the root view is returned loose, ready for
    // setContentView or a fragment.
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from activity_profile.
   */
  public static ActivityProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Lookup is keyed by R.layout.activity_profile, so the cast holds only for a view inflated
    // from that layout.
    return (ActivityProfileBinding)bind(component, view, R.layout.activity_profile);
  }
}
