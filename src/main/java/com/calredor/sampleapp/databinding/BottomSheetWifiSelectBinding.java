/*
 * Gives typed access to the views of the bottom_sheet_wifi_select layout: its error area, back
 * icon, Wi-Fi list, progress bar and close text, held as final fields. Callers get an instance
 * through the static inflate or bind overloads. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's resource id, and each bind overload ends in
 * ViewDataBinding.bind, so the object returned is the concrete binding registered for that layout.
 * BottomSheetWifiSelectBindingImpl, in this document, fills the fields from the views it maps.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

public abstract class BottomSheetWifiSelectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvWifi;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvClose;

  /**
   * Views arrive already resolved by the subclass. _localFieldCount sizes the base class's
   * observable slots, and BottomSheetWifiSelectBindingImpl passes 0 because this layout observes
   * nothing.
   */
  protected BottomSheetWifiSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout errorLayout, ImageView ivBack, ListView lvWifi, ProgressBar progress,
      TextView tvClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorLayout = errorLayout;
    this.ivBack = ivBack;
    this.lvWifi = lvWifi;
    this.progress = progress;
    this.tvClose = tvClose;
  }

  @NonNull
  public static BottomSheetWifiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component. With attachToRoot false, the root only
    // supplies layout parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetWifiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overload with an explicit component is where every three-argument call ends
    // up.
    return ViewDataBinding.<BottomSheetWifiSelectBinding>inflateInternal(inflater, R.layout.bottom_sheet_wifi_select, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetWifiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomSheetWifiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view is detached and the
    // caller has to add it to a hierarchy.
    return ViewDataBinding.<BottomSheetWifiSelectBinding>inflateInternal(inflater, R.layout.bottom_sheet_wifi_select, null, false, component);
  }

  public static BottomSheetWifiSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetWifiSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by this layout's resource id and casts the result to this type.
    return (BottomSheetWifiSelectBinding)bind(component, view, R.layout.bottom_sheet_wifi_select);
  }
}
