/*
 * Plays a looping background track from an app asset when a remote promo setting turns it on, and
 * pauses or resumes it with the host's lifecycle. initMusic checks openBgMusic, then waits 2500 ms
 * on the main handler, looks for the asset in the assets root, starts the player and stores a
 * boolean flag in MmkvStore. onPause and onResume read a stored flag before pausing or resuming.
 * The first onResume defers its check by 10000 ms through the static isfirst field. openMusicSw
 * toggles playback on the UI thread and reports the new state to a callback.
 */
package app.bgmusic;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

import app.config.remote2.PromoManager;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.MainHandler;
import app.media.BackgroundMusicPlayer;
import ad.sdk.util.thread.MmkvStore;

public class BgMusicManager {

    private static final String KEY_PLAY_MUSIC = StringDecryptor.decryptString(new byte[]{}, 147);
    /**
     * Starts true, and the first onResume clears it, so only that call takes the delayed path;
     * being static, it lasts for the life of the process.
     */
    private static boolean isfirst = true;
    private static final String MUSIC_FILE_NAME = StringDecoder.decryptString(new byte[]{}, 106);
    private static final String KEY_OPEN_MUSIC = StringDecoder.decryptString(new byte[]{}, 194);

    public static void initMusic() {
        // Returns before posting anything when the remote setting is off, so no player is created.
        boolean flag = openBgMusic();

        if (!flag) {
            return;
        }

        //播放背景音乐
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                final Context context = SdkBridge.getInstance().getContext();
                // The context is fetched when the task runs, 2500 ms after initMusic, not at call
                // time. When the asset is absent, nothing plays and the flag stays unwritten, so
                // later onPause and onResume calls read their default of false.
                if (checkIfBgmExists(context)) {
                    BackgroundMusicPlayer.getInstance(context).playBackgroundMusic(StringDecryptor.decryptString(new byte[]{}, 149), true); // 循环播放
                    MmkvStore.putBoolean(StringDecryptor.decryptString(new byte[]{}, 97), true);
                }
            }
        }, 2500L);
    }


    /**
     * 检查 assets 根目录下是否存在背景音乐文件
     */
    private static boolean checkIfBgmExists(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            // list("") lists only the assets root, so a file in a subfolder is not found; an
            // IOException is printed and the method returns false.
            String[] musicFiles = assetManager.list("");
            for (String fileName : musicFiles) {
                if (fileName.equals(StringDecryptor.decryptString(new byte[]{}, 125))) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }



    public static void onPause() {
        // The stored flag defaults to false, so nothing is paused before music has been recorded
        // as on.
        if (MmkvStore.getBoolean(StringDecoder.decryptString(new byte[]{}, 198), false)) {
            BackgroundMusicPlayer.getInstance(SdkBridge.getInstance().getActivity()).pauseBackgroundMusic();
        }
    }

    public static void onResume() {

        // On the first call, the flag is read only when the task runs 10000 ms later, not now;
        // later calls read it and resume at once.
        if (isfirst) {
            MainHandler.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    if (MmkvStore.getBoolean(StringDecryptor.decryptString(new byte[]{}, 99), false)) {
                        BackgroundMusicPlayer.getInstance(SdkBridge.getInstance().getActivity()).resumeBackgroundMusic();
                    }
                }
            },10000L);
            // Cleared right after posting, so every later call takes the direct branch even if the
            // delayed task has not run yet.
            isfirst = false;
        } else {
            if (MmkvStore.getBoolean(StringDecoder.decryptString(new byte[]{}, 234), false)) {
                BackgroundMusicPlayer.getInstance(SdkBridge.getInstance().getActivity()).resumeBackgroundMusic();
            }
        }
    }

    public static boolean openBgMusic() {
        // A null or empty extra gives false; otherwise music is on only when the extra matches a
        // fixed value, ignoring case.
        String extra = PromoManager.getInstance().getExtra(StringDecoder.decryptString(new byte[]{}, 48));
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        return extra.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 154));
    }


    /**
     * The callback receives true when playback has just been resumed and false when it has just
     * been paused.
     */
    public interface MusicCallback {
        void onMusic(boolean b);
    }

    public static void openMusicSw(MusicCallback musicCallback) {
        final Activity activity = SdkBridge.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This toggles the player: a paused player resumes and the flag is stored as true;
                // anything else pauses and stores false. For example, two calls in a row starting
                // from paused give true, then false. The callback runs before the player call, on
                // the UI thread.
                if (BackgroundMusicPlayer.getInstance(activity).ismIsPaused()) {
                    musicCallback.onMusic(true);
                    BackgroundMusicPlayer.getInstance(activity).resumeBackgroundMusic();
                    MmkvStore.putBoolean(StringDecoder.decryptString(new byte[]{}, 122), true);
                } else {
                    musicCallback.onMusic(false);
                    BackgroundMusicPlayer.getInstance(activity).pauseBackgroundMusic();
                    MmkvStore.putBoolean(StringDecoder.decryptString(new byte[]{}, 101), false);
                }
            }
        });

    }


}
