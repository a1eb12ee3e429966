package app.message.dispatch.api;

/** The account side's listener types. */
public final class AdViewListener {
    private AdViewListener() {
    }

    public interface ResultCallback {
        /** The account that a login gave. */
        interface AdListener {
        }

        /** Told the account's token once the login is settled. */
        interface AppContext {
            void onResult(String token);
        }

        /** Told how a login ends: logged in, logged out (with its code), or cancelled. */
        interface AppLifecycleManager {
            void onLogin(String openId, String authToken, String userInfo);

            void onLogout(int code);

            void onLoginCancel();
        }
    }
}
