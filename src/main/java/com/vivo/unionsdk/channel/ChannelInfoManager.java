/*
 * Keeps one process-wide channel info string. It loads the string from SettingsStore or reads it
 * through ChannelLoader or NetChannelReader, saves it, sends it to the server, and checks it with
 * ServerRequest. init must run first, because fetchChannelInfo does nothing without a context and
 * later server calls use it. onReadResult takes the first read result, and register queues
 * callbacks that are answered once on the main thread and then cleared. The server response code
 * is kept in state, and the persisted value 1 lets later registrations be answered without a new
 * request.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ChannelInfoManager implements ChannelInfoCallback {

    private Context context;
    private String channelInfo;
    /**
     * loaded is set once a value is accepted, from cache or the first read, and later read results
     * are ignored while it holds. loading stops fetchChannelInfo from starting a second read while
     * one is pending.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Server code 0 sets 2, code 1 sets 1 and persists it, and any other code sets 0. Only 1
     * changes what callbacks receive.
     */
    private int state = 0;
    private String pendingResult = null;

    /**
     * Bound to the main looper, so callbacks run on the main thread no matter which thread
     * delivered the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    /**
     * The instance is created when Holder is first initialised, which the JVM's class
     * initialisation makes lazy and single.
     */
    public static class Holder {
        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return instance;
        }
    }

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return Holder.getInstance();
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * Does nothing when a value is already known, before init, or while a read is pending.
     * Otherwise it clears loaded so the coming onReadResult is accepted instead of ignored.
     */
    public void fetchChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (loading.get()) {
            return;
        }

        loaded.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    /**
     * The application context is kept so the singleton does not hold the caller's context. With no
     * cached value, loaded stays false and ChannelLoader answers through onReadResult. With a
     * cached value, the persisted state is restored.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.channelInfo = SettingsStore.getInstance(this.context).getChannelInfo();

        if (TextUtils.isEmpty(this.channelInfo)) {
            ChannelLoader.loadChannel(this.context, this);
            return;
        }

        LOG.d(StringDecoder.decodeString(new byte[]{}, 245), StringDecryptor.decryptString(new byte[]{}, 230));
        loaded.set(true);

        SettingsStore store = SettingsStore.getInstance(this.context);
        state = store.getChannelState();
    }

    /**
     * If nothing is loaded yet, the callback just waits in the list. onReadResult later calls
     * requestChannelInfo because the list is non-empty.
     */
    public void register(ChannelInfoCallback callback) {
        callbacks.add(callback);

        if (loaded.get()) {
            if (state == 1) {
                // When state is 1, the notification run replaces the result with channelInfo, so
                // the argument passed here has no effect.
                notifyCallbacks(pendingResult);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 86), StringDecoder.decodeString(new byte[]{}, 123));
        }
    }

    @Override
    public void onReadResult(String result) {
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 230), StringDecoder.decodeString(new byte[]{}, 174) + callbacks.size());
        // loading is cleared before the loaded check, so fetchChannelInfo can start again even
        // when this result is ignored.
        loading.set(false);
        if (loaded.get()) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 11), StringDecryptor.decryptString(new byte[]{}, 147));
            return;
        }

        loaded.set(true);
        channelInfo = result;
        // The result is saved as delivered, including an empty or null value, which leaves init to
        // start a fresh load next time.
        SettingsStore.getInstance(context).saveChannelInfo(result);

        sendChannelInfoToServer();

        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    private void requestChannelInfo() {
        if (TextUtils.isEmpty(channelInfo)) {
            notifyCallbacks(null);
            return;
        }

        ServerRequest.request(channelInfo, context.getPackageName(), new ChannelReadCallback() {
            @Override
            public void onResult(int code, String reason) {
                // For example, code 1 sets state 1 and persists it, so after a restart init
                // restores 1. A later register then answers straight from channelInfo without
                // contacting the server.
                switch (code) {
                    case 0:
                        state = 2;
                        break;

                    case 1:
                        state = 1;
                        SettingsStore.getInstance(context).setChannelState(1);
                        break;

                    default:
                        state = 0;
                        PayReporter.reportEvent(context, StringDecoder.decodeString(new byte[]{}, 93), new String[]{String.valueOf(code)});
                        break;
                }
                notifyCallbacks(reason);
            }
        });
    }

    private void sendChannelInfoToServer() {
        if (TextUtils.isEmpty(channelInfo)) {
            return;
        }

        // When the dynamic client is active, the value is not sent to the server.
        if (DynamicClientInfo.getInstance().isActive()) {
            return;
        }

        SendChannelInfoCommand command = new SendChannelInfoCommand();

        command.setParams(channelInfo);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 108), StringDecoder.decodeString(new byte[]{}, 33) + channelInfo);
    }

    private void notifyCallbacks(final String result) {
        if (callbacks.size() == 0) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null result becomes "". With state 1, callbacks get channelInfo itself instead
                // of the server's reason text.
                String res = result == null ? "" : result;
                if (state == 1) {
                    res = channelInfo;
                }

                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(res);
                }
                // The list is cleared after delivery, so each registration is answered once.
                callbacks.clear();
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 174), StringDecoder.decodeString(new byte[]{}, 73) + res);
            }
        });
    }

    /**
     * Receives the numeric code and reason text from ServerRequest. requestChannelInfo maps the
     * code onto state before notifying callbacks.
     */
    public static interface ChannelReadCallback {
        void onResult(int code, String reason);
    }
}
