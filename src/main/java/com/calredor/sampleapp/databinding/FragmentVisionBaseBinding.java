/*
 * Holds typed references to the views of the fragment_vision_base layout together with the
 * VisionData bound to it, and provides the static inflate and bind methods that create a binding
 * for that layout. The views form three parallel sets, each with a RecyclerView, a ProgressBar,
 * two text views, a LinearLayout and an image view, plus an AppBarLayout, two Toolbars, a title
 * text view and a NestedScrollView. Only mData is bound; setData is abstract and is supplied by
 * the concrete subclass that inflate and bind return. A caller inflates or binds first and then
 * sets the data.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.vision.data.VisionData;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentVisionBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout barLayoutVisionSearch;

  @NonNull
  public final LinearLayout llViewMoreCameras;

  @NonNull
  public final LinearLayout llViewMorePeople;

  @NonNull
  public final LinearLayout llViewMoreThings;

  @NonNull
  public final NestedScrollView nestedScrollViewVision;

  @NonNull
  public final ProgressBar pbCamera;

  @NonNull
  public final ProgressBar pbPeople;

  @NonNull
  public final ProgressBar pbThings;

  @NonNull
  public final AppCompatTextView textCameras;

  @NonNull
  public final AppCompatTextView textPeople;

  @NonNull
  public final AppCompatTextView textThings;

  @NonNull
  public final AppCompatTextView titleToolbarVision;

  @NonNull
  public final Toolbar toolbarVisionSearch;

  @NonNull
  public final Toolbar toolbarVisionTitle;

  @NonNull
  public final AppCompatImageView viewMoreButtonCamera;

  @NonNull
  public final AppCompatImageView viewMoreButtonPeople;

  @NonNull
  public final AppCompatImageView viewMoreButtonThings;

  @NonNull
  public final RecyclerView visionCamera;

  @NonNull
  public final AppCompatTextView visionNoneCamera;

  @NonNull
  public final AppCompatTextView visionNonePeople;

  @NonNull
  public final AppCompatTextView visionNoneThings;

  @NonNull
  public final RecyclerView visionPeople;

  @NonNull
  public final RecyclerView visionThings;

  @Bindable
  protected VisionData mData;

  /**
   * Receives all 23 views, already located by the subclass, in parameter order and stores each one
   * in its final field; the field count sizes the superclass's listener slots.
   */
  protected FragmentVisionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout barLayoutVisionSearch, LinearLayout llViewMoreCameras,
      LinearLayout llViewMorePeople, LinearLayout llViewMoreThings,
      NestedScrollView nestedScrollViewVision, ProgressBar pbCamera, ProgressBar pbPeople,
      ProgressBar pbThings, AppCompatTextView textCameras, AppCompatTextView textPeople,
      AppCompatTextView textThings, AppCompatTextView titleToolbarVision, Toolbar toolbarVisionSearch,
      Toolbar toolbarVisionTitle, AppCompatImageView viewMoreButtonCamera,
      AppCompatImageView viewMoreButtonPeople, AppCompatImageView viewMoreButtonThings,
      RecyclerView visionCamera, AppCompatTextView visionNoneCamera,
      AppCompatTextView visionNonePeople, AppCompatTextView visionNoneThings,
      RecyclerView visionPeople, RecyclerView visionThings) {
    // The superclass must be set up before the fields are assigned, as Java requires the super
    // call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.barLayoutVisionSearch = barLayoutVisionSearch;
    this.llViewMoreCameras = llViewMoreCameras;
    this.llViewMorePeople = llViewMorePeople;
    this.llViewMoreThings = llViewMoreThings;
    this.nestedScrollViewVision = nestedScrollViewVision;
    this.pbCamera = pbCamera;
    this.pbPeople = pbPeople;
    this.pbThings = pbThings;
    this.textCameras = textCameras;
    this.textPeople = textPeople;
    this.textThings = textThings;
    this.titleToolbarVision = titleToolbarVision;
    this.toolbarVisionSearch = toolbarVisionSearch;
    this.toolbarVisionTitle = toolbarVisionTitle;
    this.viewMoreButtonCamera = viewMoreButtonCamera;
    this.viewMoreButtonPeople = viewMoreButtonPeople;
    this.viewMoreButtonThings = viewMoreButtonThings;
    this.visionCamera = visionCamera;
    this.visionNoneCamera = visionNoneCamera;
    this.visionNonePeople = visionNonePeople;
    this.visionNoneThings = visionNoneThings;
    this.visionPeople = visionPeople;
    this.visionThings = visionThings;
  }

  /**
   * Left to the concrete subclass; the parameter is declared nullable.
   */
  public abstract void setData(@Nullable VisionData data);

  @Nullable
  public VisionData getData() {
    // Returns the value as last stored, which may be null.
    return mData;
  }

  @NonNull
  public static FragmentVisionBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component; the root is inflated without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisionBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Null parent and false, so the inflated root is detached and the caller must add it to a
    // hierarchy.
    return ViewDataBinding.<FragmentVisionBaseBinding>inflateInternal(inflater, R.layout.fragment_vision_base, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentVisionBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller chooses the parent and whether the root is attached to it, with the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisionBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates R.layout.fragment_vision_base with the given parent, attach choice and component.
    return ViewDataBinding.<FragmentVisionBaseBinding>inflateInternal(inflater, R.layout.fragment_vision_base, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentVisionBaseBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_vision_base layout, because the result is cast to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisionBaseBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from R.layout.fragment_vision_base.
    return (FragmentVisionBaseBinding)bind(bindingComponent, view, R.layout.fragment_vision_base);
  }
}
