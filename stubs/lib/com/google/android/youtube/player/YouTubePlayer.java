// Stand-in for the YouTube Android Player API's player interface (not served): only the types
// and members youtube_player uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int getDurationMillis();

    int getCurrentTimeMillis();

    void seekToMillis(int millis);

    interface Provider {
    }

    /**
     * Only UNKNOWN in this stub, unlike the real YouTube Android Player API, whose ErrorReason
     * also has values such as NETWORK_ERROR and NOT_PLAYABLE.
     */
    enum ErrorReason {
        UNKNOWN
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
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
}
