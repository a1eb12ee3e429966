package sdk.ads.lib.core.model;

/** An ad's error: its code and the code of the step that failed. */
public class AdError {
    public final int code;
    public final int subCode;

    public AdError(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }
}
