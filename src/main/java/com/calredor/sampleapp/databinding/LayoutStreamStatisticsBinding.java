/*
 * Declares the binding for the stream statistics layout: public final references to its labels,
 * value texts, containers and scroll view, plus the StreamStatInfo it shows. A subclass fills
 * these references through the protected constructor and supplies setStreamStatInfo. Creating an
 * instance goes through the static inflate or bind methods, which all end in
 * ViewDataBinding.inflateInternal or bind with the layout id R.layout.layout_stream_statistics.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.data.StreamStatInfo;

public abstract class LayoutStreamStatisticsBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it refers to the same view for
   * the life of the binding.
   */
  @NonNull
  public final AppCompatTextView aiModelName;

  @NonNull
  public final AppCompatTextView aiModelNameLabel;

  @NonNull
  public final AppCompatTextView aiModelVersion;

  @NonNull
  public final AppCompatTextView aiModelVersionLabel;

  @NonNull
  public final AppCompatTextView connectionPacketReceived;

  @NonNull
  public final AppCompatTextView connectionText;

  @NonNull
  public final AppCompatTextView connectionType;

  @NonNull
  public final AppCompatTextView currentConnection;

  @NonNull
  public final AppCompatTextView currentConnectionType;

  @NonNull
  public final AppCompatTextView currentFrameRate;

  @NonNull
  public final AppCompatTextView currentLatency;

  @NonNull
  public final AppCompatTextView currentPacketReceived;

  @NonNull
  public final AppCompatTextView currentQualityLevelReceived;

  @NonNull
  public final AppCompatTextView currentReceiverQuality;

  @NonNull
  public final AppCompatTextView currentTransferRate;

  @NonNull
  public final AppCompatTextView frameRateText;

  @NonNull
  public final AppCompatTextView latencyText;

  @NonNull
  public final LinearLayout layoutReceivedInfo;

  @NonNull
  public final AppCompatTextView qualityLevel;

  @NonNull
  public final AppCompatTextView qualityReceiverText;

  @NonNull
  public final LinearLayout statLinearLayout;

  @NonNull
  public final ScrollView statStreamLayout;

  @NonNull
  public final AppCompatTextView transferRateText;

  @NonNull
  public final AppCompatTextView tvDurationData;

  @NonNull
  public final AppCompatTextView tvDurationLabel;

  /**
   * Holds the bound statistics; it is null until set, and getStreamStatInfo returns it as it is.
   */
  @Bindable
  protected StreamStatInfo mStreamStatInfo;

  /**
   * Receives views already found in the inflated layout; _localFieldCount tells the base class how
   * many observable slots the subclass uses.
   */
  protected LayoutStreamStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView aiModelName, AppCompatTextView aiModelNameLabel,
      AppCompatTextView aiModelVersion, AppCompatTextView aiModelVersionLabel,
      AppCompatTextView connectionPacketReceived, AppCompatTextView connectionText,
      AppCompatTextView connectionType, AppCompatTextView currentConnection,
      AppCompatTextView currentConnectionType, AppCompatTextView currentFrameRate,
      AppCompatTextView currentLatency, AppCompatTextView currentPacketReceived,
      AppCompatTextView currentQualityLevelReceived, AppCompatTextView currentReceiverQuality,
      AppCompatTextView currentTransferRate, AppCompatTextView frameRateText,
      AppCompatTextView latencyText, LinearLayout layoutReceivedInfo,
      AppCompatTextView qualityLevel, AppCompatTextView qualityReceiverText,
      LinearLayout statLinearLayout, ScrollView statStreamLayout,
      AppCompatTextView transferRateText, AppCompatTextView tvDurationData,
      AppCompatTextView tvDurationLabel) {
    // The base class must be set up first, before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.aiModelName = aiModelName;
    this.aiModelNameLabel = aiModelNameLabel;
    this.aiModelVersion = aiModelVersion;
    this.aiModelVersionLabel = aiModelVersionLabel;
    this.connectionPacketReceived = connectionPacketReceived;
    this.connectionText = connectionText;
    this.connectionType = connectionType;
    this.currentConnection = currentConnection;
    this.currentConnectionType = currentConnectionType;
    this.currentFrameRate = currentFrameRate;
    this.currentLatency = currentLatency;
    this.currentPacketReceived = currentPacketReceived;
    this.currentQualityLevelReceived = currentQualityLevelReceived;
    this.currentReceiverQuality = currentReceiverQuality;
    this.currentTransferRate = currentTransferRate;
    this.frameRateText = frameRateText;
    this.latencyText = latencyText;
    this.layoutReceivedInfo = layoutReceivedInfo;
    this.qualityLevel = qualityLevel;
    this.qualityReceiverText = qualityReceiverText;
    this.statLinearLayout = statLinearLayout;
    this.statStreamLayout = statStreamLayout;
    this.transferRateText = transferRateText;
    this.tvDurationData = tvDurationData;
    this.tvDurationLabel = tvDurationLabel;
  }

  /**
   * getStreamStatInfo reads mStreamStatInfo, so what it returns depends on the implementation
   * storing the value there.
   */
  public abstract void setStreamStatInfo(@Nullable StreamStatInfo streamStatInfo);

  @Nullable
  public StreamStatInfo getStreamStatInfo() {
    return mStreamStatInfo;
  }

  @NonNull
  public static LayoutStreamStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument inflate with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static LayoutStreamStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters and nothing is attached.
    return ViewDataBinding.<LayoutStreamStatisticsBinding>inflateInternal(inflater, R.layout.layout_stream_statistics, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutStreamStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static LayoutStreamStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout parameters from the XML have no parent to apply
    // them, so the caller must set them when adding the view.
    return ViewDataBinding.<LayoutStreamStatisticsBinding>inflateInternal(inflater, R.layout.layout_stream_statistics, null, false, component);
  }

  /**
   * For a view already inflated from this layout; uses the default component.
   */
  public static LayoutStreamStatisticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static LayoutStreamStatisticsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to come from layout_stream_statistics; the layout id is passed so the
    // base bind can tell which binding to build.
    return (LayoutStreamStatisticsBinding)bind(component, view, R.layout.layout_stream_statistics);
  }
}
