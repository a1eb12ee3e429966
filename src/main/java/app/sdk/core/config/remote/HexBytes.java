/*
 * Appends each message as one UTF-8 line to native.log in the app's files directory, opening and
 * closing the file on every call.
 */
package app.sdk.core.config.remote;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.consent.config.SdkBridge;

/** The app's own log file (files/native.log): one line a message, appended. */
public class HexBytes {

    private static final HexBytes INSTANCE = new HexBytes();

    public static HexBytes getInstance() {
        return INSTANCE;
    }

    public synchronized void write(String message) {
        Context context = SdkBridge.getInstance().getContext();
        // Before the bridge has a context the message is dropped.
        if (context == null) {
            return;
        }
        // Append mode keeps earlier lines, and synchronized keeps two writers' lines apart:
        // write("a") adds "a\n" at the end.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "native.log"), true)) {
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
