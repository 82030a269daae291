// Stand-in for the YouTube Android Player API (not served by any registry here): the player
// interface and its listeners, with only the members the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void loadVideo(String videoId);

    void play();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
        AUTOPLAY_DISABLED, BLOCKED_FOR_APP, EMPTY_PLAYLIST, INTERNAL_ERROR, NETWORK_ERROR, NOT_PLAYABLE,
        PLAYER_VIEW_NOT_VISIBLE, PLAYER_VIEW_TOO_SMALL, UNAUTHORIZED_OVERLAY,
        UNEXPECTED_SERVICE_DISCONNECTION, USER_DECLINED_HIGH_BANDWIDTH,
        USER_DECLINED_RESTRICTED_CONTENT, UNKNOWN
    }
}
