/*
 * Routes broadcasts that carry a string key to listeners grouped under that key, through one
 * process-wide instance. Callers add listeners with addListener and then call startListening with
 * the same key, which registers a MessageReceiver on the AdManager2 context. Each matching intent
 * becomes a BroadcastMessage and goes to every listener whose key equals the message data. While
 * ActivityLifecycleTracker reports the app paused, the latest message per key is parked in
 * pendingMessages and replayed on the next foreground event. When the last key or listener is
 * removed, release unregisters the receiver, clears both maps and drops the singleton.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecryptor;
import com.vivo.mobilead.lifecycle.ActivityLifecycleTracker;
import com.vivo.mobilead.manager.AdManager2;

/**
 * 广播分发
 */
public class BroadcastDispatcher {

    /**
     * Created on the first registration of this dispatcher and reused after that; release passes
     * this same object to unregisterReceiver.
     */
    private MessageReceiver receiver;

    private BroadcastDispatcher() {
        // 单例
    }

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built dispatcher;
     * release sets it back to null, so the next getInstance call builds a new one.
     */
    private static volatile BroadcastDispatcher instance;

    /**
     * Used as a 0/1 flag: registerReceiver returns early while it is 1 and raises it from 0 to 1,
     * and release lowers it back to 0, so a second startListening call does not register the
     * receiver again.
     */
    private final AtomicInteger registrationCount = new AtomicInteger(0);

    /**
     * Maps each key to its listeners; the lists are CopyOnWriteArrayList, so the dispatch loops
     * can iterate them while listeners are added or removed.
     */
    private Map<String, List<BroadcastListener>> listeners;

    {
        // Built in an instance initializer, so every new dispatcher, including one created after
        // release, starts with an empty map.
        listeners = new ConcurrentHashMap<String, List<BroadcastListener>>();
    }

    /**
     * Created lazily by the first message that arrives while paused; it keeps only the latest
     * message per key, so a second paused message with the same data replaces the first.
     */
    private Map<String, BroadcastMessage> pendingMessages;

    /**
     * Adding a listener does not register the receiver; startListening must follow. The list
     * accepts duplicates, so a listener added twice under one key is called twice per message.
     */
    public void addListener(String key, BroadcastListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (!listeners.containsKey(key)) {
            List<BroadcastListener> data = new CopyOnWriteArrayList<BroadcastListener>();
            data.add(listener);
            listeners.put(key, data);
        } else {
            List<BroadcastListener> data = listeners.get(key);
            if (data != null) {
                data.add(listener);
            }
        }
    }

