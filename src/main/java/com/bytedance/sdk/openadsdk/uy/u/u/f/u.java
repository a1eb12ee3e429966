/*
 * Adapts a TTFeedAd.VideoAdListener to the Bridge interface by mapping codes 161101 to 161107 onto
 * its callbacks. Codes that carry an ad wrap the Bridge at index 0 of the ValueSet in a new oe on
 * each call. The error code reads two ints and the progress code reads two longs instead. After
 * dispatch the u hook runs and call returns null; values() returns AdListener.EMPTY.
 */
package com.bytedance.sdk.openadsdk.uy.u.u.f;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.m.u.u.oe;

import app.bridge.api.proto.value.builder.AdListener;

public class u implements Bridge {
  private final TTFeedAd.VideoAdListener f;

  private ValueSet u = AdListener.EMPTY;

  public u(TTFeedAd.VideoAdListener videoAdListener) {
    this.f = videoAdListener;
  }

  @Override
  public <T> T call(int i, ValueSet valueSet, Class<T> aClass) {
    // A null listener returns at once, so the hook is skipped too.
    if(f == null) return null;
    int size = 0;
    oe videoAd;
    switch (i) {
      case 161101:
        videoAd = new oe(valueSet.objectValue(0,Bridge.class));
        f.onVideoLoad(videoAd);
        break;
      case 161102:
        // Index 0 becomes onVideoError's first argument and index 1 its code.
        size = valueSet.intValue(0);
        int code = valueSet.intValue(1);
        f.onVideoError(size, code);
        break;
      case 161103:
        videoAd = new oe(valueSet.objectValue(0,Bridge.class));
        f.onVideoAdPaused(videoAd);
        break;
      case 161104:
        videoAd = new oe(valueSet.objectValue(0,Bridge.class));
        f.onVideoAdStartPlay(videoAd);
        break;
      case 161105:
        videoAd = new oe(valueSet.objectValue(0,Bridge.class));
        f.onVideoAdContinuePlay(videoAd);
        break;
      case 161106:
        // Position and length come as longs at indices 0 and 1, in the order onProgressUpdate
        // takes them.
        long current = valueSet.longValue(0);
        long duration = valueSet.longValue(1);
        f.onProgressUpdate(current, duration);
        break;
      case 161107:
        videoAd = new oe(valueSet.objectValue(0,Bridge.class));
        f.onVideoAdComplete(videoAd);
        break;
    }
    // Unknown codes reach only this hook, and every path that gets here returns null.
    this.u(i, valueSet, aClass);
    return null;
  }

  @Override
  public ValueSet values() {
    return u;
  }

  // Hook run after every call; does nothing by default.
  public void u(int i, ValueSet valueSet, Class aClass) {
  }
}
