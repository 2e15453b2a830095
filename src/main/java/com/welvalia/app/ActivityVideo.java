/*
 * Plays one movie whose stream URL is fetched with the id extra, reading the media through a
 * cache-backed HTTP source. Preparing the player does not start it; playback begins only through
 * resumePlayback, which the ad controller calls after its pre-roll. onPause pauses, and if
 * playback had started after the ad it sets pendingResume, which onResume or the player reaching
 * ready consumes once. onDestroy cancels the request callback and releases the player, leaving
 * player null.
 */
package com.welvalia.app;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import app.api.responses.MovieDetailsResponse;
import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.util.TokenConfig;
import app.util.VideoAdController;

import retrofit2.Response;

/**
 * Plays the movie of the int extra "id". The stream comes from getMoviePlay and is read through
 * the media cache that Application sets up. Playback waits for VideoAdController's pre-roll, which
 * calls resumePlayback once its ad is over, skipped or never loaded.
 */
public class ActivityVideo extends AppCompatActivity {

    /**
     * onPause sets pendingResume only once this is true, which tells real playback apart from the
     * ad phase.
     */
    public boolean startAdShowed = false;
    // Set when playback should go on at the next chance: back in the foreground or ready to play.
    public boolean pendingResume = false;
    SimpleExoPlayer player;
    private ResponseCallback<MovieDetailsResponse> playCallback;

    /**
     * The null checks let both playback helpers be called after onDestroy has cleared player.
     */
    public void resumePlayback() {
        if (player != null)
            player.play();
    }

    public void pausePlayback() {
        if (player != null)
            player.pause();
    }

    /**
     * The flag is cleared before resuming, so each pending resume fires once, whether onResume or
     * STATE_READY comes first.
     */
    private void resumeIfPending() {
        if (pendingResume) {
            pendingResume = false;
            resumePlayback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // Reads go through Application's media cache and go to plain HTTP for data the cache
        // lacks.
        CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                .setCache(Application.getMediaCache())
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory());
        player = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                .build();
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.surface));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // A pendingResume that is still set when the media becomes ready starts playback
                // at that point.
                if (state == Player.STATE_READY)
                    resumeIfPending();
            }
        });

        VideoAdController.loadAd(this);

        playCallback = new ResponseCallback<MovieDetailsResponse>() {
            @Override
            public void handleSuccess(Response<MovieDetailsResponse> response) {
                MovieDetailsResponse body = response.body();
                // The media is only set and prepared here; it stays paused until resumePlayback is
                // called.
                if (body != null && body.getMovie() != null && player != null) {
                    player.setMediaItem(MediaItem.fromUri(body.getMovie().getUrl()));
                    player.prepare();
                }
            }

            @Override
            public void handleError(int code, String errorMessage) {
                // An HTTP error code is handled like a network failure: the toast is shown and the
                // screen closes.
                handleFailure(null);
            }

            @Override
            public void handleFailure(Throwable t) {
                // Shows a fixed error message and closes the screen, so a player with no media
                // does not stay open.
                Toast.makeText(ActivityVideo.this, "خطایی رخ داد", Toast.LENGTH_LONG).show();
                finish();
            }
        };
        // A missing extra sends id 0 to the service.
        ServiceProvider.getMovieService().getMoviePlay(TokenConfig.authorizationHeader,
                getIntent().getIntExtra("id", 0)).enqueue(playCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeIfPending();
    }

    @Override
    protected void onPause() {
        // Playback that had started goes on when the screen comes back.
        if (startAdShowed && player != null && player.getPlayWhenReady())
            pendingResume = true;
        // Pausing happens in every case, including while the ad phase still holds the player
        // paused.
        pausePlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The request callback is cancelled before the player is released and cleared;
        // handleSuccess also checks player for null.
        playCallback.cancel();
        player.release();
        player = null;
        super.onDestroy();
    }
}
