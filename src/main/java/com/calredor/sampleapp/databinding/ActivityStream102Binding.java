/*
 * Provides the typed handle to the activity_stream_102 view tree: a FrameLayout named mother, a
 * ZoomLinearLayout container, a SwitchCompat, a status TextView, an ExoPlayer PlayerView and an
 * AiSurfaceView, all marked non-null. It declares no bindable variables, so an instance only
 * offers typed view references. Every inflate overload funnels into
 * ViewDataBinding.inflateInternal with R.layout.activity_stream_102, and both bind overloads wrap
 * an existing tree through the same id.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.test.AiSurfaceView;
import com.calredor.sampleapp.stream.test.ZoomLinearLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class ActivityStream102Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mother;

  @NonNull
  public final ZoomLinearLayout surfaceContainer;

  @NonNull
  public final SwitchCompat swVideo;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final PlayerView videoPlayer;

  @NonNull
  public final AiSurfaceView videoSurface;

  /**
   * Stores the six views the subclass found in the inflated tree.
   */
  protected ActivityStream102Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mother, ZoomLinearLayout surfaceContainer, SwitchCompat swVideo,
      TextView tvStatus, PlayerView videoPlayer, AiSurfaceView videoSurface) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mother = mother;
    this.surfaceContainer = surfaceContainer;
    this.swVideo = swVideo;
    this.tvStatus = tvStatus;
    this.videoPlayer = videoPlayer;
    this.videoSurface = videoSurface;
  }

  @NonNull
  public static ActivityStream102Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates under root; when attachToRoot is false, root only supplies layout params.
   */
  @NonNull
  @Deprecated
  public static ActivityStream102Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStream102Binding>inflateInternal(inflater, R.layout.activity_stream_102, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStream102Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  @Deprecated
  public static ActivityStream102Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStream102Binding>inflateInternal(inflater, R.layout.activity_stream_102, null, false, component);
  }

  /**
   * Wraps an already inflated activity_stream_102 tree using the default component.
   */
  public static ActivityStream102Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStream102Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStream102Binding)bind(component, view, R.layout.activity_stream_102);
  }
}