    public static BroadcastDispatcher getInstance() {
        if (instance == null) {
            synchronized (BroadcastDispatcher.class) {
                if (instance == null) {
                    instance = new BroadcastDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Compares with ==, not equals, so only the exact instance passed to addListener counts as
     * present.
     */
    public boolean hasListener(String key, BroadcastListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return false;
        }
        if (listeners == null) {
            return false;
        }
        List<BroadcastListener> data = listeners.get(key);
        if (data != null && data.size() > 0) {
            for (BroadcastListener item : data) {
                if (item == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops every listener under the key at once; if that was the last key, release tears down the
     * receiver.
     */
    public void removeListenerKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (!listeners.containsKey(key)) {
            return;
        }
        listeners.remove(key);
        if (listeners.size() == 0) {
            release();
        }
    }

    /**
     * Registers only when the key already has an entry in listeners; a key with no entry leaves
     * the receiver off.
     */
    public void startListening(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (!listeners.containsKey(key)) {
            return;
        }
        registerReceiver();
    }

    private void registerReceiver() {
        // Already registered: returning here keeps the receiver and the foreground listener from
        // being installed twice.
        if (registrationCount.get() == 1) {
            return;
        }
        registrationCount.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        // The filter holds one action string from StringDecryptor; onReceive checks the intent
        // action again before it builds a message.
        filter.addAction(StringDecryptor.decryptString(new byte[]{}, 155));
        if (receiver == null) {
            receiver = new MessageReceiver(new BroadcastListener() {

                @Override
                public void onMessage(BroadcastMessage message) {
                    if (listeners == null) {
                        return;
                    }
                    if (message == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(message.getData())) {
                        return;
                    }
                    // The message data acts as the routing key: a message with data "k1" reaches
                    // only the listeners added under "k1".
                    for (Map.Entry<String, List<BroadcastListener>> entry : listeners.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        if (!message.getData().equals(entry.getKey())) {
                            continue;
                        }
                        // While paused, the message is stored instead of delivered, and continue
                        // skips delivery for this key until onForeground replays it.
                        if (ActivityLifecycleTracker.getInstance().isPaused()) {
                            if (pendingMessages == null) {
                                pendingMessages = new ConcurrentHashMap<>();
                            }
                            pendingMessages.put(message.getData(), message);
                            continue;
                        }
                        if (entry.getValue() == null) {
                            continue;
                        }
                        if (entry.getValue().size() <= 0) {
                            continue;
                        }
                        for (BroadcastListener value : entry.getValue()) {
                            if (value != null) {
                                value.onMessage(message);
                            }
                        }
                    }
                }
            });
        }

        Context context = AdManager2.getInstance().getContext();
        // Without a context from AdManager2, nothing is registered, but registrationCount is
        // already 1, so later startListening calls skip registration until release resets it.
        if (context != null) {
            // On API 26 and above, the receiver is registered with RECEIVER_NOT_EXPORTED, which
            // keeps broadcasts from other apps out; older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        // Installs the foreground listener through setListener on each registration; its
        // onForeground replays the parked messages.
        ActivityLifecycleTracker.getInstance().setListener(new ActivityLifecycleTracker.ForegroundListener() {

            @Override
            public void onForeground() {
                if (pendingMessages == null) {
                    return;
                }
                for (Map.Entry<String, BroadcastMessage> entry : pendingMessages.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    if (listeners == null) {
                        continue;
                    }
                    if (listeners.get(entry.getKey()) == null) {
                        continue;
                    }
                    if (listeners.get(entry.getKey()).size() <= 0) {
                        continue;
                    }
                    // Each parked message goes to every listener under its key. The message is
                    // read from the iterated entry, so listeners after the first one still receive
                    // it after the remove below.
                    for (BroadcastListener listener : listeners.get(entry.getKey())) {
                        BroadcastMessage message = entry.getValue();
                        String key = entry.getKey();
                        if (listener == null) {
                            continue;
                        }
                        if (message == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        // Replays the steps a type implies. Type 2 first sends a built type 1
                        // message with the same data, and type 3 sends types 1 and 2 before
                        // itself. For example, a parked (3,"k") yields (1,"k"), (2,"k"), (3,"k").
                        // Any other type is delivered to no one but is still removed.
                        switch (message.getType()) {
                            case 1:
                                listener.onMessage(message);
                                break;
                            case 2:
                                listener.onMessage(new BroadcastMessage(1, message.getData()));
                                listener.onMessage(message);
                                break;
                            case 3:
                                listener.onMessage(new BroadcastMessage(1, message.getData()));
                                listener.onMessage(new BroadcastMessage(2, message.getData()));
                                listener.onMessage(message);
                                break;
                        }
                        if (pendingMessages != null) {
                            pendingMessages.remove(key);
                        }
                    }
                }

            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Undoes registerReceiver. It returns when not registered; otherwise it unregisters, clears
     * the pending and listener maps and nulls the singleton. Callers that still hold the old
     * reference keep an object with empty maps.
     */
    private void release() {
        if (registrationCount.get() == 0) {
            return;
        }
        registrationCount.decrementAndGet();
        if (receiver != null && AdManager2.getInstance().getContext() != null) {
            AdManager2.getInstance().getContext().unregisterReceiver(receiver);
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Removes one occurrence of the listener, by equals, from each key's list. A list left empty
     * drops its key, and when no keys remain, release runs. Removing from the ConcurrentHashMap
     * inside this loop is allowed by its weakly consistent iterator.
     */
    public void removeListener(BroadcastListener callback) {
        if (callback == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (listeners.size() <= 0) {
            return;
        }
        for (Map.Entry<String, List<BroadcastListener>> entry : listeners.entrySet()) {
            if (entry != null) {
                List<BroadcastListener> data = entry.getValue();
                if (data == null) {
                    continue;
                }
                if (data.size() <= 0) {
                    continue;
                }
                if (data.contains(callback)) {
                    data.remove(callback);
                    if (data.size() == 0) {
                        listeners.remove(entry.getKey());
                        if (listeners.size() == 0) {
                            release();
                        }
                    }
                }
            }
        }
    }

    /**
     * 广播接收者
     */
    public static class MessageReceiver extends BroadcastReceiver {

        /**
         * In the dispatcher this is the anonymous listener that routes messages by key.
         */
        private BroadcastListener listener;

        public MessageReceiver(BroadcastListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Intents with any other action are ignored; only matching ones become a
            // BroadcastMessage for the listener.
            if (StringDecryptor.decryptString(new byte[]{}, 176).equals(action)) {
                if (listener != null) {
                    BroadcastMessage message = new BroadcastMessage(intent);
                    listener.onMessage(message);
                }
            }
        }
    }
}
