/*
 * Holds typed references to the views of the activity_live_streaming layout and the StreamStatInfo
 * value bound into it. It also offers static entry points that build a binding either by inflating
 * that layout or by attaching to views that already exist. The overloads without a component
 * forward to their component-taking versions using DataBindingUtil's default component, and those
 * pass R.layout.activity_live_streaming to ViewDataBinding. Subclasses hand every view to the
 * constructor and implement setStreamStatInfo, keeping mStreamStatInfo, which getStreamStatInfo
 * only reads.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.data.StreamStatInfo;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Abstract so that a concrete subclass decides which mapped slot each view comes from, while
 * callers only ever see these final fields.
 */
public abstract class ActivityLiveStreamingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout additionalDataHolderOne;

  @NonNull
  public final LinearLayout additionalDataHolderParent;

  @NonNull
  public final LinearLayout additionalDataHolderTwo;

  @NonNull
  public final FrameLayout airPressureDataHolder;

  @NonNull
  public final LinearLayout bottomControllers;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final FrameLayout firstStreamHolder;

  @NonNull
  public final FrameLayout humidityDataHolder;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEventView;

  @NonNull
  public final CircularImageView ivHostProfileImage;

  @NonNull
  public final ImageView ivLayoutChanger;

  @NonNull
  public final ImageView ivMicOff;

  @NonNull
  public final ImageView ivMicOn;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final View layoutChangeMenuAnchor;

  @NonNull
  public final FrameLayout routeDataHolder;

  @Bindable
  protected StreamStatInfo mStreamStatInfo;

  @NonNull
  public final FrameLayout secondStreamHolder;

  /**
   * An included layout's binding rather than a plain view, so data reaches the statistics views
   * through this object's own setters.
   */
  @NonNull
  public final LayoutStreamStatisticsBinding streamStatisticsContainer;

  @NonNull
  public final FrameLayout temperatureDataHolder;

  @NonNull
  public final LinearLayout timeLineScrollingHolder;

  @NonNull
  public final LinearLayout toolBar;

  @NonNull
  public final TextView tvNoNetwork;

  @NonNull
  public final TextView tvPlaySpeed;

  @NonNull
  public final TextView tvStreamingDate;

  @NonNull
  public final TextView tvStreamingTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments follow the alphabetical field order, and a subclass must pass its views in exactly
   * this order, since many share a type and a swap would compile yet bind the wrong view.
   * _localFieldCount tells the base class how many observed objects to track, one per watched
   * value.
   */
  protected ActivityLiveStreamingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout additionalDataHolderOne, LinearLayout additionalDataHolderParent,
      LinearLayout additionalDataHolderTwo, FrameLayout airPressureDataHolder,
      LinearLayout bottomControllers, View dividerOne, FrameLayout firstStreamHolder,
      FrameLayout humidityDataHolder, ImageView ivClose, ImageView ivEventView,
      CircularImageView ivHostProfileImage, ImageView ivLayoutChanger, ImageView ivMicOff,
      ImageView ivMicOn, ImageView ivPlayPause, View layoutChangeMenuAnchor,
      FrameLayout routeDataHolder, FrameLayout secondStreamHolder,
      LayoutStreamStatisticsBinding streamStatisticsContainer, FrameLayout temperatureDataHolder,
      LinearLayout timeLineScrollingHolder, LinearLayout toolBar, TextView tvNoNetwork,
      TextView tvPlaySpeed, TextView tvStreamingDate, TextView tvStreamingTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalDataHolderOne = additionalDataHolderOne;
    this.additionalDataHolderParent = additionalDataHolderParent;
    this.additionalDataHolderTwo = additionalDataHolderTwo;
    this.airPressureDataHolder = airPressureDataHolder;
    this.bottomControllers = bottomControllers;
    this.dividerOne = dividerOne;
    this.firstStreamHolder = firstStreamHolder;
    this.humidityDataHolder = humidityDataHolder;
    this.ivClose = ivClose;
    this.ivEventView = ivEventView;
    this.ivHostProfileImage = ivHostProfileImage;
    this.ivLayoutChanger = ivLayoutChanger;
    this.ivMicOff = ivMicOff;
    this.ivMicOn = ivMicOn;
    this.ivPlayPause = ivPlayPause;
    this.layoutChangeMenuAnchor = layoutChangeMenuAnchor;
    this.routeDataHolder = routeDataHolder;
    this.secondStreamHolder = secondStreamHolder;
    this.streamStatisticsContainer = streamStatisticsContainer;
    this.temperatureDataHolder = temperatureDataHolder;
    this.timeLineScrollingHolder = timeLineScrollingHolder;
    this.toolBar = toolBar;
    this.tvNoNetwork = tvNoNetwork;
    this.tvPlaySpeed = tvPlaySpeed;
    this.tvStreamingDate = tvStreamingDate;
    this.tvStreamingTime = tvStreamingTime;
    this.tvTitle = tvTitle;
  }

  public abstract void setStreamStatInfo(@Nullable StreamStatInfo streamStatInfo);

  /**
   * Returns whatever setStreamStatInfo stored last, or null before the first call.
   */
  @Nullable
  public StreamStatInfo getStreamStatInfo() {
    return mStreamStatInfo;
  }

  /**
   * With attachToRoot true the inflated views are added to root; with false, root only supplies
   * the layout parameters for the new root view.
   */
  @NonNull
  public static ActivityLiveStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflating path ends here or in the two-argument deprecated overload, and both pass this
   * layout's id to inflateInternal, which returns the binding typed to this class.
   */
  @NonNull
  @Deprecated
  public static ActivityLiveStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLiveStreamingBinding>inflateInternal(inflater, R.layout.activity_live_streaming, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout parameters from XML are not resolved
   * against any container.
   */
  @NonNull
  public static ActivityLiveStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the views detached; the caller must add getRoot() to a parent
    // itself.
    return ViewDataBinding.<ActivityLiveStreamingBinding>inflateInternal(inflater, R.layout.activity_live_streaming, null, false, component);
  }

  /**
   * Attaches to views already inflated from this layout instead of creating new ones.
   */
  @NonNull
  public static ActivityLiveStreamingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveStreamingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind, which receives the view together with this
    // layout's id.
    return (ActivityLiveStreamingBinding)bind(component, view, R.layout.activity_live_streaming);
  }
}
