/*
 * Assigns random report ids to ad items by rules on click mode, submit mode, first segment
 * duration and ad type; fillAdIdsBatch applies the same rules to each item of a list.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdSegment;

import java.util.List;
import java.util.UUID;

import app.crypto.StringDecryptor;

/**
 * 上报id生成类
 */
public class IdHelper {

    /**
     * Returns a random UUID string with every occurrence of a StringDecryptor string removed.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace(StringDecryptor.decryptString(new byte[]{}, 48), "");

    }

    public static void fillAdIds(AdItem2 adItem) {
        if (adItem == null || adItem.getAdInfo() == null) {
            return;
        }

        AdInfo info = adItem.getAdInfo();
        int clickMode = info.getClickMode();
        int submitMode = info.getSubmitMode();

        // Any nonzero click or submit mode replaces even an existing id with a fresh one; the
        // later checks only fill an id that is still empty.
        if (clickMode != 0 || submitMode != 0) {
            adItem.setId(IdHelper.generateId());
        }

        if (TextUtils.isEmpty(adItem.getId())) {
            List<AdSegment> segments = adItem.getAdInfo().getSegments();
            if (segments != null) {
                if (segments.size() > 0) {
                    AdSegment segment = segments.get(0);
                    if (segment != null) {
                        // The duration must be strictly over 10: a first segment of 10 gets no id
                        // here, and one of 11 does. The unit comes from AdSegment.
                        if (segment.getDuration() > 10) {
                            adItem.setId(IdHelper.generateId());
                        }
                    }
                }
            }
        }

        if (TextUtils.isEmpty(adItem.getId())) {
            // Last fallback: ad type 1 gets an id if none was set, and any other type can be left
            // with an empty id.
            if (info.getAdType() == 1) {
                adItem.setId(IdHelper.generateId());
            }
        }
    }

    public static void fillAdIdsBatch(List<AdItem2> adItems) {
        if (adItems == null || adItems.isEmpty()) {
            return;
        }
        for (AdItem2 adItem : adItems) {
            fillAdIds(adItem);
        }
    }
}
