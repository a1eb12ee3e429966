package sdk.unity.core.dispatch.view;

/**
 * The windows shown over the Unity screen that must lay themselves out again when the screen
 * turns: the order-state window and the common dialog, each set while it is showing.
 */
public class AdClickHelper {

    public interface Relayout {
        void refreshLayout();
    }

    public static Relayout orderState;
    public static Relayout commonDialog;
}
