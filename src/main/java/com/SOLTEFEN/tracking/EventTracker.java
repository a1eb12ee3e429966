/*
 * Collects tracking calls from the app and passes each one to every TrackingListener in listeners.
 * applicationAttachBaseContext fills that list by reading XML descriptors through AssetCacheLoader
 * and creating the named classes by reflection. Most methods forward to the listeners at once on
 * the caller's thread. The map-parameter event overload is different: it only queues into
 * pendingEvents and notifies dispatchThread, which drains the queue, adds level parameters through
 * sdkExtendParameters and then calls the listeners on its own thread. Several calls also pass a
 * behavior id to recordKeyBehavior. Events queued before init stay in pendingEvents until init
 * starts the thread.
 */
package com.SOLTEFEN.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.crypto.StringDecryptor;
import sdk.common.text.crypto.strings.StringFog;
import app.consent.config.SdkBridge;
import app.prefs.PrefsManager;
import app.message.dispatch.base.SingletonBase;
import ad.sdk.util.thread.AssetCacheLoader;
import ad.sdk.util.thread.MmkvStore;
import sdk.core.base.util.helper.ModuleRegistry;
import ad.sdk.util.thread.AppLog2;
import app.stats.EventManager;
import sdk.core.listener.TrackingListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 统一事件入口，聚合各个SDK的点位功能
 */
public class EventTracker extends SingletonBase {
    public static final String TAG = null;
    /**
     * Queue of name/params pairs shared between callers of the map event overload and
     * dispatchThread; each access to it in this class is synchronized on the list itself.
     */
    private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList<>();
    /**
     * Only appended to, in registerListener; it is iterated both on caller threads and, through
     * dispatchEvents, on dispatchThread.
     */
    private final List<TrackingListener> listeners = new ArrayList<TrackingListener>();

