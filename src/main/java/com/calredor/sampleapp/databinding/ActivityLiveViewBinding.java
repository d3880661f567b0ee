/*
 * Declares typed references to the views of activity_live_view, among them the included statistics
 * binding, a RecyclerView and a timeline picker, together with the StreamStatistics value bound to
 * the layout. Static inflate and bind overloads create an instance either by inflating
 * activity_live_view or by attaching to existing views; the forms without a component use
 * DataBindingUtil's default one. Subclasses supply every view through the constructor and
 * implement setStreamStatistics.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.stream.statistics.StreamStatistics;
import com.calredor.sampleapp.live.timeline.StreamTimelineValuePicker;

public abstract class ActivityLiveViewBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so callers get no layout-specific methods on it without a cast.
   */
  @NonNull
  public final View bottomControllers;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RecyclerView rvImagers;

  /**
   * Binding of an included layout, holding its own views and variables.
   */
  @NonNull
  public final LiveViewStreamStatisticsBinding streamStatisticsContainer;

  @NonNull
  public final StreamTimelineValuePicker streamTimelineValuePicker;

  @NonNull
  public final View toolBar;

  @NonNull
  public final TextView tvNoNetwork;

  @NonNull
  public final View vLongPressAnchor;

  /**
   * Last value given to setStreamStatistics; getStreamStatistics returns it, and it is null until
   * first set.
   */
  @Bindable
  protected StreamStatistics mStreamStatistics;

  /**
   * Subclasses must pass the eight views in this order; bottomControllers, toolBar and
   * vLongPressAnchor are all View, so a swap among them compiles but binds the wrong view.
   */
  protected ActivityLiveViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomControllers, LinearLayout bottomLayout, RecyclerView rvImagers,
      LiveViewStreamStatisticsBinding streamStatisticsContainer,
      StreamTimelineValuePicker streamTimelineValuePicker, View toolBar, TextView tvNoNetwork,
      View vLongPressAnchor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomControllers = bottomControllers;
    this.bottomLayout = bottomLayout;
    this.rvImagers = rvImagers;
    this.streamStatisticsContainer = streamStatisticsContainer;
    this.streamTimelineValuePicker = streamTimelineValuePicker;
    this.toolBar = toolBar;
    this.tvNoNetwork = tvNoNetwork;
    this.vLongPressAnchor = vLongPressAnchor;
  }

  public abstract void setStreamStatistics(@Nullable StreamStatistics streamStatistics);

  @Nullable
  public StreamStatistics getStreamStatistics() {
    return mStreamStatistics;
  }

  @NonNull
  public static ActivityLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated views to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLiveViewBinding>inflateInternal(inflater, R.layout.activity_live_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the views with no parent; the caller attaches getRoot() itself.
    return ViewDataBinding.<ActivityLiveViewBinding>inflateInternal(inflater, R.layout.activity_live_view, null, false, component);
  }

  @NonNull
  public static ActivityLiveViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind, given the view and activity_live_view's id.
    return (ActivityLiveViewBinding)bind(component, view, R.layout.activity_live_view);
  }
}
