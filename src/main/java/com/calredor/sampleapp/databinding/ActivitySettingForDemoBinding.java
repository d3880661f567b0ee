/*
 * Provides the typed handle to the settings screen's view tree: six view fields, all marked
 * non-null, plus one bindable SettingsData that the concrete subclass pushes into the four
 * checkboxes. Each static inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_setting_for_demo. Both bind overloads wrap an already inflated tree through
 * the same layout id. The subclass owns how setData stores the value and when the views refresh.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.settings.SettingsData;

public abstract class ActivitySettingForDemoBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox sGps;

  @NonNull
  public final CheckBox sHumidity;

  @NonNull
  public final CheckBox sPressure;

  @NonNull
  public final CheckBox sTemperature;

  @NonNull
  public final Spinner spDataFetchFrequency;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Written by the subclass in setData and read back by getData; it stays null until a value is
   * set.
   */
  @Bindable
  protected SettingsData mData;

  /**
   * Stores the views the subclass found in the inflated tree; _localFieldCount goes to the base
   * class, which sizes its observable-field tracking by it.
   */
  protected ActivitySettingForDemoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox sGps, CheckBox sHumidity, CheckBox sPressure, CheckBox sTemperature,
      Spinner spDataFetchFrequency, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sGps = sGps;
    this.sHumidity = sHumidity;
    this.sPressure = sPressure;
    this.sTemperature = sTemperature;
    this.spDataFetchFrequency = spDataFetchFrequency;
    this.toolBar = toolBar;
  }

  /**
   * Implementations store the value and queue a view refresh; null is accepted.
   */
  public abstract void setData(@Nullable SettingsData data);

  @Nullable
  public SettingsData getData() {
    return mData;
  }

  /**
   * Uses the app-wide default binding component; root and attachToRoot keep their usual
   * LayoutInflater meaning.
   */
  @NonNull
  public static ActivitySettingForDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingForDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingForDemoBinding>inflateInternal(inflater, R.layout.activity_setting_for_demo, root, attachToRoot, component);
  }

  /**
   * Passes no parent and no attachment, so the new tree is not added to any ViewGroup.
   */
  @NonNull
  public static ActivitySettingForDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingForDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingForDemoBinding>inflateInternal(inflater, R.layout.activity_setting_for_demo, null, false, component);
  }

  /**
   * Wraps a tree already inflated from this layout instead of inflating a new one.
   */
  public static ActivitySettingForDemoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingForDemoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingForDemoBinding)bind(component, view, R.layout.activity_setting_for_demo);
  }
}
