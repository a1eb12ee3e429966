package sdk.unity.core.dispatch.view;

/** Listeners the game side hands to the facade. */
public interface AdViewListener {

    /** Told the result of a box the player opened: its type and its award. */
    interface ConfigCallback {
        void onResult(int boxType, String award);
    }
}
