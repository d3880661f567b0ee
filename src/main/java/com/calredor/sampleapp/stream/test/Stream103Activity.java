/*
 * Sets up a test screen that shows two live stream boxes next to an ExoPlayer that plays a
 * recorded MP4, with a switch that trades the player for the first stream surface. The first
 * StreamBox takes the endpoint id from the launch intent and the second uses a fixed id; each box
 * ties itself to this activity's lifecycle. The player is built once in initializePlayer and must
 * exist before buildMp4MediaSource, which calls prepare on it. Every HTTP request the media source
 * makes passes through resolveUri, which appends the test token query. Button handlers seek by 30
 * seconds or change playback speed.
 */
package com.calredor.sampleapp.stream.test;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.base.BaseActivity;
import com.calredor.sampleapp.databinding.ActivityStream103Binding;
import com.calredor.sampleapp.http.RetrofitClient;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.util.Util;
import com.smarter.ai.toolbox.TaggedLogger;

public class Stream103Activity extends BaseActivity {
    /**
     * These tags match the ones StreamBox uses, so log lines from the activity and its boxes
     * appear under the same tags.
     */
    private static final TaggedLogger logger = new TaggedLogger("Stream101Log");
    private static final TaggedLogger threadLogger = new TaggedLogger("Stream101Threads");
    ActivityStream103Binding binding;

    private SimpleExoPlayer player;
    private String endpointId = "";

    private String testHlsUrl =
            "https://recordings.example/recording/1000/sample_vid_1_ori.m3u8";

    /**
     * resolveUrl appends this query string to every URL the player fetches.
     */
    private String testHlsToken = "st=2020-09-01T06%3A06%3A24Z&se=2022-09-02T06%3A06%3A00Z&sp=rl&sv=2018-03-28&sr=c&sig=SAS_SIGNATURE_PLACEHOLDER";


    private String sampleOne = "https://bitdash-a.akamaihd.net/content/sintel/hls/playlist.m3u8";

