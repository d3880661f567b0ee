/*
 * Gives typed access to the fragment_acl_details_header layout: eleven views as final fields and
 * one bindable ACLEndpoint variable, mAclEndPoint. The static inflate and bind overloads all
 * resolve through the fragment_acl_details_header resource id. After getting an instance, a caller
 * sets the endpoint with setAclEndPoint, which FragmentAclDetailsHeaderBindingImpl implements.
 * From that endpoint the subclass writes the access label, the role and the presence status text.
 * The other views, such as the images, the version text and the two padding views, are not bound
 * to data and are exposed only so callers can reach them directly.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.mikhaellopez.circularimageview.CircularImageView;

public abstract class FragmentAclDetailsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView aclAccessEditLabel;

  @NonNull
  public final AppCompatTextView aclAccessLabel;

  @NonNull
  public final AppCompatTextView aclAccessRole;

  @NonNull
  public final CircularImageView aclProfileImage;

  @NonNull
  public final CircularImageView aclProfileOpenCamera;

  @NonNull
  public final TextView cameraVersion;

  /**
   * This field and frontPaddingVersion are typed as plain View, so only generic View methods are
   * available on them.
   */
  @NonNull
  public final View frontPaddingStatus;

  @NonNull
  public final View frontPaddingVersion;

  @NonNull
  public final ImageView ivOtaUpdate;

  @NonNull
  public final ImageView ivStream;

  @NonNull
  public final TextView peerPresenceConnectionStatus;

  /**
   * This is null until setAclEndPoint is called. getAclEndPoint returns it exactly as it was
   * stored.
   */
  @Bindable
  protected ACLEndpoint mAclEndPoint;

  /**
   * The subclass passes 1 for _localFieldCount, which reserves observable slot 0 for the endpoint.
   * The views come in this parameter order and are stored into the fields unchanged.
   */
  protected FragmentAclDetailsHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView aclAccessEditLabel, AppCompatTextView aclAccessLabel,
      AppCompatTextView aclAccessRole, CircularImageView aclProfileImage,
      CircularImageView aclProfileOpenCamera, TextView cameraVersion, View frontPaddingStatus,
      View frontPaddingVersion, ImageView ivOtaUpdate, ImageView ivStream,
      TextView peerPresenceConnectionStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aclAccessEditLabel = aclAccessEditLabel;
    this.aclAccessLabel = aclAccessLabel;
    this.aclAccessRole = aclAccessRole;
    this.aclProfileImage = aclProfileImage;
    this.aclProfileOpenCamera = aclProfileOpenCamera;
    this.cameraVersion = cameraVersion;
    this.frontPaddingStatus = frontPaddingStatus;
    this.frontPaddingVersion = frontPaddingVersion;
    this.ivOtaUpdate = ivOtaUpdate;
    this.ivStream = ivStream;
    this.peerPresenceConnectionStatus = peerPresenceConnectionStatus;
  }

  /**
   * FragmentAclDetailsHeaderBindingImpl stores the endpoint, registers it for change callbacks in
   * slot 0, marks it dirty and schedules a rebind.
   */
  public abstract void setAclEndPoint(@Nullable ACLEndpoint aclEndPoint);

  @Nullable
  public ACLEndpoint getAclEndPoint() {
    // Returns the last value given to setAclEndPoint, or null if none has been given.
    return mAclEndPoint;
  }

  @NonNull
  public static FragmentAclDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component. The overloads that take an explicit
    // component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAclDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every overload that names a parent ends here, with this layout's resource id.
    return ViewDataBinding.<FragmentAclDetailsHeaderBinding>inflateInternal(inflater, R.layout.fragment_acl_details_header, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAclDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAclDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is not yet part of
    // any hierarchy.
    return ViewDataBinding.<FragmentAclDetailsHeaderBinding>inflateInternal(inflater, R.layout.fragment_acl_details_header, null, false, component);
  }

  public static FragmentAclDetailsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAclDetailsHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding by the fragment_acl_details_header resource id and casts the result to
    // this type.
    return (FragmentAclDetailsHeaderBinding)bind(component, view, R.layout.fragment_acl_details_header);
  }
}
