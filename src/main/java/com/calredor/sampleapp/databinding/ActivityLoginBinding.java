/*
 * Provides the login screen's typed view handles and the static ways to create them. Each inflate
 * overload and bind passes R.layout.activity_login to the ViewDataBinding base, which builds the
 * concrete binding and hands each view to the protected constructor. Overloads without a component
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated Object-typed
 * versions. Every path therefore ends in inflateInternal or the base bind.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for activity_login: the endpoint name and tenant code fields with their
 * layouts, and the onboard button. The layout declares no variables.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the inflated hierarchy and is final,
   * so it refers to the same view for the binding's whole life.
   */
  @NonNull
  public final Button bOnboard;

  @NonNull
  public final TextInputEditText etEndPointName;

  @NonNull
  public final TextInputEditText etTenantName;

  @NonNull
  public final TextInputLayout tilEndPointName;

  @NonNull
  public final TextInputLayout tilTenantName;

  /**
   * _localFieldCount goes straight to the base, where it sizes the table of observed fields; the
   * login binding observes nothing, and its concrete class passes 0.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bOnboard, TextInputEditText etEndPointName, TextInputEditText etTenantName,
      TextInputLayout tilEndPointName, TextInputLayout tilTenantName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bOnboard = bOnboard;
    this.etEndPointName = etEndPointName;
    this.etTenantName = etTenantName;
    this.tilEndPointName = tilEndPointName;
    this.tilTenantName = tilTenantName;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only shapes its
    // layout parameters, and the caller attaches the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached anywhere, and the
    // caller must place it, for example with setContentView.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from activity_login.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    // Use this when the view tree already exists; it wraps that tree rather than inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The base looks the binding up by layout id, so the cast to this type holds only for a view
    // that came from activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
