/*
 * Declares the typed view holder for the acl_details_user_item layout: final references to its six
 * views, the bindable AssociatedUser variable, and static factories that inflate the layout or
 * bind an existing view. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.acl_details_user_item. The concrete subclass returned fills in the view fields and
 * implements setUser, which drives the label and role text.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.access.AssociatedUser;
import com.calredor.sampleapp.R;

public abstract class AclDetailsUserItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout aclActions;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivRevoke;

  @NonNull
  public final LinearLayout llUserItem;

  @NonNull
  public final AppCompatTextView peersPeerLabel;

  @NonNull
  public final AppCompatTextView peersPeerRole;

  /**
   * Written only by setUser in the subclass; getUser returns it as is, and it stays null until a
   * user is set.
   */
  @Bindable
  protected AssociatedUser mUser;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and the subclass
   * passes 0. The subclass locates each view argument in the inflated layout before calling this
   * constructor.
   */
  protected AclDetailsUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout aclActions, AppCompatImageView ivEdit, AppCompatImageView ivRevoke,
      LinearLayout llUserItem, AppCompatTextView peersPeerLabel, AppCompatTextView peersPeerRole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aclActions = aclActions;
    this.ivEdit = ivEdit;
    this.ivRevoke = ivRevoke;
    this.llUserItem = llUserItem;
    this.peersPeerLabel = peersPeerLabel;
    this.peersPeerRole = peersPeerRole;
  }

  public abstract void setUser(@Nullable AssociatedUser user);

  @Nullable
  public AssociatedUser getUser() {
    return mUser;
  }

  @NonNull
  public static AclDetailsUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent registered with DataBindingUtil to the component
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AclDetailsUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AclDetailsUserItemBinding>inflateInternal(inflater, R.layout.acl_details_user_item, root, attachToRoot, component);
  }

  @NonNull
  public static AclDetailsUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot set to false, so the caller must add the root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AclDetailsUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AclDetailsUserItemBinding>inflateInternal(inflater, R.layout.acl_details_user_item, null, false, component);
  }

  public static AclDetailsUserItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AclDetailsUserItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an acl_details_user_item layout; the layout id selects which
    // binding class ViewDataBinding creates.
    return (AclDetailsUserItemBinding)bind(component, view, R.layout.acl_details_user_item);
  }
}
