package com.vivo.mobilead.util.broadcast;

/** Receives the SDK's in-app broadcasts; onMessage passes on to onBroadcast, which its users override. */
public abstract class BroadcastListener {

    public void onMessage(BroadcastMessage message) {
        onBroadcast(message);
    }

    public void onBroadcast(BroadcastMessage message) {
    }
}