    /**
     * -1 means EventManager has not been checked yet, 0 means the check threw, 1 means
     * recordKeyBehavior forwards to it.
     */
    private int keyBehaviorState = -1;
    /**
     * Guards init so dispatchThread.start runs once, since starting a Thread a second time throws
     * IllegalThreadStateException.
     */
    private boolean initialized = false;
    private Thread dispatchThread = new Thread() {
        @Override
        public void run() {
            super.run();
            // Reused batch: the queue is copied into it under the lock and dispatched after the
            // lock is released, so callers adding events are not blocked during listener calls.
            ArrayList<Map.Entry<String, HashMap<String, String>>> currentPendingEvents = new ArrayList<>();
            while (true) {
                try {
                    synchronized (pendingEvents) {
                        currentPendingEvents.addAll(pendingEvents);
                        pendingEvents.clear();
                    }
                    if (currentPendingEvents.size() > 0) {
                        dispatchEvents(SdkBridge.getInstance().getApplication(), currentPendingEvents);
                        currentPendingEvents.clear();
                    }
                    // 没有新事件时等待唤醒
                    synchronized (dispatchThread) {
                        // The emptiness check and the wait both run while holding dispatchThread's
                        // monitor, the same monitor event() takes to notify, so a notify for a
                        // newly added event cannot slip in between the check and the wait.
                        boolean empty;
                        synchronized (pendingEvents) {
                            empty = pendingEvents.isEmpty();
                        }
                        if (empty) {
                            // Inside the anonymous class, this is the dispatchThread object
                            // itself, so this wait pairs with dispatchThread.notify in event().
                            this.wait();
                        }
                    }
                    // Pauses 200 ms after each pass or wake-up, so events that arrive in a burst
                    // are gathered into one batch.
                    Thread.sleep(200);
                } catch (Throwable tr) {
                    // Any throwable, including an interrupt during wait or sleep, is logged and
                    // the loop goes on, so the thread does not leave run.
                    tr.printStackTrace();
                    String message = StringFog.decrypt(new byte[]{}, 242) + tr;
                    AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 149), message);
                }
            }
        }
    };

    /**
     * 派发事件
     *
     * @param events 待派发的事件
     */
    private void dispatchEvents(Application app, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
        // The single catch wraps the whole loop, so a throw from a listener logs and returns, and
        // the events after it in this batch are not dispatched; the caller then clears the batch.
        try {
            if (events.isEmpty()) {
                return;
            }
            for (Map.Entry<String, HashMap<String, String>> event : events) {
                String eventName = event.getKey();
                HashMap<String, String> eventParams = event.getValue();
                // sdkExtendParameters changes the queued map in place, and only for names with its
                // prefix; the copy made next already holds any added level keys.
                sdkExtendParameters(eventName, eventParams);
                // All listeners and recordKeyBehavior get this same copy, so a listener that edits
                // it changes what later listeners see.
                HashMap<String, String> clone = new HashMap<>(eventParams);
                String TAG = StringDecryptor.decrypt(new byte[]{}, 8);
                AppLog2.logDebugTrace(TAG, StringFog.decrypt(new byte[]{}, 196) + eventName);
                // 触发事件
                for (TrackingListener listener : listeners) {
                    listener.event(app.getApplicationContext(), eventName, clone);
                }
                recordKeyBehavior(eventName, clone);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            String message = StringFog.decrypt(new byte[]{}, 51) + tr;
            AppLog2.logDebug(StringFog.decrypt(new byte[]{}, 158), message);
        }
    }

    /**
     * 查找注册的观察者
     *
     * @param context 上下文
     */
    private void loadListeners(Context context) {
        // Names are kept in descriptor order without duplicates, so a class named by several
        // descriptors is registered only once per load.
        List<String> listenerClassNames = new ArrayList<>();
        try {
            // The directory name is read from PrefsManager under a fixed key; each string returned
            // is parsed as one complete XML document.
            List<String> listeners = AssetCacheLoader.loadDirectory(context, PrefsManager.getDefault().getString(StringFog.decrypt(new byte[]{}, 128)));
            if (listeners != null && listeners.size() != 0) {
                for (String listenerXml : listeners) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // 不解析外部实体
                    try {
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                        // 部分解析器不支持这些特性
                    }
                    // Together with the two features above, this keeps entity references
                    // unexpanded in the parsed descriptor.
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(new ByteArrayInputStream(listenerXml.getBytes()));
                    Element element = document.getDocumentElement();
                    if (element == null) {
                        continue;
                    }
                    NodeList nodes = element.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 1));
                    // Only the first matching element of each descriptor is used; when there is
                    // none, item(0) returns null and the descriptor adds nothing.
                    Element child = (Element) nodes.item(0);
                    if (child != null && !listenerClassNames.contains(child.getTextContent())) {
                        listenerClassNames.add(child.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // An IO or parse failure ends the whole loop at that descriptor, but names gathered
            // before it are still registered below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // 尝试注册到观察者
        for (String listenerClassName : listenerClassNames) {
            registerListener(listenerClassName, context);
        }
    }

    /**
     * 注册观察者
     *
     * @param context    上下文
     * @param listenerCn 观察者类名
     */
    private void registerListener(String listenerCn, Context context) {
        if (listenerCn == null) {
            return;
        }
        // Loads the class with this class's own loader and creates it with newInstance, which
        // needs an accessible no-arg constructor; any exception, such as a missing class, is
        // swallowed and the name is skipped.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<TrackingListener> assignedClass = TrackingListener.class;
            Class tmpClass = classLoader.loadClass(listenerCn);
            // Classes that do not implement TrackingListener are loaded but not instantiated.
            if (assignedClass.isAssignableFrom(tmpClass)) {
                Object listenerObj = tmpClass.newInstance();
                // No check against listeners already present, so loading descriptors again adds
                // further instances of the same classes.
                listeners.add((TrackingListener) listenerObj);
            }
        } catch (Exception e) {
        }
    }

    public static EventTracker getInstance() {
        return (EventTracker) SingletonBase.getInstance(EventTracker.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (TrackingListener listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (TrackingListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (TrackingListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (TrackingListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (TrackingListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Listeners are discovered here, so any lifecycle or event call made before this reaches
        // no listener.
        loadListeners(application);
        for (TrackingListener listener : listeners) {
            listener.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (TrackingListener listener : listeners) {
            listener.applicationOnCreate(application);
        }
    }

    public void bonus(double price, int trigger) {
        for (TrackingListener listener : listeners) {
            listener.bonus(price, trigger);
        }
    }

    public void bonus(String item, int num, double price, int trigger) {
        for (TrackingListener listener : listeners) {
            listener.bonus(item, num, price, trigger);
        }
    }

    public void buy(String item, int num, double price) {
        for (TrackingListener listener : listeners) {
            listener.buy(item, num, price);
        }
    }

    public void crashUpload(String str, HashMap<String, Object> hashMap) {
        // Only this method and realTimeUpload catch listener failures; even here, one listener's
        // throw skips the listeners after it.
        try {
            for (TrackingListener listener : listeners) {
                listener.crashUpload(str, hashMap);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void event(Context context, String eventName) {
        // 带特定前缀的事件走异步派发
        if (!TextUtils.isEmpty(eventName) && eventName.startsWith(StringDecryptor.decrypt(new byte[]{}, 19))) {
            event(context, eventName, new HashMap<>());
            return;
        }
        for (TrackingListener listener : listeners) {
            listener.event(context, eventName);
        }
        recordKeyBehavior(eventName, (HashMap<String, String>) null);
    }

    public void event(Context context, String eventName, String eventParam) {
        // A null value falls back to the name-only form. Otherwise the value is recorded as a
        // one-entry map keyed by the event name, for example ("x", "1") gives {x=1}.
        if (eventParam == null) {
            event(context, eventName);
            return;
        }
        for (TrackingListener listener : listeners) {
            listener.event(context, eventName, eventParam);
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put(eventName, eventParam);
        recordKeyBehavior(eventName, params);
    }

    public void event(Context context, String eventName, HashMap<String, String> paramWithArguments) {
        try {
            synchronized (pendingEvents) {
                // The params are copied when queued, so later changes by the caller do not reach
                // listeners; a null map makes the HashMap constructor throw NullPointerException,
                // which is only logged and nothing is queued.
                Map.Entry<String, HashMap<String, String>> event = new AbstractMap.SimpleEntry<>(eventName, new HashMap<>(paramWithArguments));
                pendingEvents.add(event);
            }
            synchronized (dispatchThread) {
                // Wakes the dispatch loop if it is waiting; if it is busy, it finds the new entry
                // on its next drain.
                dispatchThread.notify();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            String msg = StringFog.decrypt(new byte[]{}, 102) + tr;
            AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 41), msg);
        }
    }

    /**
     * 事件值
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int count) {
        for (TrackingListener listener : listeners) {
            listener.eventValue(context, eventId, params, count);
        }
    }

    /**
     * 关卡失败
     */
    public void failLevel(String level, String param) {
        for (TrackingListener listener : listeners) {
            listener.failLevel(level, param);
        }
        // The behavior id is a fixed prefix followed by the level string as given.
        recordKeyBehavior(StringDecryptor.decrypt(new byte[]{}, 83) + level, (HashMap<String, String>) null);
    }

    /**
     * 完成游戏关卡
     */
    public void finishLevel(String level, String param) {
        for (TrackingListener listener : listeners) {
            listener.finishLevel(level, param);
        }
        // Same pattern as failLevel with a different prefix, so finishing and failing the same
        // level record distinct ids.
        String behaviorId = StringFog.decrypt(new byte[]{}, 59) + level;
        recordKeyBehavior(behaviorId, (HashMap<String, String>) null);
    }

    public void init(Context context) {
        if (!initialized) {
            // Set before anything else, so a later call returns at once even if a listener's init
            // throws and leaves the rest of this block undone.
            initialized = true;
            if (dispatchThread != null) {
                dispatchThread.start();
            }
            for (TrackingListener listener : listeners) {
                listener.init(context);
            }
            // 首次启动时只上报一次
            int activated = MmkvStore.getInt(StringDecryptor.decrypt(new byte[]{}, 11), 0);
            // A stored value of 0, the default when nothing is stored, leads to writing 1 and
            // sending a one-time event.
            if (activated == 0) {
                // mark
                MmkvStore.putInt(StringFog.decrypt(new byte[]{}, 245), 1);
                // Both events here use the name-only overload, so each one is queued or sent
                // directly depending on whether its name carries the async prefix.
                event(context, StringFog.decrypt(new byte[]{}, 66));
            }
            event(context, StringDecryptor.decrypt(new byte[]{}, 179));
        }
    }

    /**
     * 附带设备参数，直接派发给各观察者的事件。
     *
     * @param context 上下文
     * @param event   事件名
     * @param params  参数
     */
    public void limitedEvent(Context context, String event, HashMap<String, String> params) {
        // A caller's map is changed in place, gaining four id entries; a null map is replaced with
        // a new one. These events skip the queue, sdkExtendParameters and recordKeyBehavior.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        String uidParam = Utils.getUid();
        params.put(StringFog.decrypt(new byte[]{}, 230), uidParam);

        // The "" + concatenation turns a null object into the text "null", while getUid's result
        // is stored exactly as returned.
        String empuidParam = "" + Utils.getEmpUid();
        params.put(StringFog.decrypt(new byte[]{}, 14), empuidParam);

        String puidParam = "" + Utils.getPuid();
        params.put(StringFog.decrypt(new byte[]{}, 165), puidParam);

        String didParam = "" + Utils.getDid();
        params.put(StringFog.decrypt(new byte[]{}, 229), didParam);

        for (TrackingListener listener : listeners) {
            listener.event(context, event, params);
        }
    }

    public void onPageEnd(String pageName) {
        for (TrackingListener listener : listeners) {
            listener.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (TrackingListener listener : listeners) {
            listener.onPageStart(pageName);
        }
    }

    public void pay(double cashTotalAmount, double chargeExchangeRate, int currencyType) {
        for (TrackingListener listener : listeners) {
            listener.pay(cashTotalAmount, chargeExchangeRate, currencyType);
        }
    }

    public void pay(double cashTotalAmount, String item, int num, double price, int currencyType) {
        for (TrackingListener listener : listeners) {
            listener.pay(cashTotalAmount, item, num, price, currencyType);
        }
    }

    public void profileSignIn(String userId) {
        for (TrackingListener listener : listeners) {
            listener.profileSignIn(userId);
        }
    }

    public void profileSignIn(String str, String str2) {
        for (TrackingListener listener : listeners) {
            listener.profileSignIn(str, str2);
        }
    }

    public void profileSignOff() {
        for (TrackingListener listener : listeners) {
            listener.profileSignOff();
        }
    }

    public void realTimeUpload(String str, HashMap<String, Object> hashMap) {
        try {
            for (TrackingListener listener : listeners) {
                listener.realTimeUpload(str, hashMap);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * 上报当前的关卡；超过40按40上报
     * @param params 参数
     */
    public void sdkExtendParameters(String eventName, HashMap<String, String> params) {
        try {
            // Worked example: level 12 puts "12" under the first after-key and "12000" under the
            // timeout key. Level 55 puts "40" under the level key and a fixed value under the
            // other after-key, while the timeout key still gets "55000" from the uncapped level.
            // Above 2147483 the int product overflows. A null params map throws inside the try and
            // is only logged.
            if (TextUtils.isEmpty(eventName) || !eventName.startsWith(StringFog.decrypt(new byte[]{}, 166))) {
                return;
            }
            int level = ModuleRegistry.getInstance().getCurrentLevel();
            String levelAfterKey;
            String levelValue;
            if (level > 40) {
                String levelKey = StringDecryptor.decrypt(new byte[]{}, 129);
                params.put(levelKey, "" + 40);
                levelAfterKey = StringDecryptor.decrypt(new byte[]{}, 114);
                levelValue = StringFog.decrypt(new byte[]{}, 151);
            } else {
                levelAfterKey = StringFog.decrypt(new byte[]{}, 219);
                levelValue = "" + level;
            }
            params.put(levelAfterKey, levelValue);
            String timeoutKey = StringFog.decrypt(new byte[]{}, 58);
            params.put(timeoutKey, "" + level * 1000);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (TrackingListener listener : listeners) {
            listener.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (TrackingListener listener : listeners) {
            listener.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (TrackingListener listener : listeners) {
            listener.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(int level) {
        // Stored in ModuleRegistry first, so events dispatched later read this level in
        // sdkExtendParameters.
        ModuleRegistry.getInstance().setCurrentLevel(level);
        for (TrackingListener listener : listeners) {
            listener.setPlayerLevel(level);
        }
        String behaviorId = StringFog.decrypt(new byte[]{}, 42) + level;
        recordKeyBehavior(behaviorId, (HashMap<String, String>) null);
    }

    public void startLevel(String level) {
        for (TrackingListener listener : listeners) {
            listener.startLevel(level);
        }
        // Uses its own prefix, so starting a level records an id separate from finishLevel and
        // failLevel.
        recordKeyBehavior(StringDecryptor.decrypt(new byte[]{}, 163) + level, (HashMap<String, String>) null);
    }

    public void trackCommonParameter(Map<String, Object> commonParameters) {
        for (TrackingListener listener : listeners) {
            listener.trackCommonParameter(commonParameters);
        }
    }

    public void trackCustomParameter(String ccparam) {
        for (TrackingListener listener : listeners) {
            listener.trackCustomParameter(ccparam);
        }
    }

    public void use(String item, int num, double price) {
        for (TrackingListener listener : listeners) {
            listener.use(item, num, price);
        }
    }

    /**
     * 首次调用时检测EventManager是否可用，可用才上报关键行为
     */
    public void recordKeyBehavior(String behaviorId, HashMap<String, String> params) {
        // The check runs once: if EventManager.getInstance throws, the state stays 0 and every
        // later call skips forwarding. This method is called both from caller threads and from
        // dispatchThread.
        if (keyBehaviorState == -1) {
            keyBehaviorState = 0;
            try {
                EventManager.getInstance();
                keyBehaviorState = 1;
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        if (keyBehaviorState == 1) {
            // params is null for most callers in this class; only the string-value event overload
            // and dispatchEvents pass a map.
            EventManager.getInstance().keyBehaviorEvent(behaviorId, params);
        }
    }
}
