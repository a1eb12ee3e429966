package app.message.dispatch;

/** The login state's listener types. */
public final class AdViewListener {
    private AdViewListener() {
    }

    /** Told whether the player may play: logged in (or no login needed), or the failure. */
    public interface ResultCallback {
        void onSuccess();

        void onFailure(int code, String message);
    }
}
