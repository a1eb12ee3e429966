package ad.sdk.util.thread;

import android.content.Context;

/** Reads a value of the app's configuration, as the manifest's meta-data holds it. */
public class AppConfigReader {

    public static String read(Context context, String key) {
        return EventConfig.getMetaData(context, key);
    }
}
