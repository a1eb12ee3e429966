/* Stand-in for the ExoPlayer build the ad SDK carries: only its player-type names. */
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO, MEDIA_PLAYER
    }
}
