/*
 * Declares the binding for the running stream screen: eight view references and one bindable
 * RunningStreamData value. Subclasses implement setRunningStreamInfo to store the value and
 * schedule text updates; the getter only returns what was stored. Static factories inflate
 * fragment_live_streams_running or wrap an existing view, and the shorter overloads pass
 * DataBindingUtil's default component to the deprecated ones, whose result is cast to this type.
 */
package com.calredor.sampleapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.customview.VideoTextureView;
import com.calredor.sampleapp.stream.data.RunningStreamData;
import com.calredor.sampleapp.stream.drawbox.DrawView;
import com.zaldator.sipcontact.VideoRecordView;

public abstract class FragmentLiveStreamsRunningBinding extends ViewDataBinding {
    @NonNull
    public final DrawView drawView;
    @NonNull
    public final LinearLayout informationStreamLayout;
    @NonNull
    public final VideoTextureView receiverMyStream;
    @NonNull
    public final VideoRecordView senderMyStream;
    @NonNull
    public final AppCompatTextView streamLabel;
    @NonNull
    public final AppCompatTextView streamTransitionState;
    @NonNull
    public final FrameLayout tempReceiverLayout;
    @NonNull
    public final FrameLayout tempStreamLayout;
    @Nullable
    @Bindable
    protected RunningStreamData mRunningStreamInfo;

    /**
     * Stores the views the subclass found and cast; the count tells the base class how many
     * observed objects to track.
     */
    protected FragmentLiveStreamsRunningBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DrawView drawView
        , LinearLayout informationStreamLayout
        , VideoTextureView receiverMyStream
        , VideoRecordView senderMyStream
        , AppCompatTextView streamLabel
        , AppCompatTextView streamTransitionState
        , FrameLayout tempReceiverLayout
        , FrameLayout tempStreamLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawView = drawView;
        this.informationStreamLayout = informationStreamLayout;
        this.receiverMyStream = receiverMyStream;
        this.senderMyStream = senderMyStream;
        this.streamLabel = streamLabel;
        this.streamTransitionState = streamTransitionState;
        this.tempReceiverLayout = tempReceiverLayout;
        this.tempStreamLayout = tempStreamLayout;
    }

    /**
     * Implemented by the subclass, which stores the value, registers for its changes and requests
     * a rebind.
     */
    public abstract void setRunningStreamInfo(@Nullable RunningStreamData runningStreamInfo);
    /**
     * Returns the last stored value, or null if none was set.
     */
    @Nullable
    public RunningStreamData getRunningStreamInfo() {
        return mRunningStreamInfo;
    }

    @NonNull
    public static FragmentLiveStreamsRunningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLiveStreamsRunningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot, @Nullable Object bindingComponent) {
        return ((FragmentLiveStreamsRunningBinding)inflateInternal(inflater, R.layout.fragment_live_streams_running, root, attachToRoot, bindingComponent));
    }

    /**
     * No parent: the inflated root is not attached and gets no container layout parameters.
     */
    @NonNull
    public static FragmentLiveStreamsRunningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLiveStreamsRunningBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object bindingComponent) {
        return ((FragmentLiveStreamsRunningBinding)inflateInternal(inflater, R.layout.fragment_live_streams_running, null, false, bindingComponent));
    }

    /**
     * Wraps a view already inflated from fragment_live_streams_running instead of inflating a new
     * one.
     */
    @NonNull
    public static FragmentLiveStreamsRunningBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLiveStreamsRunningBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return ((FragmentLiveStreamsRunningBinding)bind(bindingComponent, view, R.layout.fragment_live_streams_running));
    }
}
