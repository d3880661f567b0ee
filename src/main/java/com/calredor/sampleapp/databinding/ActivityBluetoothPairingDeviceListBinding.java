/*
 * Declares the typed view holder for the Bluetooth camera-list layout: the progress bar, the
 * device RecyclerView, the toolbar and the status panels, plus the bindable CameraListPageState
 * variable. The static inflate and bind factories all route to ViewDataBinding with
 * R.layout.activity_bluetooth_pairing_device_list. The returned subclass fills in the view fields
 * and implements setState, which pushes the state's visibilities and device count onto these
 * views.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListPageState;

public abstract class ActivityBluetoothPairingDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbSearching;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvGpsIsTurnedOff;

  @NonNull
  public final LinearLayout vEmptyList;

  @NonNull
  public final LinearLayout vSearching;

  @NonNull
  public final LinearLayout vShowEnableBluetooth;

  @NonNull
  public final LinearLayout vShowLocationPermissionNeeded;

  /**
   * Read back by getState; the subclass assigns it in setState before requesting a rebind, and it
   * stays null until then.
   */
  @Bindable
  protected CameraListPageState mState;

  /**
   * The subclass takes each view argument from the inflated layout. The four LinearLayouts are
   * panels whose visibility the bound state switches on and off.
   */
  protected ActivityBluetoothPairingDeviceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar pbSearching, RecyclerView rvDevices, Toolbar toolBar,
      TextView tvGpsIsTurnedOff, LinearLayout vEmptyList, LinearLayout vSearching,
      LinearLayout vShowEnableBluetooth, LinearLayout vShowLocationPermissionNeeded) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbSearching = pbSearching;
    this.rvDevices = rvDevices;
    this.toolBar = toolBar;
    this.tvGpsIsTurnedOff = tvGpsIsTurnedOff;
    this.vEmptyList = vEmptyList;
    this.vSearching = vSearching;
    this.vShowEnableBluetooth = vShowEnableBluetooth;
    this.vShowLocationPermissionNeeded = vShowLocationPermissionNeeded;
  }

  public abstract void setState(@Nullable CameraListPageState state);

  @Nullable
  public CameraListPageState getState() {
    return mState;
  }

  @NonNull
  public static ActivityBluetoothPairingDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent from DataBindingUtil to the component overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityBluetoothPairingDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot work as in LayoutInflater.inflate: when attachToRoot is true, the new
    // layout is added to root.
    return ViewDataBinding.<ActivityBluetoothPairingDeviceListBinding>inflateInternal(inflater, R.layout.activity_bluetooth_pairing_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBluetoothPairingDeviceListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must add the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityBluetoothPairingDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBluetoothPairingDeviceListBinding>inflateInternal(inflater, R.layout.activity_bluetooth_pairing_device_list, null, false, component);
  }

  public static ActivityBluetoothPairingDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBluetoothPairingDeviceListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an activity_bluetooth_pairing_device_list layout for the layout
    // id to match.
    return (ActivityBluetoothPairingDeviceListBinding)bind(component, view, R.layout.activity_bluetooth_pairing_device_list);
  }
}
