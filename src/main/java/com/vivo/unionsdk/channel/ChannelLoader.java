/*
 * Reads the channel identifier recorded in the installed APK on a worker thread and hands it to a
 * ChannelInfoCallback. loadChannel builds a ChannelReadTask for the calling package and queues it.
 * The task finds the APK through the package manager, asks ChannelReaderUtil which format the file
 * uses, and reads it with the matching reader. It then reports either the channel string or an
 * empty string.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.account.UnionStarter;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ChannelLoader {

    /**
     * The APK is read inside the task passed to ThreadUtils.runOnWorkerThread, so the callback
     * result comes from that task and not from this call.
     */
    public static void loadChannel(final Context context, final ChannelInfoCallback callback) {
        ChannelReadTask channelReadTask = new ChannelReadTask(context, context.getPackageName(), callback);
        ThreadUtils.runOnWorkerThread(channelReadTask);
    }

    public static class ChannelReadTask extends SafetyTask {

        private final ChannelInfoCallback callback;
        private final String packageName;
        private final Context context;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nowhere to deliver a result, so the APK is not opened at
            // all.
            if (callback == null) {
                return;
            }
            try {
                // sourceDir is the path of the installed base APK; an unknown package name throws,
                // and the catch below turns that into an empty result.
                ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                File apk = new File(appinfo.sourceDir);
                // The mode selects the reader: 1 uses V1ChannelReader, 2 uses V2ChannelReader, and
                // any other value keeps the ChannelReaderUtil result from the next line.
                int mode = ChannelReaderUtil.getMode(apk, packageName);
                ChannalInfo channelInfo = ChannelReaderUtil.readChannel(apk, packageName);
                if (mode == 1) {
                    channelInfo = V1ChannelReader.readChannel(apk, packageName);
                } else if (mode == 2) {
                    channelInfo = V2ChannelReader.readChannl(apk, packageName);
                }

                // An invalid read gives an empty string only while UnionStarter is enabled;
                // otherwise execution falls through and whatever getChannel returns is reported.
                if (!channelInfo.isRight()) {
                    if (UnionStarter.getInstance().isEnabled()) {
                        // The log carries the exception the reader captured, if one was recorded,
                        // and a plain message otherwise.
                        if (channelInfo.mException != null) {
                            LOG.i(StringDecryptor.decryptString(new byte[]{}, 49), StringDecoder.decodeString(new byte[]{}, 103), channelInfo.mException);
                        } else {
                            LOG.i(StringDecryptor.decryptString(new byte[]{}, 135), StringDecryptor.decryptString(new byte[]{}, 15));
                        }
                        callback.onReadResult("");
                        return;
                    }
                }
                String readChannelId = channelInfo.getChannel();
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 82) + readChannelId);
                callback.onReadResult(readChannelId);
            } catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 117), StringDecryptor.decryptString(new byte[]{}, 165), e);
                callback.onReadResult("");
            }
        }
    }
}
