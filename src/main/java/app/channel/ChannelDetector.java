/*
 * Finds the install channel by trying, in order, the Hume SDK, the Kuaishou TurboHelper and the
 * channel block inside the installed APK file, stopping at the first non-empty result.
 * detectChannel caches its answer in channel and resolveChannel caches rawChannel, so each is
 * worked out only while its field is null. Each source cuts a numeric suffix after a single
 * underscore from the returned value, while rawChannel keeps the full value seen before the cut.
 * Exceptions are printed rather than thrown.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;

import java.io.File;

import ad.sdk.util.thread.AppLog2;
import app.message.dispatch.base.SingletonBase;

public class ChannelDetector extends SingletonBase {
    public String channel = null;

    public String rawChannel = null;

    public static ChannelDetector getShared() {
        return (ChannelDetector) SingletonBase.getInstance(ChannelDetector.class);
    }

    /**
     * Calls getChannelByV2 first and getChannelByV1 only when that returns null; if the V2 read
     * throws, the method returns "" at once without trying V1.
     */
    public final String readApkChannel(File file) {
        String channel;
        try {
            channel = ChannelReader.getChannelByV2(file);
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
        try {
            if (channel == null) {
                channel = ChannelReader.getChannelByV1(file);
            }
            if (TextUtils.isEmpty(channel)) {
                return "";
            }
            // Values of ten or more characters are rejected
            if (channel.length() >= 10) {
                return "";
            }
            // Stored before the split so rawChannel keeps, say, "abc_12" while the method returns
            // "abc".
            rawChannel = channel;
            if (channel.contains("_")) {
                String[] split = channel.split("_");
                // Only a two-part value with an integer tail is cut: "a_b_1" has three parts and
                // "abc_x" fails parseInt, so both come back whole.
                if (split.length == 2) {
                    try {
                        Integer.parseInt(split[1]);
                        return channel.split("_")[0];
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return channel;
    }

    /**
     * Returns ApplicationInfo.sourceDir, or null when the info is missing or the lookup throws.
     */
    public static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            apkPath = applicationInfo.sourceDir;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return apkPath;
    }

    /**
     * A null context yields "", and a value over 30 characters becomes the marker "error_csj"
     * without updating rawChannel.
     */
    public final String getCsjChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                if (channel.length() > 0) {
                    if (channel.length() > 30) {
                        return "error_csj";
                    }
                    rawChannel = channel;
                    // Same suffix rule as readApkChannel, but a failed parse is ignored silently
                    // and the full value is returned.
                    if (channel.contains("_")) {
                        String[] split = channel.split("_");
                        if (split.length == 2) {
                            try {
                                Integer.parseInt(split[1]);
                                channel = channel.split("_")[0];
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * Same steps as getCsjChannel using TurboHelper, with "error_kuaishou" returned for values
     * longer than 30 characters.
     */
    public final String getKuaishouChannel(Context context) {
        String channel = "";
        if (context != null) {
            try {
                channel = TurboHelper.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    return "";
                }
                if (channel.length() > 0) {
                    if (channel.length() > 30) {
                        return "error_kuaishou";
                    }
                    rawChannel = channel;
                    if (channel.contains("_")) {
                        String[] split = channel.split("_");
                        if (split.length == 2) {
                            try {
                                Integer.parseInt(split[1]);
                                channel = channel.split("_")[0];
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return channel;
    }

    public final String getApkFileChannel(Context context) {
        String apkPath = getApkPath(context);
        if (apkPath == null) {
            return "";
        }
        return readApkChannel(new File(apkPath));
    }

    /**
     * Runs detection only while rawChannel is null; an empty or still-null result is stored as ""
     * so later calls skip detection.
     */
    public String resolveChannel(Context context) {
        if (rawChannel == null) {
            detectChannel(context);
            if (TextUtils.isEmpty(rawChannel)) {
                rawChannel = "";
            }
        }
        return rawChannel;
    }

    /**
     * Sources are tried only on the first call while channel is null; later calls just log and
     * return the cached value.
     */
    public String detectChannel(Context context) {
        if (channel == null) {
            channel = getCsjChannel(context);
            AppLog2.logMessage("", "csj_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = getKuaishouChannel(context);
            }
            AppLog2.logMessage("", "kuaishou_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = getApkFileChannel(context);
            }
            AppLog2.logMessage("", "gdt_channel: " + channel);
            // The literal text "null" from any source counts as no channel and is turned into "".
            if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
                channel = "";
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        AppLog2.logMessage("", "channel: " + channel);
        return channel;
    }
}
