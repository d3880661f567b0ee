/*
 * Holds the views of fragment_camera and three toolbar-related values, and offers static ways to
 * get an instance, either by inflating that layout or by wrapping a view tree already built from
 * it. Every inflate and bind overload without a component argument forwards to its deprecated twin
 * with DataBindingUtil.getDefaultComponent(). That twin passes the layout id to the
 * ViewDataBinding helpers, which create the concrete subclass. The view references come in through
 * the constructor from that subclass, and the bindable values change only through its setter
 * implementations.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.data.FragmentType;
import com.calredor.sampleapp.camera.data.StreamItemSelector;

/**
 * Binding for fragment_camera; the view fields are set once in the constructor and stay
 * non-null. The toolbar look follows fragmentType, streamItemSelector and toolbarTitle.
 */
public abstract class FragmentCameraBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView cameraList;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final ImageView ivBackStreamList;

  @NonNull
  public final ImageView ivMultipleStream;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarText;

  @NonNull
  public final TextView tvLoading;

  @Bindable
  protected FragmentType mFragmentType;

  @Bindable
  protected StreamItemSelector mStreamItemSelector;

  @Bindable
  protected String mToolbarTitle;

  /**
   * Each view parameter is typed only by widget class, so two views of the same type passed in
   * swapped order would compile but point fields at the wrong views.
   */
  protected FragmentCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cameraList, TextView emptyListText, ImageView ivBackStreamList,
      ImageView ivMultipleStream, LinearLayout loadingView, ProgressBar progress, Toolbar toolbar,
      AppCompatTextView toolbarText, TextView tvLoading) {
    // The base constructor must run before the fields are set. _localFieldCount sizes the table of
    // observed objects the subclass can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraList = cameraList;
    this.emptyListText = emptyListText;
    this.ivBackStreamList = ivBackStreamList;
    this.ivMultipleStream = ivMultipleStream;
    this.loadingView = loadingView;
    this.progress = progress;
    this.toolbar = toolbar;
    this.toolbarText = toolbarText;
    this.tvLoading = tvLoading;
  }

  /**
   * Abstract, so how the value is stored and applied is up to the concrete subclass.
   * getFragmentType only reads mFragmentType, so it reflects a set value only if that subclass
   * writes the field.
   */
  public abstract void setFragmentType(@Nullable FragmentType fragmentType);

  @Nullable
  public FragmentType getFragmentType() {
    return mFragmentType;
  }

  /**
   * The same split holds here: the getter below reads mStreamItemSelector and nothing else.
   */
  public abstract void setStreamItemSelector(@Nullable StreamItemSelector streamItemSelector);

  @Nullable
  public StreamItemSelector getStreamItemSelector() {
    return mStreamItemSelector;
  }

  public abstract void setToolbarTitle(@Nullable String toolbarTitle);

  @Nullable
  public String getToolbarTitle() {
    return mToolbarTitle;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app set one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_camera under root and returns the binding made for that
    // layout. With attachToRoot true the view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentCameraBinding>inflateInternal(inflater, R.layout.fragment_camera, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so layout_* attributes on the layout's root are not resolved until
    // the view is added to a container.
    return ViewDataBinding.<FragmentCameraBinding>inflateInternal(inflater, R.layout.fragment_camera, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from fragment_camera.
   */
  public static FragmentCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps the existing tree to a binding for fragment_camera without inflating anything.
    return (FragmentCameraBinding)bind(component, view, R.layout.fragment_camera);
  }
}
