/*
 * Gives typed access to the camera_list_item row: eight views as final fields, plus one bindable
 * ACLEndpoint variable that the layout's expressions read. Callers obtain an instance through the
 * inflate or bind overloads, all of which resolve by the camera_list_item resource id, and then
 * call setAclEndpoint. The abstract setter is implemented by CameraListItemBindingImpl, which
 * stores the value in mAclEndpoint, listens for its changes and schedules a rebind. getAclEndpoint
 * returns whatever was last stored.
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

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.mikhaellopez.circularimageview.CircularImageView;

public abstract class CameraListItemBinding extends ViewDataBinding {
  @NonNull
  public final CircularImageView aclImageEndpoint;

  @NonNull
  public final CircularImageView aclImagePresenceStatus;

  @NonNull
  public final AppCompatTextView aclPeerLabel;

  @NonNull
  public final AppCompatTextView aclPeerRole;

  @NonNull
  public final AppCompatImageView ivCamera;

  @NonNull
  public final LinearLayout llCameraListItemContainer;

  @NonNull
  public final LinearLayout tempLayoutPair;

  @NonNull
  public final AppCompatTextView tvOtaStatus;

  /**
   * This is the backing value for the layout variable and is written only by the subclass setter.
   * Before any set it is null, and the peer label and role texts are then given null text.
   */
  @Bindable
  protected ACLEndpoint mAclEndpoint;

  /**
   * The subclass passes 1 for _localFieldCount, which reserves observable slot 0 for the endpoint.
   * The views are passed in this parameter order, not in layout order.
   */
  protected CameraListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularImageView aclImageEndpoint, CircularImageView aclImagePresenceStatus,
      AppCompatTextView aclPeerLabel, AppCompatTextView aclPeerRole, AppCompatImageView ivCamera,
      LinearLayout llCameraListItemContainer, LinearLayout tempLayoutPair,
      AppCompatTextView tvOtaStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aclImageEndpoint = aclImageEndpoint;
    this.aclImagePresenceStatus = aclImagePresenceStatus;
    this.aclPeerLabel = aclPeerLabel;
    this.aclPeerRole = aclPeerRole;
    this.ivCamera = ivCamera;
    this.llCameraListItemContainer = llCameraListItemContainer;
    this.tempLayoutPair = tempLayoutPair;
    this.tvOtaStatus = tvOtaStatus;
  }

  /**
   * CameraListItemBindingImpl's version registers the new endpoint for change callbacks, stores
   * it, marks it dirty and requests a rebind.
   */
  public abstract void setAclEndpoint(@Nullable ACLEndpoint aclEndpoint);

  @Nullable
  public ACLEndpoint getAclEndpoint() {
    // Returns the last value given to setAclEndpoint, or null if none has been given.
    return mAclEndpoint;
  }

  @NonNull
  public static CameraListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component. The overloads that take an explicit
    // component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every overload that names a parent ends here, with this layout's resource id.
    return ViewDataBinding.<CameraListItemBinding>inflateInternal(inflater, R.layout.camera_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static CameraListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CameraListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller attaches the returned row
    // view.
    return ViewDataBinding.<CameraListItemBinding>inflateInternal(inflater, R.layout.camera_list_item, null, false, component);
  }

  public static CameraListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by the camera_list_item resource id and casts the result to this type.
    return (CameraListItemBinding)bind(component, view, R.layout.camera_list_item);
  }
}
