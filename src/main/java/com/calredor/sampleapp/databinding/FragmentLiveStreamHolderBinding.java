/*
 * Declares the binding for a live stream slot: seven view references filled once through the
 * constructor, plus static factories that inflate fragment_live_stream_holder or wrap an already
 * inflated view. The overloads without a component argument delegate to the deprecated ones with
 * DataBindingUtil's default component, and each path ends in a cast of the base class result to
 * this type.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;

public abstract class FragmentLiveStreamHolderBinding extends ViewDataBinding {
    @NonNull
    public final TextView cameraName;
    @NonNull
    public final ImageView ivAddStream;
    @NonNull
    public final ImageView ivCloseStream;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final LinearLayout llLoading;
    @NonNull
    public final FrameLayout streamActionButtonContainer;
    @NonNull
    public final FrameLayout streamHolder;

    /**
     * Receives views already found and cast by the subclass; _localFieldCount passes up unchanged
     * and tells the base class how many observed objects it tracks.
     */
    protected FragmentLiveStreamHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cameraName
        , ImageView ivAddStream
        , ImageView ivCloseStream
        , ImageView ivLoading
        , LinearLayout llLoading
        , FrameLayout streamActionButtonContainer
        , FrameLayout streamHolder
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraName = cameraName;
        this.ivAddStream = ivAddStream;
        this.ivCloseStream = ivCloseStream;
        this.ivLoading = ivLoading;
        this.llLoading = llLoading;
        this.streamActionButtonContainer = streamActionButtonContainer;
        this.streamHolder = streamHolder;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller adds the
     * returned root view itself.
     */
    @NonNull
    public static FragmentLiveStreamHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLiveStreamHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot, @Nullable Object bindingComponent) {
        return ((FragmentLiveStreamHolderBinding)inflateInternal(inflater, R.layout.fragment_live_stream_holder, root, attachToRoot, bindingComponent));
    }

    /**
     * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
     * container.
     */
    @NonNull
    public static FragmentLiveStreamHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLiveStreamHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable Object bindingComponent) {
        return ((FragmentLiveStreamHolderBinding)inflateInternal(inflater, R.layout.fragment_live_stream_holder, null, false, bindingComponent));
    }

    /**
     * Wraps a view already inflated from fragment_live_stream_holder instead of inflating a new
     * one.
     */
    @NonNull
    public static FragmentLiveStreamHolderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLiveStreamHolderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return ((FragmentLiveStreamHolderBinding)bind(bindingComponent, view, R.layout.fragment_live_stream_holder));
    }
}
