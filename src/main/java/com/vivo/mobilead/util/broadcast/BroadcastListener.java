package com.vivo.mobilead.util.broadcast;

/** Receives the SDK's in-app broadcasts. */
public abstract class BroadcastListener {

    public abstract void onMessage(BroadcastMessage message);
}
