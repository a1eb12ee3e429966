package com.vivo.mobilead.source;

/** The ad sources the SDK loads from, by the id its reports carry. */
public class AdSource {

    /** The third-party express-ad source. */
    public static class Info {
        public static final int id = 3;
    }
}
