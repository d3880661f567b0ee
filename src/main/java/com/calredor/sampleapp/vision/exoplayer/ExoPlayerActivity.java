/*
 * Full-screen activity that plays either one video or two videos side by side with ExoPlayer,
 * chosen by which extra the static getStartIntent overloads put in the intent. onCreate sets up
 * the window and views, then calls one setUp overload: the single path hides the second container
 * and builds only playerFirst, while the multiple path builds both players. Each prepared player
 * gets a progressive media source, starts once it is ready, and gets a listener that shows or
 * hides its own spinner. onPause pauses the players, onRestart resumes them, and onDestroy
 * releases them and sets the fields back to null.
 */
package com.calredor.sampleapp.vision.exoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.utils.debugger.DebugConfig;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;

public class ExoPlayerActivity extends AppCompatActivity {

    /**
     * Created lazily by initializePlayer or initializeMultiplePlayers and set back to null by
     * releasePlayer; every lifecycle helper tests it for null first.
     */
    SimpleExoPlayer playerFirst;
    ConstraintLayout videoContainerFirst;
    PlayerView videoFullScreenPlayerFirst;
    ProgressBar spinnerVideoDetailsFirst;
    ImageView imageViewExitFirst;

    ConstraintLayout videoContainerSecond;
    PlayerView videoFullScreenPlayerSecond;
    ProgressBar spinnerVideoDetailsSecond;
    ImageView imageViewExitSecond;

    Handler mHandlerFirst;
    Handler mHandlerSecond;
    Runnable mRunnableFirst;
    Runnable mRunnableSecond;

    /**
     * Built only on the multiple-URL path; on the single path it stays null and pause, resume and
     * release skip it.
     */
    SimpleExoPlayer playerSecond;

    /**
     * Intent extra names; onCreate checks the single key first, so it wins if an intent somehow
     * carries both.
     */
    private static final String KEY_SINGLE_VIDEO_URL = "single_video_url";
    private static final String KEY_MULTIPLE_VIDEO_URL = "multiple_video_url";
    private static final String TAG = "ExoPlayerActivity";

    /**
     * Builds an intent for one video; the activity then hides the second container and uses only
     * playerFirst.
     */
    public static Intent getStartIntent(Context context, String videoUrl) {
        Intent starterIntent = new Intent(context, ExoPlayerActivity.class);
        starterIntent.putExtra(KEY_SINGLE_VIDEO_URL, videoUrl);
        return starterIntent;
    }

    /**
     * Builds an intent for two videos; only the first two list entries are played, and a list
     * shorter than two leaves both players created but idle.
     */
    public static Intent getStartIntent(Context context, ArrayList<String> videoUrls) {
        Intent starterIntent = new Intent(context, ExoPlayerActivity.class);
        starterIntent.putStringArrayListExtra(KEY_MULTIPLE_VIDEO_URL, videoUrls);
        return starterIntent;
    }

    // Shows the first spinner while buffering and hides it once ready
    private Player.EventListener eventListenerFirst = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only BUFFERING and READY change the spinner; IDLE, ENDED and unknown states leave it
            // as it was, and onPlayerError does not touch it either.
            switch (playbackState) {
                case Player.STATE_IDLE: {
                    break;
                }
                case Player.STATE_BUFFERING: {
                    spinnerVideoDetailsFirst.setVisibility(View.VISIBLE);
                    break;
                }
                case Player.STATE_READY: {
                    spinnerVideoDetailsFirst.setVisibility(View.GONE);
                    break;
                }
                case Player.STATE_ENDED: {
                    break;
                }
                default: {
                }
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    };

    /**
     * Same spinner handling as the first listener but for spinnerVideoDetailsSecond; it is
     * attached only when a non-blank second URL was prepared.
     */
    private Player.EventListener eventListenerSecond = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE: {
                    break;
                }
                case Player.STATE_BUFFERING: {
                    spinnerVideoDetailsSecond.setVisibility(View.VISIBLE);
                    break;
                }
                case Player.STATE_READY: {
                    spinnerVideoDetailsSecond.setVisibility(View.GONE);
                    break;
                }
                case Player.STATE_ENDED: {
                    break;
                }
                default: {
                }
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Landscape is forced only when the debug configuration asks for it; otherwise the
        // requested orientation is left unchanged.
        if (DebugConfig.get().isForceLandScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);

        initViews();

