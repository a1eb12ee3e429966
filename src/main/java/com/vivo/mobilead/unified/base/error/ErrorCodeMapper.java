package com.vivo.mobilead.unified.base.error;

/** Turns a player's error into the ad SDK's error code for a video that failed to play. */
public class ErrorCodeMapper {
    /** The SDK's code of a video play error. */
    public static final int VIDEO_PLAY_ERROR = 40214;

    /** A code of the SDK's own (five digits or more) stays; a player's code becomes the video play error. */
    public static int toAdErrorCode(int code) {
        return code >= 10000 ? code : VIDEO_PLAY_ERROR;
    }
}
