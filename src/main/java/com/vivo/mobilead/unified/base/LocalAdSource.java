/*
 * Stand-in for the ad SDK's request to its ad server (whose address is hidden): the ad of a
 * position is read from the app's asset ads/fill.json, an object keyed by position id whose
 * entries are ad records (AdItem2); a position without an entry gets no fill.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;

import com.vivo.ad.model.AdItem2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class LocalAdSource {
    public static final String ASSET = "ads/fill.json";
    /** Code of a request that got no ad. */
    public static final int NO_FILL = 40218;
    /** Code of a request without a position id or context. */
    public static final int BAD_REQUEST = 40219;

    private LocalAdSource() {
    }

    /** The ad of the position, or null when the asset holds none. */
    public static AdItem2 find(Context context, String positionId) {
        if (context == null || positionId == null || positionId.isEmpty()) {
            return null;
        }
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject entry = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).optJSONObject(positionId);
            return entry == null ? null : new AdItem2(entry);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static VivoAdError noFill(String positionId) {
        return new VivoAdError(NO_FILL, "no ad for position " + positionId);
    }
}
