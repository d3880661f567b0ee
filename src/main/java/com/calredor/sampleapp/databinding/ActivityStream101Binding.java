/*
 * Provides the typed handle to the activity_stream_101 view tree: a FrameLayout named mother, a
 * ZoomLinearLayout container, a status TextView and an AiSurfaceView, all marked non-null. It
 * declares no bindable variables, so an instance serves only as a set of typed view references.
 * Every inflate overload funnels into ViewDataBinding.inflateInternal with
 * R.layout.activity_stream_101, and both bind overloads wrap an existing tree through the same id.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.test.AiSurfaceView;
import com.calredor.sampleapp.stream.test.ZoomLinearLayout;

public abstract class ActivityStream101Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mother;

  @NonNull
  public final ZoomLinearLayout surfaceContainer;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final AiSurfaceView videoSurface;

  /**
   * Stores the views the subclass found in the inflated tree.
   */
  protected ActivityStream101Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mother, ZoomLinearLayout surfaceContainer, TextView tvStatus,
      AiSurfaceView videoSurface) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mother = mother;
    this.surfaceContainer = surfaceContainer;
    this.tvStatus = tvStatus;
    this.videoSurface = videoSurface;
  }

  @NonNull
  public static ActivityStream101Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates under root; when attachToRoot is false, root only supplies layout params.
   */
  @NonNull
  @Deprecated
  public static ActivityStream101Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStream101Binding>inflateInternal(inflater, R.layout.activity_stream_101, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStream101Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  @Deprecated
  public static ActivityStream101Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStream101Binding>inflateInternal(inflater, R.layout.activity_stream_101, null, false, component);
  }

  /**
   * Wraps an already inflated activity_stream_101 tree using the default component.
   */
  public static ActivityStream101Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStream101Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStream101Binding)bind(component, view, R.layout.activity_stream_101);
  }
}
