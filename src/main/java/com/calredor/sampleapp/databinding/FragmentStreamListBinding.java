/*
 * Holds typed references to the views of the fragment_stream_list layout and the StreamingData
 * bound to it, and offers the static methods that create a binding for that layout. The inflate
 * overloads build the view tree from R.layout.fragment_stream_list, while bind wraps a view tree
 * that already exists; both return an instance of a concrete subclass that supplies
 * setFragmentStreamingData. Callers first inflate or bind, then set the data, and the view fields
 * stay fixed for the life of the binding.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.data.StreamingData;

public abstract class FragmentStreamListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBackStreamList;

  @NonNull
  public final AppCompatImageView ivMultipleStream;

  @NonNull
  public final FrameLayout listStreamView;

  @NonNull
  public final RecyclerView streamPairList;

  @NonNull
  public final FrameLayout streamView;

  @NonNull
  public final AppCompatTextView textStreamDefualt;

  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final Toolbar toolbarMultipleStreamSelect;

  @NonNull
  public final Toolbar toolbarStream;

  @NonNull
  public final AppCompatTextView tvCameraCount;

  /**
   * Last object passed to setFragmentStreamingData and returned by the getter; null until a value
   * is set or after null is passed.
   */
  @Bindable
  protected StreamingData mFragmentStreamingData;

  /**
   * Receives views the subclass has already located, in parameter order, plus the count of
   * observed objects, which the superclass uses to size its listener slots.
   */
  protected FragmentStreamListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBackStreamList, AppCompatImageView ivMultipleStream,
      FrameLayout listStreamView, RecyclerView streamPairList, FrameLayout streamView,
      AppCompatTextView textStreamDefualt, LinearLayout toolbarContainer,
      Toolbar toolbarMultipleStreamSelect, Toolbar toolbarStream, AppCompatTextView tvCameraCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackStreamList = ivBackStreamList;
    this.ivMultipleStream = ivMultipleStream;
    this.listStreamView = listStreamView;
    this.streamPairList = streamPairList;
    this.streamView = streamView;
    this.textStreamDefualt = textStreamDefualt;
    this.toolbarContainer = toolbarContainer;
    this.toolbarMultipleStreamSelect = toolbarMultipleStreamSelect;
    this.toolbarStream = toolbarStream;
    this.tvCameraCount = tvCameraCount;
  }

  /**
   * Left to the subclass, which also starts observing the new object and schedules a rebind; the
   * parameter is declared nullable.
   */
  public abstract void setFragmentStreamingData(@Nullable StreamingData fragmentStreamingData);

  @Nullable
  public StreamingData getFragmentStreamingData() {
    return mFragmentStreamingData;
  }

  @NonNull
  public static FragmentStreamListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component; the root is inflated without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the inflated root comes back detached and the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<FragmentStreamListBinding>inflateInternal(inflater, R.layout.fragment_stream_list, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentStreamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller choose the parent and whether the root is attached to it, again with the
    // default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentStreamListBinding>inflateInternal(inflater, R.layout.fragment_stream_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentStreamListBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_stream_list layout, because the result is cast to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStreamListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from R.layout.fragment_stream_list.
    return (FragmentStreamListBinding)bind(bindingComponent, view, R.layout.fragment_stream_list);
  }
}
