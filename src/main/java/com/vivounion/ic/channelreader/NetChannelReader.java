/*
 * Looks up where the named package's APK is installed, reads its channel with ChannelReaderUtil on
 * a worker thread, and hands the result to the callback. The channel is "" when the package is not
 * installed or nothing usable was read.
 */
package com.vivounion.ic.channelreader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/** Reads the installed app's channel from its APK file off the main thread; "" when there is none. */
public class NetChannelReader {
    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                    ChannalInfo read = ChannelReaderUtil.readChannel(new File(info.sourceDir), packageName);
                    // isRight needs no exception and a non-empty channel, so a read error or an
                    // empty channel leaves "".
                    if (read.isRight()) {
                        channel = read.getChannel();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed: no channel
                }
                // Called from inside the Runnable, so on whatever thread ThreadUtils runs it, not
                // necessarily the caller's.
                callback.onReadResult(channel);
            }
        });
    }
}
