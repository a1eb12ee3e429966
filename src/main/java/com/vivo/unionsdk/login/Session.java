package com.vivo.unionsdk.login;

import android.content.Context;

/** A connection of the app to the store client app that carries the SDK's commands. */
public abstract class Session {

    /** Told how a session's start ended: 0 when it is connected, else the reason it is not. */
    public interface Listener {
        void onSessionResult(int result);
    }

    protected Context context;
    protected String appId;
    protected int type;
    protected Listener listener;
    private boolean released;

    public Session(Context context, String appId, int type, Listener listener) {
        this.context = context;
        this.appId = appId;
        this.type = type;
        this.listener = listener;
    }

    public abstract void start();

    /** A released session is replaced: commands no longer go through it. */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
