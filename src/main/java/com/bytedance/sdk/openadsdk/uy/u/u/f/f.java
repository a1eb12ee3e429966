/*
 * Adapts a TTFeedAd.VideoRewardListener to the Bridge interface. Code 163101 passes the int at
 * index 0 to onFeedRewardCountDown; the u hook then runs and call returns null, and values()
 * returns AdListener.EMPTY.
 */
package com.bytedance.sdk.openadsdk.uy.u.u.f;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import app.bridge.api.proto.value.builder.AdListener;

public class f implements Bridge {
  private final TTFeedAd.VideoRewardListener f;

  private ValueSet u = AdListener.EMPTY;

  public f(TTFeedAd.VideoRewardListener videoAdListener) {
    this.f = videoAdListener;
  }

  @Override
  public <T> T call(int i, ValueSet valueSet, Class<T> aClass) {
    // With a null listener nothing runs, not even the hook.
    if(f == null) return null;
    int size = 0;

    switch (i) {
      case 163101:
        size = valueSet.intValue(0);
        f.onFeedRewardCountDown(size);
        break;
    }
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
