// Stand-in for the YouTube Android Player API (not served by any registry here). No video is
// played: the view's player keeps its listeners and the code of the loaded video, and tells the
// listeners only what loadVideo and play do. An end or an error comes only from a caller.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Answers later on the main looper, as the real player answers once its service is bound. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    public static class Player implements YouTubePlayer {
        public PlaybackEventListener playbackEventListener;
        public PlayerStateChangeListener playerStateChangeListener;
        public String videoId;

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            playerStateChangeListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            if (playerStateChangeListener != null) {
                playerStateChangeListener.onLoading();
                playerStateChangeListener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            if (playerStateChangeListener != null) {
                playerStateChangeListener.onVideoStarted();
            }
            if (playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        }
    }
}