        // If neither extra is present, no player is created and the screen stays empty until the
        // user exits.
        if (getIntent().hasExtra(KEY_SINGLE_VIDEO_URL)) {
            hideSecondVideoPlayer();
            setUp(getIntent().getStringExtra(KEY_SINGLE_VIDEO_URL));
        } else if (getIntent().hasExtra(KEY_MULTIPLE_VIDEO_URL)) {
            setUp(getIntent().getStringArrayListExtra(KEY_MULTIPLE_VIDEO_URL));
        }
    }

    private void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        videoContainerFirst = findViewById(R.id.videoContainerFirst);
        videoFullScreenPlayerFirst = findViewById(R.id.videoFullScreenPlayerFirst);
        spinnerVideoDetailsFirst = findViewById(R.id.spinnerVideoDetailsFirst);

        imageViewExitFirst = findViewById(R.id.imageViewExitFirst);
        // Both exit icons just finish the activity; the players are then released in onDestroy.
        imageViewExitFirst.setOnClickListener(view -> {
            finish();
        });

        videoContainerSecond = findViewById(R.id.videoContainerSecond);
        videoFullScreenPlayerSecond = findViewById(R.id.videoFullScreenPlayerSecond);
        spinnerVideoDetailsSecond = findViewById(R.id.spinnerVideoDetailsSecond);

        imageViewExitSecond = findViewById(R.id.imageViewExitSecond);
        imageViewExitSecond.setOnClickListener(view -> {
            finish();
        });
    }

    private void hideSecondVideoPlayer() {
        // GONE removes the second container from layout rather than only hiding it.
        videoContainerSecond.setVisibility(View.GONE);
    }

    private void setUp(String videoUrl) {
        // The player is built before the null check, so a null URL still leaves an attached but
        // unprepared player on screen.
        initializePlayer();
        if (videoUrl == null) {
            return;
        }
        buildMediaSource(videoUrl);
    }

    private void setUp(ArrayList<String> videoUrlList) {
        initializeMultiplePlayers();
        // Both players already exist at this point; with fewer than two URLs neither is prepared,
        // so a one-element list plays nothing.
        if (videoUrlList == null || videoUrlList.size() < 2) {
            return;
        }
        buildMediaSource(videoUrlList);
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly; cleanup still happens in onDestroy.
        finish();
    }

    /**
     * Initialize ExoPlayer.
     */
    private void initializePlayer() {
        // The null check makes repeated calls reuse the existing player instead of building
        // another.
        if (playerFirst == null) {
            // 1. Create a default TrackSelector
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(this, videoTrackSelectionFactory);
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(this).build());

            // 2. Create the player
            playerFirst =
                    new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

            videoFullScreenPlayerFirst.setPlayer(playerFirst);
        }
    }

    private void initializeMultiplePlayers() {
        if (playerFirst == null) {
            // 1. Create a default TrackSelector
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(this, videoTrackSelectionFactory);
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(this).build());

            // 2. Create the player
            playerFirst =
                    new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

            videoFullScreenPlayerFirst.setPlayer(playerFirst);
        }

        // The second player gets its own track selector and factory rather than sharing the first
        // player's.
        if (playerSecond == null) {
            // 1. Create a default TrackSelector
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(this, videoTrackSelectionFactory);
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(this).build());

            // 2. Create the player
            playerSecond =
                    new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

            videoFullScreenPlayerSecond.setPlayer(playerSecond);
        }
    }

    private void buildMediaSource(String videoUrl) {
        // This is the MediaSource representing the media to be played.
        Uri uri = Uri.parse(videoUrl);

        // The app name string is passed as the user agent for the data sources this factory
        // creates.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                getString(R.string.app_name));

        // A progressive source reads one plain media file; it does not handle adaptive streaming
        // manifests such as DASH or HLS.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory).createMediaSource(uri);
        // Prepare the player with the source.
        playerFirst.prepare(videoSource);
        // Playback starts on its own as soon as enough media is buffered.
        playerFirst.setPlayWhenReady(true);
        playerFirst.addListener(eventListenerFirst);
    }

    private void buildMediaSource(ArrayList<String> videoUrlList) {
        // This is the MediaSource representing the first media to be played.
        String videoUrlFirst = videoUrlList.get(0);
        // Blank or null entries are skipped per player, so for the list ["  ", "b.mp4"] only the
        // second player plays and the first stays idle with no listener.
        if (videoUrlFirst != null && videoUrlFirst.trim().length() > 0) {
            Uri uri = Uri.parse(videoUrlFirst.trim());

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    getString(R.string.app_name));

            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory).createMediaSource(uri);
            // Prepare the first player with the source.
            playerFirst.prepare(videoSource);
            playerFirst.setPlayWhenReady(true);
            playerFirst.addListener(eventListenerFirst);
        }

        // This is the MediaSource representing the second media to be played.
        String videoUrlSecond = videoUrlList.get(1);
        if (videoUrlSecond != null && videoUrlSecond.trim().length() > 0) {
            Uri uri = Uri.parse(videoUrlSecond.trim());

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    getString(R.string.app_name));

            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory).createMediaSource(uri);

            // Prepare the second player with the source.
            playerSecond.prepare(videoSource);
            playerSecond.setPlayWhenReady(true);
            playerSecond.addListener(eventListenerSecond);
        }
    }

    private void releasePlayer() {
        if (playerFirst != null) {
            // release frees the player's decoders and threads; nulling the field keeps later pause
            // or resume calls away from a released player.
            playerFirst.release();
            playerFirst = null;
        }
        if (playerSecond != null) {
            playerSecond.release();
            playerSecond = null;
        }
    }

    private void pausePlayer() {
        if (playerFirst != null) {
            // setPlayWhenReady(false) pauses while keeping the position and buffered data, so
            // resumePlayer can continue from the same point.
            playerFirst.setPlayWhenReady(false);
            playerFirst.getPlaybackState();
        }
        if (playerSecond != null) {
            playerSecond.setPlayWhenReady(false);
            playerSecond.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (playerFirst != null) {
            playerFirst.setPlayWhenReady(true);
            playerFirst.getPlaybackState();
        }
        if (playerSecond != null) {
            playerSecond.setPlayWhenReady(true);
            playerSecond.getPlaybackState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops audio and video as soon as the activity loses the foreground.
        pausePlayer();
        if (mRunnableFirst != null) {
            mHandlerFirst.removeCallbacks(mRunnableFirst);
        }
        if (mRunnableSecond != null) {
            mHandlerSecond.removeCallbacks(mRunnableSecond);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after the activity was stopped, so playback resumes when the
        // activity comes back from the stopped state.
        resumePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are built only from onCreate, so once released here they are never recreated for
        // this instance.
        releasePlayer();
    }
}
