package app.image.decode;

import android.widget.ImageView;

import app.crypto.StringDecryptor;
import app.main.base.view.image.common.AppContextHolder;
import app.sdk.core.common.widget.image.ImageLoader;

public class IconStyler {

    public static final String[] defaultStates = {
    };

    public static final String[] smallStates = {
    };

    public static final String[] mediumStates = {
    };

    public static final String[] largeStates = {
    };

    /**
     * Apply state-based image to ImageView
     * @param view target ImageView
     * @param size index of the image set (0-3); any other value loads no image URI
     * @param isPressed whether the view is pressed
     * @param isSelected whether the view is selected
     */
    public static void applyImageState(ImageView view, int size, boolean isPressed, boolean isSelected) {
        if (view == null) return;

        int stateIndex = 0; // default
        if (isPressed) {
            stateIndex = 2; // pressed
        } else if (isSelected) {
            stateIndex = 1; // selected
        }

        String uriList = null;
        switch (size) {
            case 0:
                uriList = defaultStates[stateIndex];
                break;
            case 1:
                uriList = smallStates[stateIndex];
                break;
            case 2:
                uriList = mediumStates[stateIndex];
                break;
            case 3:
                uriList = largeStates[stateIndex];
                break;
            default:
                uriList = null;
                break;
        }

        ImageLoader.getInstance().display(uriList, view, null,
                BitmapDecoder.decodeBase64(StringDecryptor.decryptString(new byte[]{}, 175)));
    }

    /**
     * Get small dimension in pixels
     */
    public static int getSmallDimen() {
        return DimensionUtils.dpToPx(
                AppContextHolder.getInstance().getContext(), 16);
    }

    /**
     * Get large dimension in pixels
     */
    public static int getLargeDimen() {
        return DimensionUtils.dpToPx(
                AppContextHolder.getInstance().getContext(), 44);
    }

    /**
     * Apply default image state (convenience method)
     */
    public static void applyDefaultImageState(ImageView view, boolean isSelected) {
        applyImageState(view, 0, false, isSelected);
    }
}
