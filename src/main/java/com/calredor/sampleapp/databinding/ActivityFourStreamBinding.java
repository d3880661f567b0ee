/*
 * Base binding for activity_four_stream, exposing the included statistics binding and the
 * streamStatInfo variable. The setter is abstract so the implementing class can register the value
 * for change observation, mark itself dirty and schedule a rebind; the getter only reads the
 * stored field. The inflate and bind overloads all resolve through this layout's resource id, and
 * the default component fills in when none is given.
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
import com.calredor.sampleapp.stream.data.StreamStatInfo;

/**
 * Binding for the activity_four_stream layout. Its single variable is streamStatInfo, which is
 * forwarded to the included statistics binding.
 */
public abstract class ActivityFourStreamBinding extends ViewDataBinding {
  /**
   * This is the binding of an included layout, owned and rebound through this binding.
   */
  @NonNull
  public final LayoutStreamStatisticsBinding streamStatisticsContainer;

  /**
   * Holds the last value passed to setStreamStatInfo; the implementation forwards it to the
   * included statistics binding when bindings run.
   */
  @Bindable
  protected StreamStatInfo mStreamStatInfo;

  /**
   * Only stores the child binding; the local field count comes from the subclass and must cover
   * every object it registers for observation.
   */
  protected ActivityFourStreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutStreamStatisticsBinding streamStatisticsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.streamStatisticsContainer = streamStatisticsContainer;
  }

  /**
   * Implementations must assign mStreamStatInfo, since getStreamStatInfo reads only that field.
   */
  public abstract void setStreamStatInfo(@Nullable StreamStatInfo streamStatInfo);

  @Nullable
  public StreamStatInfo getStreamStatInfo() {
    // Returns null until a value has been set.
    return mStreamStatInfo;
  }

  @NonNull
  public static ActivityFourStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFourStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by resource id; attachToRoot has the usual LayoutInflater meaning.
    return ViewDataBinding.<ActivityFourStreamBinding>inflateInternal(inflater, R.layout.activity_four_stream, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFourStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFourStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates a detached view with no parent, so the caller must add it to a container.
    return ViewDataBinding.<ActivityFourStreamBinding>inflateInternal(inflater, R.layout.activity_four_stream, null, false, component);
  }

  @NonNull
  public static ActivityFourStreamBinding bind(@NonNull View view) {
    // Passes the default component to the deprecated overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFourStreamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an activity_four_stream layout.
    return (ActivityFourStreamBinding)bind(component, view, R.layout.activity_four_stream);
  }
}
