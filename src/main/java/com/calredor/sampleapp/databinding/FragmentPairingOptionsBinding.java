/*
 * Gives typed access to the four pairing buttons of the fragment_pairing_options layout and the
 * static factories that create that access. Each factory without a component argument forwards to
 * its deprecated twin with DataBindingUtil's default component. As a result, all inflation goes
 * through inflateInternal, and all binding of an existing view goes through ViewDataBinding.bind.
 * The button fields are set once in the constructor and never change, so they stay tied to the
 * views found when the layout was mapped.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

/**
 * Binding for fragment_pairing_options: one button per pairing method (Bluetooth, Wi-Fi,
 * manual key, QR code). The layout declares no variables.
 */
public abstract class FragmentPairingOptionsBinding extends ViewDataBinding {
  @NonNull
  public final Button bBluetoothPairing;

  @NonNull
  public final Button bManualPairing;

  @NonNull
  public final Button bQrCodePairing;

  @NonNull
  public final Button bWifiPairing;

  /**
   * The subclass must pass the buttons in this parameter order: Bluetooth, manual, QR code, Wi-Fi.
   * This differs from their order in the layout. _localFieldCount is the number of observable
   * slots the subclass uses.
   */
  protected FragmentPairingOptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bBluetoothPairing, Button bManualPairing, Button bQrCodePairing,
      Button bWifiPairing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bBluetoothPairing = bBluetoothPairing;
    this.bManualPairing = bManualPairing;
    this.bQrCodePairing = bQrCodePairing;
    this.bWifiPairing = bWifiPairing;
  }

  @NonNull
  public static FragmentPairingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPairingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root only lends its layout parameters unless attachToRoot is true, in which case the
    // inflated view is also added to it.
    return ViewDataBinding.<FragmentPairingOptionsBinding>inflateInternal(inflater, R.layout.fragment_pairing_options, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPairingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPairingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and carries no parent layout
    // parameters.
    return ViewDataBinding.<FragmentPairingOptionsBinding>inflateInternal(inflater, R.layout.fragment_pairing_options, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from fragment_pairing_options.
   */
  public static FragmentPairingOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPairingOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the view, and the result is
    // cast back to this type.
    return (FragmentPairingOptionsBinding)bind(component, view, R.layout.fragment_pairing_options);
  }
}
