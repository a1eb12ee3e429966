package app.sdk.platform.meta.core.version;

import com.vivo.mobilead.util.ButtonJsonUtils;

/** The version of the ad SDK the app carries, as text. */
public class SdkVersionProvider {

    public static String getVersion() {
        return String.valueOf(ButtonJsonUtils.getVersion());
    }
}
