/* Stand-in for Lottie's TextDelegate (the ad SDK carries Lottie as com.vivo.mobilead.lottie): texts put in an animation's text layers. */
package com.vivo.mobilead.lottie;

import java.util.HashMap;
import java.util.Map;

public class TextDelegate {
    private final LottieAnimationView view;
    private final Map<String, String> texts = new HashMap<>();
    private boolean cacheText = true;

    public TextDelegate(LottieAnimationView view) {
        this.view = view;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }

    public void setText(String input, String text) {
        texts.put(input, text);
    }

    public String getText(String input) {
        String text = texts.get(input);
        return text == null ? input : text;
    }
}
