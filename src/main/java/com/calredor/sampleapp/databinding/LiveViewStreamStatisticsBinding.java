/*
 * Declares the views and the factory methods for the live_view_stream_statistics layout, together
 * with a StreamStatistics value kept in mStreamStatistics. Callers get an instance from inflate,
 * which builds the views from that layout, or from bind, which wraps views that already exist.
 * Both paths go through ViewDataBinding, which returns a subclass that implements
 * setStreamStatistics. The constructor only stores the views it is given, so a subclass has to
 * pass them in parameter order.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.stream.statistics.StreamStatistics;

/**
 * Abstract because writing the StreamStatistics into the views is left to the subclass, which
 * implements setStreamStatistics.
 */
public abstract class LiveViewStreamStatisticsBinding extends ViewDataBinding {
  @NonNull
  public final TextView aiModelName;

  @NonNull
  public final TextView aiModelNameLabel;

  @NonNull
  public final TextView aiModelVersion;

  @NonNull
  public final TextView aiModelVersionLabel;

  @NonNull
  public final TextView connectionPacketReceived;

  @NonNull
  public final TextView connectionText;

  @NonNull
  public final TextView connectionType;

  @NonNull
  public final TextView currentConnection;

  @NonNull
  public final TextView currentConnectionType;

  @NonNull
  public final TextView currentFrameRate;

  @NonNull
  public final TextView currentLatency;

  @NonNull
  public final TextView currentPacketReceived;

  @NonNull
  public final TextView currentQualityLevelReceived;

  @NonNull
  public final TextView currentReceiverQuality;

  @NonNull
  public final TextView currentTransferRate;

  @NonNull
  public final TextView frameRateText;

  @NonNull
  public final TextView latencyText;

  @NonNull
  public final LinearLayout layoutReceivedInfo;

  @NonNull
  public final TextView qualityLevel;

  @NonNull
  public final TextView qualityReceiverText;

  @NonNull
  public final LinearLayout statLinearLayout;

  @NonNull
  public final ScrollView statStreamLayout;

  @NonNull
  public final TextView transferRateText;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvDurationData;

  @NonNull
  public final TextView tvDurationLabel;

  @Bindable
  protected StreamStatistics mStreamStatistics;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
   * tracks. The views arrive already found and are stored without any check.
   */
  protected LiveViewStreamStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aiModelName, TextView aiModelNameLabel, TextView aiModelVersion,
      TextView aiModelVersionLabel, TextView connectionPacketReceived, TextView connectionText,
      TextView connectionType, TextView currentConnection, TextView currentConnectionType,
      TextView currentFrameRate, TextView currentLatency, TextView currentPacketReceived,
      TextView currentQualityLevelReceived, TextView currentReceiverQuality,
      TextView currentTransferRate, TextView frameRateText, TextView latencyText,
      LinearLayout layoutReceivedInfo, TextView qualityLevel, TextView qualityReceiverText,
      LinearLayout statLinearLayout, ScrollView statStreamLayout, TextView transferRateText,
      TextView tvCameraName, TextView tvDurationData, TextView tvDurationLabel) {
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
    this.tvCameraName = tvCameraName;
    this.tvDurationData = tvDurationData;
    this.tvDurationLabel = tvDurationLabel;
  }

  /**
   * A subclass must store the value in mStreamStatistics; otherwise getStreamStatistics keeps
   * returning null.
   */
  public abstract void setStreamStatistics(@Nullable StreamStatistics streamStatistics);

  @Nullable
  public StreamStatistics getStreamStatistics() {
    return mStreamStatistics;
  }

  @NonNull
  public static LiveViewStreamStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set on DataBindingUtil and passes the other arguments
    // through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveViewStreamStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as they do in LayoutInflater.inflate. root supplies the layout
    // parameters, and attachToRoot decides whether the new view is added to root.
    return ViewDataBinding.<LiveViewStreamStatisticsBinding>inflateInternal(inflater, R.layout.live_view_stream_statistics, root, attachToRoot, component);
  }

  @NonNull
  public static LiveViewStreamStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveViewStreamStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot set to false, the view is returned detached and gets no
    // layout parameters from a parent.
    return ViewDataBinding.<LiveViewStreamStatisticsBinding>inflateInternal(inflater, R.layout.live_view_stream_statistics, null, false, component);
  }

  public static LiveViewStreamStatisticsBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating again, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveViewStreamStatisticsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the view under this layout id, then casts it to this
    // type.
    return (LiveViewStreamStatisticsBinding)bind(component, view, R.layout.live_view_stream_statistics);
  }
}
