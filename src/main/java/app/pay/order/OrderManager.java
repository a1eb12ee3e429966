package app.pay.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.consent.config.SdkBridge;
import app.model3.Pair2;
import app.model3.Profile;
import app.model3.Settings;
import app.sdk.pay.query.QueryCallback;
import sdk.game.pay.callback.OrderQueryCallback;
import sdk.platform.core.runtime.config.PayConfigHelper;

/**
 * The store of the orders the pay channels hand over: lists of order ids by key, and the pairs
 * (order id, transaction number) of paid orders that wait to be confirmed. A pass over the
 * waiting pairs answers each one as paid (the pay service gave it a transaction number) and tells
 * the query listeners, which confirm it; the pass runs at start, on resume and every minute while
 * the game is in front. The pass at start also hands each waiting order to the launch listener,
 * which delivers it to the game as an order found again.
 */
public class OrderManager {
    public static final long RETRY_INTERVAL_MS = 60_000L;
    private static final String LISTS = "pay_order_lists";
    private static final String PAIRS = "pay_order_pairs";
    private static final String MIN_VERSION = "pay_min_version";

    private static OrderManager instance;

    private final List<QueryCallback> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile ResultCallback listener;
    private boolean retrying;
    private boolean launchPass;
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (retrying) {
                handler.postDelayed(this, RETRY_INTERVAL_MS);
            }
        }
    };

    public interface ResultCallback {
        void onResult(Settings settings, Profile profile);
    }

    public interface OrderCallback {
        void onOrder(OrderState state);
    }

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    private SharedPreferences prefs(String name) {
        return SdkBridge.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private List<String> readList(String key) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(LISTS).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void writeList(String key, List<String> list) {
        prefs(LISTS).edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /** Adds the order id to the list kept under the key, once. */
    public synchronized void appendToPrefs(String key, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        List<String> list = readList(key);
        if (!list.contains(orderId)) {
            list.add(orderId);
            writeList(key, list);
        }
    }

    public void appendToPrefsList(String key, String orderId) {
        appendToPrefs(key, orderId);
    }

    public synchronized boolean prefsContains(String key, String orderId) {
        return readList(key).contains(orderId);
    }

    /** An order already in the key's list (one delivered before) is not delivered again. */
    public boolean isChannelBlocked(String key, String orderId) {
        return prefsContains(key, orderId);
    }

    public synchronized void removeFromStore(String key, String orderId) {
        List<String> list = readList(key);
        if (list.remove(orderId)) {
            writeList(key, list);
        }
    }

    public void removeFromPrefsList(String key, String orderId) {
        removeFromStore(key, orderId);
    }

    private List<Pair2> readPairs(String key) {
        List<Pair2> pairs = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(PAIRS).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONArray pair = array.getJSONArray(i);
                pairs.add(new Pair2(pair.getString(0), pair.getString(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pairs;
    }

    private void writePairs(String key, List<Pair2> pairs) {
        JSONArray array = new JSONArray();
        for (Pair2 pair : pairs) {
            array.put(new JSONArray().put(pair.getFirst()).put(pair.getSecond()));
        }
        prefs(PAIRS).edit().putString(key, array.toString()).apply();
    }

    /** Keeps a paid order (order id, transaction number) until it is confirmed. */
    public synchronized void addCallback(String key, Pair2 pair) {
        List<Pair2> pairs = readPairs(key);
        pairs.add(pair);
        writePairs(key, pairs);
    }

    /** The waiting pair of the order id, or null. */
    public synchronized Pair2 findCallback(String key, String orderId) {
        for (Pair2 pair : readPairs(key)) {
            if (TextUtils.equals(pair.getFirst(), orderId)) {
                return pair;
            }
        }
        return null;
    }

    /** Drops the pair of the transaction number once the order is confirmed. */
    public synchronized void removeCallback(String key, String transNo) {
        List<Pair2> pairs = readPairs(key);
        List<Pair2> kept = new ArrayList<>();
        for (Pair2 pair : pairs) {
            if (!TextUtils.equals(pair.getSecond(), transNo)) {
                kept.add(pair);
            }
        }
        if (kept.size() != pairs.size()) {
            writePairs(key, kept);
        }
    }

    private synchronized List<Pair2> allPairs() {
        List<Pair2> pairs = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs(PAIRS).getAll().entrySet()) {
            pairs.addAll(readPairs(entry.getKey()));
        }
        return pairs;
    }

    /** The order's state: paid when the pay service gave it a transaction number that waits here. */
    public void queryOrder(String orderId, OrderQueryCallback callback) {
        String transNo = "";
        for (Pair2 pair : allPairs()) {
            if (TextUtils.equals(pair.getFirst(), orderId)) {
                transNo = pair.getSecond();
            }
        }
        callback.execute(new Settings(true, !TextUtils.isEmpty(transNo), transNo), new Profile(orderId, "", "", "", "", ""));
    }

    /** A paid order was consumed: the listeners confirm it to the pay service. */
    public void notifyConsumed(String transNo, String orderId) {
        Settings settings = new Settings(true, true, transNo);
        Profile profile = new Profile(orderId, "", "", "", "", "");
        for (QueryCallback callback : listeners) {
            callback.onQueryResult(settings, profile);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void addListener(QueryCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /** One pass over the paid orders that wait: each is confirmed (and, on the pass at start, handed to the launch listener). */
    public void refresh() {
        ResultCallback resultCallback = launchPass ? listener : null;
        launchPass = false;
        for (Pair2 pair : allPairs()) {
            Settings settings = new Settings(true, true, pair.getSecond());
            Profile profile = new Profile(pair.getFirst(), "", "", "", "", "");
            if (resultCallback != null) {
                resultCallback.onResult(settings, profile);
            }
            for (QueryCallback callback : listeners) {
                callback.onQueryResult(settings, profile);
            }
        }
    }

    /** The app starts: the passes start, the first one with the launch listener. */
    public void scheduleRetry(Context context) {
        launchPass = true;
        startPasses();
    }

    /** One pass now, then one every minute until release. */
    private void startPasses() {
        handler.removeCallbacks(retryTask);
        retrying = true;
        handler.post(retryTask);
    }

    /** The game left the front: no more passes. */
    public void release() {
        retrying = false;
        handler.removeCallbacks(retryTask);
    }

    /** The game came back to the front: the passes start again. */
    public void onRetryFinished() {
        startPasses();
    }

    /** Orders are not handled by an app version below the pay minimum that the manifest names. */
    public boolean isVersionBlocked() {
        String min = PayConfigHelper.getInstance().getExtra(MIN_VERSION);
        if (TextUtils.isEmpty(min)) {
            return false;
        }
        Context context = SdkBridge.getInstance().getContext();
        try {
            long version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            return version < Long.parseLong(min.trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }

    /** The chooser between the pay channels of an order; cancelling it ends the order as cancelled. */
    public PromptDialog createOrderDialog(final OrderState state, final OrderCallback callback) {
        Activity activity = SdkBridge.getInstance().getActivity();
        PromptDialog dialog = new PromptDialog(activity, 0, state.getStatusText());
        dialog.setOnCancelListener(d -> {
            state.setResultCode(2);
            callback.onOrder(state);
        });
        return dialog;
    }
}
