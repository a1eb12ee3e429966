/*
 * Holds the root view of a native ad layout, with resource ids gathered through a fluent Builder.
 * Callers chain the Builder's setters and call build, which hands the builder to the holder's
 * constructor. The constructor reads the ids through the Builder's static accessors and stores the
 * root view as the holder's only value.
 */
package ad.sdk.adapter.nativead;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class NativeAdHolder {
    /**
     * The builder's root view; it may be null, since neither constructor checks it.
     */
    public View view;

    public NativeAdHolder(@NonNull Builder builder) {
        Builder.getDefaultId(builder);
        Builder.getAdChoicesId(builder);
        Builder.getDescId(builder);
        Builder.getMediaViewId(builder);
        Builder.getLogoId(builder);
        Builder.getMediaId(builder);
        Builder.getCallToActionId(builder);
        Builder.getIconId(builder);
        view = Builder.getRootView(builder);
    }

    /**
     * Returns the held root view and changes nothing.
     */
    public View onClose() {
        return view;
    }

    /** The Builder Class of {@link NativeAdHolder}. */
    public static final class Builder {
        public final int defaultId;
        public int adChoicesId;
        public int descId;
        public int mediaViewId;
        public int logoId;
        public int mediaId;
        public int callToActionId;
        public int iconId;
        public int titleId;
        public View rootView;

        /**
         * Only the root view and defaultId are set here; every other id keeps Java's default of 0.
         */
        public Builder(View rootView) {
            Collections.emptyMap();
            this.defaultId = 0;
            this.rootView = rootView;
        }

        @NonNull
        public final Builder setAdChoicesId(int adChoicesId) {
            this.adChoicesId = adChoicesId;
            return this;
        }

        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        @NonNull
        public final Builder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        @NonNull
        public final Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        @NonNull
        public final Builder setLogoId(int logoId) {
            this.logoId = logoId;
            return this;
        }

        @NonNull
        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull
        public final NativeAdHolder build() {
            return new NativeAdHolder(this);
        }

        /**
         * These static accessors take the builder as an argument and read its public fields; the
         * holder constructor calls them.
         */
        public static int getMediaId(NativeAdHolder.Builder params) {
            return params.mediaId;
        }

        public static int getDescId(Builder params) {
            return params.descId;
        }

        public static int getCallToActionId(Builder params) {
            return params.callToActionId;
        }

        public static int getDefaultId(Builder params) {
            return params.defaultId;
        }

        public static int getLogoId(Builder params) {
            return params.logoId;
        }

        public static int getIconId(Builder params) {
            return params.iconId;
        }

        public static int getMediaViewId(Builder params) {
            return params.mediaViewId;
        }

        public static int getAdChoicesId(Builder params) {
            return params.adChoicesId;
        }

        public static View getRootView(Builder params) {
            return params.rootView;
        }
    }

}
