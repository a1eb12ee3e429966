/*
 * Holds one broadcast payload, an int type and a string data, either passed in directly or read
 * from two intent extras.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 广播消息
 */
public class BroadcastMessage {
    public int type;
    public String data;

    public BroadcastMessage(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    /**
     * With a null intent, both fields keep their defaults, type 0 and data null; a missing int
     * extra also gives type 0.
     */
    public BroadcastMessage(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 155), 0);
            data = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 111));
        }
    }
}
