/* Stand-in for the video player library's error of an ad video (sdk.video.player, which the ad SDK carries): a code and a message. */
package sdk.video.player.core.error;

public class AdListener {
    private final int errorCode;
    private final String errorMsg;

    public AdListener(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
