/*
 * Binds fragment_pairing_app_manual and exposes its toolbar, the pairing key text, the copy icon
 * and two buttons as final fields supplied by the concrete subclass; the layout declares no
 * variables. The inflate and bind overloads without a component forward with
 * DataBindingUtil.getDefaultComponent() to the deprecated variants, which pass the layout id to
 * ViewDataBinding.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

/**
 * Binding for fragment_pairing_app_manual: the pairing key with its copy and reload
 * controls. The layout declares no variables.
 */
public abstract class FragmentPairingAppManualBinding extends ViewDataBinding {
  /**
   * buttonCopy and buttonReload share a type, so click handlers depend on using the right field.
   */
  @NonNull
  public final Button buttonCopy;

  @NonNull
  public final Button buttonReload;

  @NonNull
  public final TextView pairingKeyApp;

  @NonNull
  public final ImageView pairingKeyCopy;

  @NonNull
  public final Toolbar toolBar;

  /**
   * The two Button parameters come first and share a type, so swapping them in the subclass's
   * super call would compile but exchange the buttons.
   */
  protected FragmentPairingAppManualBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonCopy, Button buttonReload, TextView pairingKeyApp,
      ImageView pairingKeyCopy, Toolbar toolBar) {
    // The base constructor must run before the final fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCopy = buttonCopy;
    this.buttonReload = buttonReload;
    this.pairingKeyApp = pairingKeyApp;
    this.pairingKeyCopy = pairingKeyCopy;
    this.toolBar = toolBar;
  }

  @NonNull
  public static FragmentPairingAppManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPairingAppManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentPairingAppManualBinding>inflateInternal(inflater, R.layout.fragment_pairing_app_manual, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPairingAppManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPairingAppManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the view later.
    return ViewDataBinding.<FragmentPairingAppManualBinding>inflateInternal(inflater, R.layout.fragment_pairing_app_manual, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from fragment_pairing_app_manual.
   */
  public static FragmentPairingAppManualBinding bind(@NonNull View view) {
    // Wraps a tree that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPairingAppManualBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps the existing tree without inflating it again.
    return (FragmentPairingAppManualBinding)bind(component, view, R.layout.fragment_pairing_app_manual);
  }
}
