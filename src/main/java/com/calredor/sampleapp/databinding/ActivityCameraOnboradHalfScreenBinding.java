/*
 * Typed holder for the views of activity_camera_onborad_half_screen: each public final field
 * refers to one view with an id and is assigned exactly once, in the constructor. Instances come
 * only from the static inflate and bind methods. All of these end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's resource id, and the
 * data binding library picks the implementing subclass for that id. Overloads without a component
 * argument substitute DataBindingUtil.getDefaultComponent(), so both kinds of call share one
 * route.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for activity_camera_onborad_half_screen: the bottom panel with its info,
 * progress, Wi-Fi decision and Wi-Fi input sections. The layout declares no variables.
 */
public abstract class ActivityCameraOnboradHalfScreenBinding extends ViewDataBinding {
  /**
   * One of two separate No/Yes button pairs; bNo and bYes are distinct views from btnNo and
   * btnYes, each with its own id.
   */
  @NonNull
  public final Button bNo;

  @NonNull
  public final Button bYes;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextInputEditText etWifiPassword;

  @NonNull
  public final TextInputEditText etWifiSsid;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ProgressBar pbOnboard;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final LinearLayout progressTextLayout;

  @NonNull
  public final TextInputLayout tilWifiPassword;

  @NonNull
  public final TextInputLayout tilWifiSsid;

  @NonNull
  public final TextView tvCameraConnectivity;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvInfoMessage;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressMessage;

  @NonNull
  public final LinearLayout uiHolder;

  @NonNull
  public final LinearLayout wifiInputDecisionLayout;

  @NonNull
  public final LinearLayout wifiInputLayout;

  /**
   * Only stores the views, and the parameter order is a contract with the subclass, which passes
   * array slots by position. Several parameters share a type (four Buttons, six LinearLayouts,
   * five TextViews), so a swapped argument would still compile but would bind the wrong view.
   */
  protected ActivityCameraOnboradHalfScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bNo, Button bYes, Button btnNo, Button btnYes,
      TextInputEditText etWifiPassword, TextInputEditText etWifiSsid, LinearLayout infoLayout,
      ImageView ivInfo, ProgressBar pbOnboard, LinearLayout progressLayout,
      LinearLayout progressTextLayout, TextInputLayout tilWifiPassword, TextInputLayout tilWifiSsid,
      TextView tvCameraConnectivity, TextView tvDeviceName, TextView tvInfoMessage,
      TextView tvProgress, TextView tvProgressMessage, LinearLayout uiHolder,
      LinearLayout wifiInputDecisionLayout, LinearLayout wifiInputLayout) {
    // The local field count sizes the table of observed objects; the subclass passes 0 because
    // this layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.bNo = bNo;
    this.bYes = bYes;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.etWifiPassword = etWifiPassword;
    this.etWifiSsid = etWifiSsid;
    this.infoLayout = infoLayout;
    this.ivInfo = ivInfo;
    this.pbOnboard = pbOnboard;
    this.progressLayout = progressLayout;
    this.progressTextLayout = progressTextLayout;
    this.tilWifiPassword = tilWifiPassword;
    this.tilWifiSsid = tilWifiSsid;
    this.tvCameraConnectivity = tvCameraConnectivity;
    this.tvDeviceName = tvDeviceName;
    this.tvInfoMessage = tvInfoMessage;
    this.tvProgress = tvProgress;
    this.tvProgressMessage = tvProgressMessage;
    this.uiHolder = uiHolder;
    this.wifiInputDecisionLayout = wifiInputDecisionLayout;
    this.wifiInputLayout = wifiInputLayout;
  }

  @NonNull
  public static ActivityCameraOnboradHalfScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityCameraOnboradHalfScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding; with attachToRoot true the new view is also
    // added to root, as with LayoutInflater.
    return ViewDataBinding.<ActivityCameraOnboradHalfScreenBinding>inflateInternal(inflater, R.layout.activity_camera_onborad_half_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCameraOnboradHalfScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityCameraOnboradHalfScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the view detached, and the root's layout
    // parameters are not resolved against a parent, so the caller must add the view to a container
    // itself.
    return ViewDataBinding.<ActivityCameraOnboradHalfScreenBinding>inflateInternal(inflater, R.layout.activity_camera_onborad_half_screen, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from activity_camera_onborad_half_screen.
   */
  public static ActivityCameraOnboradHalfScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityCameraOnboradHalfScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id on an existing view; the cast narrows the library's
    // general ViewDataBinding result.
    return (ActivityCameraOnboradHalfScreenBinding)bind(component, view, R.layout.activity_camera_onborad_half_screen);
  }
}
