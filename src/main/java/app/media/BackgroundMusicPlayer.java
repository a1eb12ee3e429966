/*
 * Keeps one MediaPlayer at a time for an asset track. Playing a track replaces and releases the
 * previous player, and a paused flag lets resume restart only what pause stopped.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/** Plays one background track from the app's assets, looping if asked, with pause and resume. */
public class BackgroundMusicPlayer {

    private static final String TAG = "BackgroundMusicPlayer";
    private static BackgroundMusicPlayer instance;

    private final Context context;
    public MediaPlayer player;
    private boolean mIsPaused;

    private BackgroundMusicPlayer(Context context) {
        // The shared instance outlives activities, so it keeps the application context; the first
        // caller's context is the one used.
        this.context = context.getApplicationContext();
    }

    public static synchronized BackgroundMusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusicPlayer(context);
        }
        return instance;
    }

    public static BackgroundMusicPlayer get(Context context) {
        return getInstance(context);
    }

    /** Starts the asset track from its beginning; the track before it stops. */
    public void playBackgroundMusic(String assetPath, boolean looping) {
        stop();
        // Assets sit inside the APK, so the descriptor's offset and length pick the track out of
        // it. The descriptor is closed after prepare, which MediaPlayer allows once setDataSource
        // returns.
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(looping);
            player.prepare();
            player.start();
            mIsPaused = false;
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + assetPath + ": " + e);
            // On any failure the half-built player is released and nulled, so pause and resume
            // then do nothing.
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    public void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
            mIsPaused = true;
        }
    }

    public void resumeBackgroundMusic() {
        // Only a track paused here restarts; a stopped or never-started track stays silent.
        if (player != null && mIsPaused) {
            player.start();
            mIsPaused = false;
        }
    }

    public void pause() {
        pauseBackgroundMusic();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        mIsPaused = false;
    }

    public boolean ismIsPaused() {
        return mIsPaused;
    }
}
