/*
 * Process-wide Bridge singleton that answers numbered requests. Code 2 returns the instance
 * itself, 3 returns the application Context and 9 registers an EventListener. Codes 10 and 4 to 8
 * go through the f set by u(f), so they return null until that call is made. values() builds a new
 * set holding key 10000 with value 5.
 */
package com.bytedance.sdk.openadsdk.z;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

import app.bridge.api.proto.value.builder.AdListener;

public final class z implements Bridge {
  /**
   * Volatile so the double-checked locking in u() hands other threads a fully constructed
   * instance.
   */
  private static volatile z u;

  private f f;

  private u z = new u();

  private z() {
  }

  public static z u() {
    if (u == null) {
      synchronized (z.class) {
        if (u == null) u = new z();
      }
    }
    return u;
  }


  @Override
  public <T> T call(int i, ValueSet valueSet, Class<T> aClass) {
    switch (i) {
      case 2:
        return (T) u();
      case 3:
        return (T) TTAppContextHolder.getContext();
      case 9:
        Object listener = valueSet.objectValue(0, Object.class);
        // Objects of any other type are ignored, and either way the call returns null.
        if(listener instanceof EventListener) u((EventListener) listener);
        break;
      case 10:
        return (T) (f != null ? f.u(valueSet.intValue(0)) : null);
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        if (f != null) {
          // All five codes go to the Caller from f.u(4), with the original code, values and class
          // passed through. A null f or Caller yields null.
          Caller caller = f.u(4);
          if (caller != null) return (T) caller.call(i, valueSet, aClass);
        }
    }
    return null;
  }

  @Override
  public ValueSet values() {
    AdListener builder = AdListener.create();
    builder.add(10000, 5);
    return builder.build();
  }


  public void u(f bridge) {
    f = bridge;
  }

  // Forwards the two callbacks to the listener as events 0 and 1.
  private void u(final EventListener eventListener) {
    z.u(new u.u_2() {
      @Override
      public void u() {
        eventListener.onEvent(0, null);
      }

      @Override
      public void f() {
        eventListener.onEvent(1, null);
      }
    });
  }
}