    /**
     * The extra key "endpointId" must match the key that readData looks up.
     */
    public static void start(Context context, String endpointId) {
        Intent intent = new Intent(context, Stream103Activity.class);
        intent.putExtra("endpointId", endpointId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stream_103);

        // This runs before the boxes are built because box1 is given endpointId, which readData
        // fills in.
        readData();

        // Source id 1 and the endpoint id form the box's view key. The box registers as a
        // lifecycle observer in its constructor.
        StreamBox box1 = new StreamBox(this, endpointId, 1, binding.surfaceContainer, binding.videoSurface);
        box1.start();

        // The second box streams a fixed endpoint into its own container and surface.
        StreamBox box2 = new StreamBox(this, "3303", 1, binding.surfaceContainer2, binding.videoSurface2);
        box2.start();


        // When the switch is checked the player is shown; when unchecked the first stream surface
        // is shown.
        binding.swVideo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                switchToPlayback();
            } else {
                switchToStream();
            }
        });

        // The player must be built before buildMp4MediaSource, because that method calls prepare
        // and addListener on it.
        initializePlayer();
        buildMp4MediaSource();

        threadLogger.log("onCreate > tid = " + Thread.currentThread().getId());
    }

    /**
     * Playback is paused before the player view is hidden, so audio stops along with the picture.
     */
    private void switchToStream() {
        pausePlayback();
        binding.videoPlayer.setVisibility(View.GONE);
        binding.videoSurface.setVisibility(View.VISIBLE);
        resumeStream();
    }

    private void switchToPlayback() {
        pauseStream();
        binding.videoPlayer.setVisibility(View.VISIBLE);
        binding.videoSurface.setVisibility(View.GONE);
        resumePlayback();
    }

    private void pauseStream(){
    }

    private void resumeStream(){
    }

    /**
     * setPlayWhenReady(false) pauses but keeps the prepared source and position, so resumePlayback
     * continues from the same spot.
     */
    private void pausePlayback() {
        if(player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayback() {
        if(player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * An empty or missing id shows a toast and finishes the activity.
     */
    private void readData() {
        if (getIntent().hasExtra("endpointId")) {
            this.endpointId = getIntent().getStringExtra("endpointId");
        }
        if(TextUtils.isEmpty(this.endpointId)) {
            Toast.makeText(getApplicationContext(), "no endpoint id", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped first and then released, which frees its decoders and network
        // resources.
        player.stop();
        player.release();
        super.onDestroy();
    }

    public void forward30(View view) {
        if(player != null) {
            // Adds 30000 ms to the current position. For example, 12000 ms becomes 42000 ms.
            player.seekTo(player.getCurrentPosition() + 30 * 1000);
        }
    }

    public void backward30(View view) {
        if(player != null) {
            // Subtracts 30000 ms from the current position. For example, 45000 ms becomes 15000
            // ms.
            player.seekTo(player.getCurrentPosition() - 30 * 1000);
        }
    }

    public void backward(View view) {
    }

    public void speed1x(View view) {
        // PlaybackParameters takes speed and then pitch. Pitch stays at 1.0 at both speeds, so
        // only the tempo changes.
        PlaybackParameters parameters = new PlaybackParameters(1.0f, 1.0f);
        player.setPlaybackParameters(parameters);
    }

    public void speed2x(View view) {
        PlaybackParameters parameters = new PlaybackParameters(2.0f, 1.0f);
        player.setPlaybackParameters(parameters);
    }

    private void initializePlayer() {
        // The null check means the player is built only once; later calls keep the existing one.
        if (player == null) {

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);

            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(this).build());

            player = new SimpleExoPlayer.Builder(this)
                    .setTrackSelector(trackSelector)
                    .build();

            // The player is attached to the layout's player view here, so frames render there.
            binding.videoPlayer.setPlayer(player);
        }
    }

    /**
     * Wraps the MP4 URI in a ProgressiveMediaSource, so it plays a plain MP4 file.
     */
    private void buildMp4MediaSource() {
        // This URI already has a query string, so resolveUrl joins the token with "&".
        Uri mediaUri = Uri.parse("https://recordings.example/recording/1000/sample_vid_1.mp4?sig=SAS_SIGNATURE_PLACEHOLDER&st=2020-09-24T10%3A02%3A28Z&se=2020-09-25T10%3A02%3A28Z&sv=2015-12-11&sp=r&sr=b");

        // Every request the source makes goes through resolveUri, so each fetched URL gets the
        // token query appended.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                new ResolvingDataSource.Factory(
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name))),
                        spec -> spec.withUri(resolveUri(spec.uri)) ))
                .createMediaSource(mediaUri);


        // The source is prepared so it starts loading, but it does not play until the switch turns
        // playback on. The listener updates tvStatus.
        player.prepare(mediaSource);
        player.setPlayWhenReady(false);
        player.addListener(eventListener);
    }

    private Uri resolveUri(Uri uri) {
        logger.log("resolveUri >> uri = " + uri.toString());
        String resultPath = resolveUrl(uri.toString());
        // The second log prints the original URI with a placeholder, so the token itself never
        // reaches the log.
        logger.log("resolveUri >> resultPath = " + uri.toString() + "?<token>");

        return Uri.parse(resultPath);
    }

    private Uri resolveUriNormal(Uri uri) {
        logger.log("resolveUriNormal >> uri = " + uri.toString());
        return uri;
    }

    // Appends the access token to every requested url
    private String resolveUrl(String uri) {
        // The token is joined with "&" when the URL already has a query string, else with "?".
        String url = RetrofitClient.atServerSetting(uri);
        // The "?" check runs on the URL returned by atServerSetting, not on the input. An input
        // with no query, for example, gets "?" followed by the token.
        return url + (url.contains("?") ? "&" : "?") + testHlsToken;
    }

    /**
     * Builds an HLS source from testHlsUrl through the same resolver, so the playlist request and
     * every segment request get the token.
     */
    private void buildHlsMediaSource() {

        HlsMediaSource mediaSource = new HlsMediaSource.Factory(
                new ResolvingDataSource.Factory(
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name))),
                        spec -> spec.withUri(resolveUri(spec.uri)) ))
                .createMediaSource(Uri.parse(testHlsUrl));

        player.prepare(mediaSource);
        player.setPlayWhenReady(false);
        player.addListener(eventListener);
    }

    /**
     * Maps the player's state constants to names shown in tvStatus. Any value outside the four
     * known states shows "UNKNOWN".
     */
    private Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
            String stateString;
            switch (playbackState) {
                case Player.STATE_IDLE:
                    stateString = "STATE_IDLE";
                    break;
                case Player.STATE_BUFFERING:
                    stateString = "STATE_BUFFERING";
                    break;
                case Player.STATE_READY:
                    stateString = "STATE_READY";
                    break;
                case Player.STATE_ENDED:
                    stateString = "STATE_ENDED";
                    break;
                default:
                    stateString = "UNKNOWN";
                    break;
            }
            binding.tvStatus.setText(stateString);
        }
    };
}
