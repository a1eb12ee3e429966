package com.vivo.mobilead.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Picks one of several stock texts at random (empty ones are skipped), so a default line varies from ad to ad. */
public class DefaultTextUtils {

    private static final Random RANDOM = new Random();

    public static String select(String... texts) {
        List<String> choices = new ArrayList<>();
        for (String text : texts) {
            if (text != null && !text.isEmpty()) {
                choices.add(text);
            }
        }
        return choices.isEmpty() ? "" : choices.get(RANDOM.nextInt(choices.size()));
    }
}
