/*
 * Gives typed access to the fragment_acl_details_list layout: its floating grant-access button,
 * loading spinner, user RecyclerView and error text, held as final fields, with no bindable
 * variables. Instances come from the static inflate and bind overloads. These resolve the layout
 * by its resource id through ViewDataBinding and return the concrete binding registered for it,
 * after which callers work with the views directly.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentAclDetailsListBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fabGrantAcess;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final RecyclerView rvAclUserList;

  @NonNull
  public final TextView tvErrorMessage;

  /**
   * Views arrive already resolved and are stored unchanged. _localFieldCount only sizes the base
   * class's observable slots, because this class declares no variable of its own.
   */
  protected FragmentAclDetailsListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton fabGrantAcess, ProgressBar loadingSpinner,
      RecyclerView rvAclUserList, TextView tvErrorMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabGrantAcess = fabGrantAcess;
    this.loadingSpinner = loadingSpinner;
    this.rvAclUserList = rvAclUserList;
    this.tvErrorMessage = tvErrorMessage;
  }

  @NonNull
  public static FragmentAclDetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component. With attachToRoot false, the root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAclDetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every overload that names a parent ends here, with the fragment_acl_details_list resource
    // id.
    return ViewDataBinding.<FragmentAclDetailsListBinding>inflateInternal(inflater, R.layout.fragment_acl_details_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAclDetailsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAclDetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller must place the returned
    // root view into a hierarchy.
    return ViewDataBinding.<FragmentAclDetailsListBinding>inflateInternal(inflater, R.layout.fragment_acl_details_list, null, false, component);
  }

  public static FragmentAclDetailsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAclDetailsListBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by the fragment_acl_details_list resource id and casts the result to
    // this type.
    return (FragmentAclDetailsListBinding)bind(component, view, R.layout.fragment_acl_details_list);
  }
}
