/*
 * Plays one recorded video and returns to the timeline when closed. onCreate reads the URL from
 * the recordedUrl argument; onCreateView passes false to the shared UI observer's bottom
 * navigation update, wires a MediaController to the VideoView and starts playback at once. The
 * cancel icon and back press both run navigateToPreviousPage, which runs the base back handling
 * and then pops the back stack through the VisionTimelineFragment entry.
 */
package com.calredor.sampleapp.vision;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.base.BaseFragment;
import com.calredor.sampleapp.customui.UiUpdateHelperObserver;

public class VisionMediaRecordPlaybackFragment extends BaseFragment {

    private VideoView mediaRecordVideoView;
    private String recordedUrl = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recordedUrl = getArguments().getString("recordedUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vision_media_record_playback, container, false);
        UiUpdateHelperObserver.getInstance().getObserver().onBottomNavigationViewUpdate(false);
        mediaRecordVideoView = view.findViewById(R.id.videoViewVisionRecordingPlayback);
        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(mediaRecordVideoView);
        mediaController.setMediaPlayer(mediaRecordVideoView);
        mediaRecordVideoView.setMediaController(mediaController);
        // Needs the recordedUrl argument, since its value is parsed directly here.
        mediaRecordVideoView.setVideoURI(Uri.parse(recordedUrl));
        mediaRecordVideoView.start();
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(v -> {
            navigateToPreviousPage();
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, not stopped, when the fragment leaves the foreground; nothing here
        // resumes it.
        mediaRecordVideoView.pause();
    }

    @Override
    public void onBackPressed() {
        navigateToPreviousPage();
    }

    private void navigateToPreviousPage() {
        super.onBackPressed();
        transitionToVisionTimelineFragment();
    }

    private void transitionToVisionTimelineFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // The inclusive pop removes the VisionTimelineFragment entry and every entry above it; if
        // no entry has that name, nothing is popped.
        fragmentManager.popBackStack("VisionTimelineFragment",
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
