/*
 * Declares the typed view holder for the activity_camera_onborad layout: the button bSendWiFiInfo,
 * the etSsid and etPsk input fields and a toolbar, plus the bindable CameraState variable. A
 * subclass must implement setCameraState. All static inflate and bind factories end in
 * ViewDataBinding with R.layout.activity_camera_onborad, which chooses the concrete class from
 * that layout id.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.pairing.bluetooth.onboarder.CameraState;
import com.calredor.sampleapp.R;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityCameraOnboradBinding extends ViewDataBinding {
  @NonNull
  public final Button bSendWiFiInfo;

  @NonNull
  public final TextInputEditText etPsk;

  @NonNull
  public final TextInputEditText etSsid;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Returned unchanged by getCameraState; it stays null until an implementation of setCameraState
   * stores a value.
   */
  @Bindable
  protected CameraState mCameraState;

  /**
   * Only stores the four view references; the component, root and tracked field count go to
   * ViewDataBinding.
   */
  protected ActivityCameraOnboradBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bSendWiFiInfo, TextInputEditText etPsk,
      TextInputEditText etSsid, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bSendWiFiInfo = bSendWiFiInfo;
    this.etPsk = etPsk;
    this.etSsid = etSsid;
    this.toolBar = toolBar;
  }

  /**
   * Abstract: the concrete binding decides how the state reaches the views.
   */
  public abstract void setCameraState(@Nullable CameraState cameraState);

  @Nullable
  public CameraState getCameraState() {
    return mCameraState;
  }

  @NonNull
  public static ActivityCameraOnboradBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityCameraOnboradBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCameraOnboradBinding>inflateInternal(inflater, R.layout.activity_camera_onborad, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCameraOnboradBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityCameraOnboradBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCameraOnboradBinding>inflateInternal(inflater, R.layout.activity_camera_onborad, null, false, component);
  }

  public static ActivityCameraOnboradBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityCameraOnboradBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_camera_onborad layout so that the layout id
    // matches.
    return (ActivityCameraOnboradBinding)bind(component, view, R.layout.activity_camera_onborad);
  }
}
