/*
 * Stand-in for the ad SDK's request to its ad server (whose address is hidden): the ad of a
 * position is read from the app's asset ads/fill.json, an object keyed by position id whose
 * entries are the data of the server's answer for that position (its list of ads); a position
 * without an entry, or with no ad in it, gets no fill. The SDK's answer parsers (AdParser,
 * AdListParser) read the answer's code and its data under keys that are hidden strings, one empty
 * key for both, so the entry is handed to the parser's data step (manager.AdManager.parseResponse),
 * which makes its ads and their tracking ids. A served ad is kept as an ad record of the SDK's
 * database, and its media are fetched into the SDK's media cache; its template's zip is fetched
 * there too (CacheLengthRequest unpacks it), where the reward view's full view looks it up.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.TemplateInfo;
import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.data.DatabaseManager;
import com.vivo.mobilead.http.CacheLengthRequest;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
            if (entry == null) {
                return null;
            }
            List<AdItem2> ads = AdManager.getInstance().parseResponse(entry).getAds();
            if (ads.isEmpty()) {
                return null;
            }
            AdItem2 ad = ads.get(0);
            keep(context, positionId, ad);
            return ad;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static void keep(Context context, String positionId, AdItem2 ad) {
        AdRecord record = new AdRecord(ad.getEndPageUrl(), context.getPackageName());
        record.setSlotId(positionId);
        record.setAdType(ad.getAdType());
        record.setAdModel(ad);
        DatabaseManager.getInstance().insert(record);
        List<String> media = new ArrayList<>();
        media.add(ad.getIconUrl());
        media.add(ad.getVideoUrl());
        if (ad.getAdMaterial() != null) {
            media.addAll(ad.getAdMaterial().getImageUrls());
        }
        for (String url : media) {
            if (!TextUtils.isEmpty(url)) {
                MediaCache.getInstance().loadFileAsync(url, Process.THREAD_PRIORITY_BACKGROUND, null);
            }
        }
        TemplateInfo template = ad.getTemplateInfo();
        if (template != null && !TextUtils.isEmpty(template.getUrl())) {
            TaskExecutor.submit(() -> new HttpRequestTask(new CacheLengthRequest(template.getUrl(), null)).execute());
        }
    }

    public static VivoAdError noFill(String positionId) {
        return new VivoAdError(NO_FILL, "no ad for position " + positionId);
    }
}
