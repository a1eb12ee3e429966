/*
 * Checks that bridge u turns numbered calls into calls on a TTFeedAd.VideoAdListener. The call id
 * selects the callback, and the ValueSet's indexed entries become its arguments. Four ids are
 * sent, and the expected list fixes both which callbacks fire and in what order.
 */
package com.bytedance.sdk.openadsdk.uy.u.u.f;

import static org.junit.Assert.assertEquals;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bridge.api.proto.value.builder.AdListener;

@RunWith(RobolectricTestRunner.class)
public class VideoBridgeTest {

    @Test
    public void theSdksVideoCallsReachTheGamesListener() {
        List<String> heard = new ArrayList<>();
        u bridge = new u(new TTFeedAd.VideoAdListener() {
            public void onVideoLoad(TTFeedAd ad) { heard.add("load"); }
            public void onVideoError(int errorCode, int extraCode) { heard.add("error " + errorCode + "/" + extraCode); }
            public void onVideoAdStartPlay(TTFeedAd ad) { heard.add("start"); }
            public void onVideoAdPaused(TTFeedAd ad) { heard.add("pause"); }
            public void onVideoAdContinuePlay(TTFeedAd ad) { heard.add("continue"); }
            public void onProgressUpdate(long current, long duration) { heard.add(current + "/" + duration); }
            public void onVideoAdComplete(TTFeedAd ad) { heard.add("complete"); }
        });
        // Index 0 holds the bridge itself; the load and complete callbacks only record their
        // names, so what they receive from it is not checked.
        ValueSet ad = AdListener.create().add(0, bridge).build();
        bridge.call(161101, ad, Object.class);
        // Index 0 becomes the current position and index 1 the duration, giving "4000/15000".
        bridge.call(161106, AdListener.create().add(0, 4000L).add(1, 15000L).build(), Object.class);
        // Index 0 becomes the error code and index 1 the extra code, giving "error 3/7".
        bridge.call(161102, AdListener.create().add(0, 3).add(1, 7).build(), Object.class);
        bridge.call(161107, ad, Object.class);
        // The expected order maps 161101 to load, 161106 to progress, 161102 to error and 161107
        // to complete.
        assertEquals(List.of("load", "4000/15000", "error 3/7", "complete"), heard);
    }
}
