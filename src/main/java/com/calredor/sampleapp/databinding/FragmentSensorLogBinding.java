/*
 * Declares the binding for fragment_sensor_log around one bindable SensorLogData value. It
 * provides the same inflate and bind factories as the other layouts. Subclasses own the setter, so
 * watching the value for property changes and scheduling a rebind happen there; this class only
 * holds the value and returns it.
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
import com.calredor.sampleapp.stream.sensor.log.SensorLogData;

/**
 * Binding for the fragment_sensor_log layout. Its single variable is sensorLogData, whose texts
 * and visibilities fill the four sensor logs.
 */
public abstract class FragmentSensorLogBinding extends ViewDataBinding {
  /**
   * Written only through setSensorLogData, which also registers for its property changes.
   */
  @Bindable
  protected SensorLogData mSensorLogData;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register.
   * The subclass passes one, for sensorLogData.
   */
  protected FragmentSensorLogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value, watch it for property changes and schedule a rebind; null is
   * accepted.
   */
  public abstract void setSensorLogData(@Nullable SensorLogData sensorLogData);

  @Nullable
  public SensorLogData getSensorLogData() {
    // Returns null until a value has been set.
    return mSensorLogData;
  }

  @NonNull
  public static FragmentSensorLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSensorLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters; with true, the inflated
    // view is also added to it.
    return ViewDataBinding.<FragmentSensorLogBinding>inflateInternal(inflater, R.layout.fragment_sensor_log, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSensorLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSensorLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached.
    return ViewDataBinding.<FragmentSensorLogBinding>inflateInternal(inflater, R.layout.fragment_sensor_log, null, false, component);
  }

  @NonNull
  public static FragmentSensorLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSensorLogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a fragment_sensor_log layout.
    return (FragmentSensorLogBinding)bind(component, view, R.layout.fragment_sensor_log);
  }
}
