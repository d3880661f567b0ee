/*
 * Provides the typed handle to the activity_stream_103 view tree, which has two parallel sets of a
 * ZoomLinearLayout container, an ExoPlayer PlayerView and an AiSurfaceView, plus one SwitchCompat,
 * one status TextView and a LinearLayout root named mother. All nine fields are marked non-null.
 * No bindable variables are declared, so an instance only offers typed view references. Every
 * inflate overload funnels into ViewDataBinding.inflateInternal with R.layout.activity_stream_103,
 * and both bind overloads wrap an existing tree through the same id.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public abstract class ActivityStream103Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mother;

  @NonNull
  public final ZoomLinearLayout surfaceContainer;

  @NonNull
  public final ZoomLinearLayout surfaceContainer2;

  @NonNull
  public final SwitchCompat swVideo;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final PlayerView videoPlayer;

  @NonNull
  public final PlayerView videoPlayer2;

  @NonNull
  public final AiSurfaceView videoSurface;

  @NonNull
  public final AiSurfaceView videoSurface2;

  /**
   * Stores the nine views the subclass found; each unsuffixed field and its 2 partner come from
   * different slots, so swapping them in the caller would cross the two sets.
   */
  protected ActivityStream103Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mother, ZoomLinearLayout surfaceContainer, ZoomLinearLayout surfaceContainer2,
      SwitchCompat swVideo, TextView tvStatus, PlayerView videoPlayer, PlayerView videoPlayer2,
      AiSurfaceView videoSurface, AiSurfaceView videoSurface2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mother = mother;
    this.surfaceContainer = surfaceContainer;
    this.surfaceContainer2 = surfaceContainer2;
    this.swVideo = swVideo;
    this.tvStatus = tvStatus;
    this.videoPlayer = videoPlayer;
    this.videoPlayer2 = videoPlayer2;
    this.videoSurface = videoSurface;
    this.videoSurface2 = videoSurface2;
  }

  @NonNull
  public static ActivityStream103Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates under root; when attachToRoot is false, root only supplies layout params.
   */
  @NonNull
  @Deprecated
  public static ActivityStream103Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStream103Binding>inflateInternal(inflater, R.layout.activity_stream_103, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStream103Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  @Deprecated
  public static ActivityStream103Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStream103Binding>inflateInternal(inflater, R.layout.activity_stream_103, null, false, component);
  }

  /**
   * Wraps an already inflated activity_stream_103 tree using the default component.
   */
  public static ActivityStream103Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStream103Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStream103Binding)bind(component, view, R.layout.activity_stream_103);
  }
}
