/*
 * Coordinates the app's payment channels from one shared instance. At application start,
 * initPaySdk reads XML channel configs from assets into static lists of adapter and plugin class
 * names and a channel-to-pay-type map, and derives marketType from that map; loadPlugins then
 * instantiates the plugins by reflection. init, called from activityOnCreate, instantiates the
 * adapters the same way, so applicationAttachBaseContext has to run first. An order passes from
 * requestPay through quota, amount and channel checks to a channel's pay, or fails into startPay,
 * which records the result and notifies listeners on the TaskRunner. Orders from submitOrder wait
 * in pendingOrders until a result callback is registered.
 */
package app.sdk.pay.order;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hgj.api.IInApp;
import com.channel.ChannelBridge;
import com.payment.channel.base.BasePayment;
import com.plugin.pay.api.PayPlugin;
import com.telbevel.config.ConfigStore;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.xd.nccyc.vivo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.sdk.core.config.bridge.SdkBridge;
import app.sdk.core.config.channel.ChannelConfig;
import app.sdk.core.config.host.HostConfig;
import app.sdk.core.util.ad.AdClickHelper;
import app.message.dispatch.base.SingletonBase;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.AssetCacheLoader;
import ad.sdk.util.thread.MainHandler;
import ad.sdk.util.thread.MmkvStore;
import ad.sdk.util.thread.PrefsStore;
import ad.sdk.util.thread.TaskRunner;
import app.sdk.core.util.common.TextDecryptor;
import app.message.dispatch.DensityUtils2;
import app.message.executor.ThreadPoolManager;
import app.model3.Profile;
import app.model3.Settings;
import app.stats.EventManager;
import app.pay.order.DeviceUtils;
import app.pay.order.OrderManager;
import app.pay.order.OrderState;
import app.pay.order.QuotaTracker;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PaymentCallbacks extends SingletonBase {
    /**
     * Class names of payment adapters, taken from the config XML. The list is static and
     * loadPayConfig clears it before refilling it; init turns each entry into a BasePayment.
     */
    public static final List<String> payAdapterNames = new ArrayList<>();
    /**
     * Class names of pay plugins, filled by loadPayConfig and instantiated once by loadPlugins.
     */
    public static final List<String> payPluginNames = new ArrayList<>();
    /**
     * Channel name to pay type, holding only config entries with a non-empty channel name;
     * updateMarketType derives marketType from the values.
     */
    public final HashMap<String, Integer> channelPayTypes = new HashMap<>();
    /**
     * 0 means no market channel; otherwise a pay type chosen by updateMarketType, where 13 stands
     * for having both 10 and 11.
     */
    public int marketType = 0;
    public final List<BasePayment> payChannels = new ArrayList<>();
    public final List<PayPlugin> plugins = new ArrayList<>();
    /**
     * Orders submitted while no PayResultCallback is registered; addResultCallback replays them
     * and clears the list.
     */
    public final List<OrderState> pendingOrders = new ArrayList<>();
    public Runnable exitGameRunnable = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameRunnable = null;
    public Runnable certificationCallback = null;
    public Runnable payDoneRunnable = null;
    public Runnable moreGameCallback = null;
    public Runnable privilegeGameRunnable = null;
    public Runnable privilegeCallback = null;
    public int defaultPayType = 0;
    /**
     * Starts at -1 so that the first updatePayType call, even with 0, counts as a change and
     * resolves a default.
     */
    public int lastPayType = -1;
    /**
     * Last URL handed to downloadFile, so the same config URL is fetched only once per process.
     */
    public String lastDownloadUrl = "";
    public boolean inited = false;
    public boolean appInited = false;
    public boolean pluginsLoaded = false;
    public PayCallback payListener = null;
    public List<PayResultCallback> resultCallbacks = new ArrayList<>();
    /**
     * Read by isPaying as "greater than zero"; setPayState stops accepting changes once it holds
     * 2.
     */
    public int payState = 0;
    public String logTag = StringDecoder.decryptString(new byte[]{}, 102);
    public List<PaySubResultCallback> paySubResultCallbacks = new ArrayList<>();
    /**
     * Second try for a failed order made from startPay in mode 1: it goes only to the channel with
     * pay type 13, and only if that channel exists and reports inited; otherwise the request is
     * dropped.
     */
    public PayRequestListener payRequestHandler = new PayRequestListener() {
        public void onPayRequest(final OrderState orderState) {
            BasePayment basePayment = findPayChannel(13);
            if (basePayment == null || !basePayment.isInited()) {
                return;
            }
            AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 25));
            basePayment.pay(SdkBridge.getInstance().getActivity(), orderState);
        }
    };
    public QuotaTracker orderHandler = new QuotaTracker();
    public ProgressDialog progressDialog = null;
    /**
     * 0 means not loaded yet; getCachedPayType fills it from PrefsStore and savePayType overwrites
     * it.
     */
    public int cachedPayType;

    public interface OrderCallback {
        void onOrderCancel();

        void onOrderResult(OrderState orderState);
    }

    public interface PayRequestListener {
        void onPayRequest(OrderState orderState);
    }

    public interface CertificationListener {
    }

    public interface PayResultCallback {
        void onPayCallback(OrderState orderState);
    }

    public interface PaySubResultCallback {
    }

    /**
     * onChannelReady fires from setPayListener and notifyChannelReady; onPayResult fires from
     * startPay on the TaskRunner for modes 1 and 2.
     */
    public interface PayCallback {
        void onChannelReady(BasePayment basePayment);

        void onPayResult(OrderState orderState);
    }

    /**
     * Every caller shares the object that SingletonBase keeps for this class, so the fields below
     * are effectively global state.
     */
    public static PaymentCallbacks getInstance() {
        return (PaymentCallbacks) SingletonBase.getInstance(PaymentCallbacks.class);
    }

    /**
     * Does nothing when either argument is null. A nickname that OrderManager reports as blocked
     * is removed from the store instead of being submitted; otherwise a device-info order is
     * submitted only while the settings are enabled.
     */
    public void handleOrderResult(Settings settings, Profile accountProfile) {
        if (settings != null && accountProfile != null) {
            if (OrderManager.getInstance().isChannelBlocked(StringDecoder.decryptString(new byte[]{}, 189), accountProfile.getNickname())) {
                OrderManager.getInstance().removeFromStore(StringDecryptor.decryptString(new byte[]{}, 17), accountProfile.getNickname());
            } else if (settings.isEnabled()) {
                getInstance().submitOrder(DeviceUtils.buildDeviceInfo(accountProfile));
                AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 14));
            }
        }
    }

    public void setPayDoneRunnable(Runnable runnable) {
        this.payDoneRunnable = runnable;
    }

    /**
     * Linear scan that returns the first channel with a matching pay type; if several channels
     * share a type, the later ones are never found. Returns null when none matches.
     */
    public BasePayment findPayChannel(int payType) {
        for (BasePayment basePayment : this.payChannels) {
            if (basePayment.getPayType() == payType) {
                return basePayment;
            }
        }
        return null;
    }

    /**
     * Replays onChannelReady for channels that were already inited before the listener arrived, so
     * a late listener still learns of them. Passing null clears the listener and replays nothing.
     */
    public void setPayListener(PayCallback callback) {
        this.payListener = callback;
        if (this.payListener != null) {
            for (BasePayment basePayment : this.payChannels) {
                if (!(basePayment == null || !basePayment.isInited())) {
                    this.payListener.onChannelReady(basePayment);
                }
            }
        }
    }

    public void notifyChannelReady(BasePayment basePayment) {
        PayCallback callback = this.payListener;
        if (callback != null) {
            callback.onChannelReady(basePayment);
        }
    }

    /**
     * The dialog is built inside a TaskRunner task and only when an activity is available. The
     * title and message pair depends on whether the build channel equals one configured value.
     */
    public void showLoading() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 92));
            TaskRunner.execute(new Runnable() {
                public void run() {
                    if (SdkBridge.getInstance().getActivity() != null) {
                        String title;
                        String message;
                        if (!Utils.getChannel().equals(StringDecoder.decryptString(new byte[]{}, 99))) {
                            title = StringDecoder.decryptString(new byte[]{}, 132);
                            message = StringDecryptor.decryptString(new byte[]{}, 60);
                        } else {
                            title = StringDecoder.decryptString(new byte[]{}, 90);
                            message = StringDecoder.decryptString(new byte[]{}, 114);
                        }
                        PaymentCallbacks.this.progressDialog = ProgressDialog.show(SdkBridge.getInstance().getActivity(), title, message);
                    }
                }
            });
        }
    }

    /**
     * Downloads url into dirPath. The file name is the last path piece of the URL unless a
     * response header yields a name through its regex. Any exception, including the IOException
     * from the containment check, is caught here, so the call always returns normally and the
     * caller gets no error.
     */
    public void downloadFile(String dirPath, String url) {
        try {
            System.currentTimeMillis();
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            connection.setConnectTimeout(15000);
            InputStream inputStream = connection.getInputStream();
            // Takes the text after the last match of the decoded delimiter; if there is no match,
            // lastIndexOf gives -1 and the whole URL becomes the name.
            String fileName = url.substring(url.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 107)) + 1);
            String headerField = connection.getHeaderField(StringDecryptor.decryptString(new byte[]{}, 34));
            if (headerField != null) {
                // When the header is present and the pattern matches, capture group 1 replaces the
                // name taken from the URL.
                Matcher matcher = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 247)).matcher(headerField);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                }
            }
            if (connection.getContentLength() > 0 || inputStream != null) {
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File target = new File(dirPath + StringDecoder.decryptString(new byte[]{}, 185) + fileName);
                // Canonical paths resolve segments such as "..", so a name that climbs out of
                // dirPath fails here and nothing is written.
                if (!isInsideDir(file, target)) {
                    inputStream.close();
                    throw new IOException();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                // Copies in 1 KB chunks until read returns -1, then closes both streams.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                inputStream.close();
                fileOutputStream.close();
                return;
            }
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 145));
        } catch (Exception e) {
        }
    }

    /**
     * Appends a separator before the prefix test so that a sibling such as "/data/files2/x" does
     * not pass as inside "/data/files"; "/data/files/x" becomes "/data/files/x" and starts with
     * "/data/files/", so it passes.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Returns early only when a dialog exists and is already hidden. With no dialog, the task
     * still runs and just sets the field to null again.
     */
    public void hideLoading() {
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            return;
        }
        AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 253));
        TaskRunner.execute(new Runnable() {
            public void run() {
                if (PaymentCallbacks.this.progressDialog != null) {
                    PaymentCallbacks.this.progressDialog.dismiss();
                }
                PaymentCallbacks.this.progressDialog = null;
            }
        });
    }

    /**
     * Passes the game info on unchanged to every channel that reports inited; channels that are
     * not inited get nothing.
     */
    public void reportGameInfo(String str, String str2, int i, String str3, String str4, String str5, int i2, int i3, String str6) {
        for (BasePayment basePayment : this.payChannels) {
            if (basePayment.isInited()) {
                basePayment.reportUserGameInfo(str, str2, i, str3, str4, str5, i2, i3, str6);
            }
        }
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.openExitGameCallback = runnable;
    }

    /**
     * Storing the runnable also runs privilegeCallback at once, if one was set, so the callback
     * learns that the privilege game is now available.
     */
    public void setvivoPrivilegeGame(Runnable runnable) {
        this.privilegeGameRunnable = runnable;
        if (this.privilegeCallback != null) {
            this.privilegeCallback.run();
        }
    }

    public void setPrivilegeCallback(Runnable runnable) {
        this.privilegeCallback = runnable;
    }

    /**
     * Drops the first three characters of the decrypted text: "abcdef" gives "def". Empty text and
     * text of three or fewer characters are returned as decrypted.
     */
    public String decryptText(String text) {
        text = TextDecryptor.decrypt(SdkBridge.getInstance().getContext(), text);
        if (!TextUtils.isEmpty(text) && text.length() > 3) {
            return text.substring(3);
        }
        return text;
    }

    /**
     * payOrder first logs a pay event, but only for result code 0. Mode 1 notifies the listener
     * and, while a payment is running, sends a failed order from a channel with attribute 1 to
     * payRequestHandler. Mode 2 only notifies the listener, and other modes notify nobody. The
     * quota tracker records the order in every mode.
     */
    public void startPay(final OrderState orderState) {
        AppLog2.logMessage(logTag, StringDecoder.decryptString(new byte[]{}, 56));
        payOrder(orderState);
        if (orderState.getMode() == 1) {
            TaskRunner.execute(new Runnable() {
                public void run() {
                    if (PaymentCallbacks.this.payListener != null) {
                        PaymentCallbacks.this.payListener.onPayResult(orderState);
                    }
                    if (PaymentCallbacks.this.isPaying() && orderState.getResultCode() != 0 && orderState.getPayAttribute() == 1) {
                        PaymentCallbacks.this.payRequestHandler.onPayRequest(orderState);
                    }
                }
            });
        } else if (orderState.getMode() == 2) {
            TaskRunner.execute(new Runnable() {
                public void run() {
                    if (PaymentCallbacks.this.payListener != null) {
                        PaymentCallbacks.this.payListener.onPayResult(orderState);
                    }
                }
            });
        }
        if (this.orderHandler != null) {
            this.orderHandler.recordResult(orderState);
        }
    }

    /**
     * All checks run on the TaskRunner. The pay type is saved before any check, so a rejected
     * order still updates the stored type. Each rejection sets result code 1 and a status text,
     * then goes through startPay so that listeners and the tracker see it.
     */
    public void requestPay(final OrderState orderState) {
        TaskRunner.execute(new Runnable() {
            public void run() {
                // The value from getChannelId is what the quota check and the positive check use;
                // payOrder also divides it by 100 for the pay event.
                int amount = orderState.getChannelId();
                int payType = orderState.getPayType();
                PaymentCallbacks.this.savePayType(payType);
                QuotaTracker tracker = PaymentCallbacks.this.orderHandler;
                // If the tracker reports the amount as over quota, the order fails before any
                // channel is looked up.
                if (tracker != null && tracker.checkAndShow(amount)) {
                    AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 12) + amount);
                    orderState.setResultCode(1);
                    orderState.setStatusText(StringDecryptor.decryptString(new byte[]{}, 31));
                    PaymentCallbacks.this.startPay(orderState);
                    return;
                }
                // Zero or negative values are rejected here, before any channel is looked up.
                if (amount <= 0) {
                    AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 247) + amount);
                    orderState.setResultCode(1);
                    orderState.setStatusText(StringDecoder.decryptString(new byte[]{}, 8));
                    PaymentCallbacks.this.startPay(orderState);
                    return;
                }
                BasePayment basePayment = PaymentCallbacks.this.findPayChannel(payType);
                // A channel whose pay type is 0 is handled like a missing channel.
                if (basePayment != null && basePayment.getPayType() != 0) {
                    // Pay info is copied into the order before the init check, so even a failed
                    // order carries the channel's data.
                    orderState.applyPayInfo(basePayment);
                    if (!basePayment.isInited()) {
                        // The channel is initialised now, but this order is reported as failed
                        AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 167));
                        basePayment.init(SdkBridge.getInstance().getContext());
                        orderState.setResultCode(1);
                        orderState.setStatusText(StringDecoder.decryptString(new byte[]{}, 228));
                        PaymentCallbacks.this.startPay(orderState);
                        return;
                    }
                    AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 130) + orderState.getStatusText());
                    AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 61) + basePayment.getPayType());
                    // On this path nothing here calls startPay; reporting the result is left to
                    // the channel's pay.
                    basePayment.pay(SdkBridge.getInstance().getActivity(), orderState);
                    return;
                }
                // Logs the channel's pay type when a channel was found but has type 0, and an
                // empty suffix when none was found.
                AppLog2.logDebugTrace(logTag, StringDecoder.decryptString(new byte[]{}, 73) + (basePayment != null ? "" + basePayment.getPayType() : ""));
                orderState.setResultCode(1);
                orderState.setStatusText(StringDecoder.decryptString(new byte[]{}, 36));
                PaymentCallbacks.this.startPay(orderState);
            }
        });
    }

    /**
     * Renders at the drawable's intrinsic size. Bitmap.createBitmap throws for a width or height
     * of zero or less, which drawables without an intrinsic size report.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Application getApplication() {
        return SdkBridge.getInstance().getApplication();
    }

    /**
     * Runs once per process under the instance lock. A class that cannot be loaded or built is
     * skipped without notice, and so is one that is not a PayPlugin; each plugin needs a public
     * no-argument constructor.
     */
    public void loadPlugins() {
        synchronized (this) {
            if (!this.pluginsLoaded) {
                this.pluginsLoaded = true;
                for (String className : payPluginNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class pluginClass = classLoader.loadClass(className);
                        if (PayPlugin.class.isAssignableFrom(pluginClass)) {
                            PayPlugin pluginInfo = (PayPlugin) pluginClass.newInstance();
                            this.plugins.add(pluginInfo);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * loadPayConfig must come before updateMarketType, because marketType is derived from the
     * channelPayTypes map it fills. The appInited flag makes later calls no-ops.
     */
    public void initPaySdk(Context context) {
        synchronized (this) {
            if (!this.appInited) {
                this.appInited = true;
                loadPayConfig(context);
                updateMarketType();
                String tag = logTag;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecryptor.decryptString(new byte[]{}, 138));
                stringBuilder.append(this.marketType);
                AppLog2.logDebugTrace(tag, stringBuilder.toString());
            }
        }
    }

    /**
     * Order matters: the config fills payPluginNames, loadPlugins builds the plugins, and only
     * then is each plugin's attachBaseContext called.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        initPaySdk(application);
        loadPlugins();
        for (PayPlugin plugin : this.plugins) {
            plugin.attachBaseContext(application, context);
        }
    }

    /**
     * Forwards to whichever plugins are still in the list; initChannel removes plugins once they
     * report inited.
     */
    public void applicationOnCreate(Application application) {
        for (PayPlugin plugin : this.plugins) {
            plugin.onCreate(application);
        }
    }

    /**
     * When init has already run, an activity that implements IInApp has its launch intent replayed
     * to the channels as a new intent; init is then a no-op.
     */
    public void activityOnCreate(Activity activity) {
        if (this.inited && activity.getIntent() != null && (activity instanceof IInApp)) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    /**
     * Forwards the pause to inited channels, then releases OrderManager; activityOnResume mirrors
     * this with onRetryFinished.
     */
    public void activityOnPause(Activity activity) {
        for (BasePayment basePayment : this.payChannels) {
            if (basePayment.isInited()) {
                basePayment.onPause(activity);
            }
        }
        OrderManager.getInstance().release();
    }

    public void activityOnResume(Activity activity) {
        for (BasePayment basePayment : this.payChannels) {
            if (basePayment.isInited()) {
                basePayment.onResume(activity);
            }
        }
        OrderManager.getInstance().onRetryFinished();
    }

    public void activityOnStart(Activity activity) {
        for (BasePayment basePayment : this.payChannels) {
            if (basePayment.isInited()) {
                basePayment.onStart(activity);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePayment basePayment : this.payChannels) {
            if (basePayment.isInited()) {
                basePayment.onNewIntent(intent);
            }
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (BasePayment basePayment : this.payChannels) {
            if (basePayment.isInited()) {
                basePayment.onActivityResult(activity, requestCode, resultCode, intent);
            }
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (BasePayment basePayment : this.payChannels) {
            if (basePayment.isInited()) {
                basePayment.onDestroy(activity);
            }
        }
    }

    /**
     * Runs once under the instance lock. Adapters are built from payAdapterNames, so initPaySdk
     * must have filled that list first, or no channels exist. Channels with pay attribute 1 are
     * not inited here and are left for a later initChannel call, such as the one from
     * isChannelAvailable.
     */
    public void init(Context context) {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                this.orderHandler.init(StringDecoder.decryptString(new byte[]{4, 109, 10, 107, 6, 99, 60, 76, 45, 84, 11, 121, 28, 127, 16, 98, 6}, 114));
                for (String className : payAdapterNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class paymentClass = classLoader.loadClass(className);
                        if (BasePayment.class.isAssignableFrom(paymentClass)) {
                            BasePayment payment = (BasePayment) paymentClass.newInstance();
                            this.payChannels.add(payment);
                        }
                    } catch (Exception e) {
                    }
                }
                boolean hasLazyChannel = false;
                // Channels are inited in config order, and each initChannel may prune the plugin
                // list.
                for (BasePayment basePayment : this.payChannels) {
                    if (basePayment.getPayAttribute() == 1) {
                        hasLazyChannel = true;
                    } else {
                        initChannel(basePayment);
                    }
                }
                // The retry schedule, both key-value stores and the ad helper flag are set up only
                // after the channel list is complete.
                OrderManager.getInstance().scheduleRetry(context);
                MmkvStore.init(getContext());
                PrefsStore.init(getContext());
                if (AdClickHelper.instance != null) {
                    // Enables ad clicks only when a channel with one of the special pay types
                    // checked by hasSpecialChannel is present.
                    AdClickHelper.instance.setEnabled(hasSpecialChannel(this.payChannels));
                }
            }
        }
    }

    public boolean isPaying() {
        return this.payState > 0;
    }

    /**
     * Reports true when no certification callback is set.
     */
    public boolean isCertificationed() {
        return this.certificationCallback == null;
    }

    public boolean isMoreGame() {
        return this.moreGameRunnable != null;
    }

    /**
     * True when the feature flag list contains the configured entry, or when either exit runnable
     * is set.
     */
    public boolean isExitGame() {
        if (Utils.getFeatureFlags().contains(StringDecoder.decryptString(new byte[]{}, 214))) {
            return true;
        }
        if (this.openExitGameCallback != null || this.exitGameRunnable != null || this.openExitGameCallback != null) {
            return true;
        }
        return false;
    }

    public void runPrivilegeGame() {
        if (this.privilegeGameRunnable != null) {
            this.privilegeGameRunnable.run();
        }
    }

    public void runPayDone() {
        if (this.payDoneRunnable != null) {
            this.payDoneRunnable.run();
        }
    }

    public int getMarketType() {
        return this.marketType;
    }

    public boolean openAppraise() {
        return openMarket(Utils.getMarketPackage());
    }

    public boolean openMarket(String packageName) {
        return Utils.openMarket(SdkBridge.getInstance().getActivity(), packageName);
    }

    /**
     * The task runs certificationCallback if one is set at that moment; it does not call the
     * listener passed in.
     */
    public void openCertification(CertificationListener certificationListener) {
        setCCertificationListener(certificationListener);
        TaskRunner.execute(new Runnable() {
            public void run() {
                if (PaymentCallbacks.this.certificationCallback != null) {
                    PaymentCallbacks.this.certificationCallback.run();
                }
            }
        });
    }

    public void setCCertificationListener(CertificationListener certificationListener) {
    }

    public void openMoreGame() {
        TaskRunner.execute(new Runnable() {
            public void run() {
                if (PaymentCallbacks.this.moreGameRunnable != null) {
                    PaymentCallbacks.this.moreGameRunnable.run();
                }
            }
        });
    }

    /**
     * Prefers openExitGameCallback, then exitGameRunnable, and shows the built-in dialog only when
     * neither is set. The choice is made when the task runs, not when it is posted.
     */
    public void openExitGame() {
        TaskRunner.execute(new Runnable() {
            public void run() {
                Runnable exitGameRunnable;
                if (PaymentCallbacks.this.openExitGameCallback != null) {
                    exitGameRunnable = PaymentCallbacks.this.openExitGameCallback;
                } else if (PaymentCallbacks.this.exitGameRunnable != null) {
                    exitGameRunnable = PaymentCallbacks.this.exitGameRunnable;
                } else {
                    PaymentCallbacks.this.showExitDialog();
                    return;
                }
                exitGameRunnable.run();
            }
        });
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly; any other icon type is drawn into a new
     * bitmap by drawableToBitmap.
     */
    public final Bitmap getAppIconBitmap() {
        Drawable applicationIcon = getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo());
        String tag = logTag;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decryptString(new byte[]{}, 180));
        stringBuilder.append(applicationIcon.getClass().getName());
        AppLog2.logDebugTrace(tag, stringBuilder.toString());
        return applicationIcon instanceof BitmapDrawable ? ((BitmapDrawable) applicationIcon).getBitmap() : drawableToBitmap(applicationIcon);
    }

    /**
     * Builds a dialog with no title that cannot be cancelled, so the right button is the way to
     * close it. Value 4098 is SYSTEM_UI_FLAG_IMMERSIVE (4096) plus SYSTEM_UI_FLAG_HIDE_NAVIGATION
     * (2).
     */
    public void showExitDialog() {
        String rightButtonText;
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(SdkBridge.getInstance().getContext()).inflate(R.layout.dialog_exit, null);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.iv_icon);
        TextView titleView = (TextView) linearLayout.findViewById(R.id.tv_tittle);
        TextView descView = (TextView) linearLayout.findViewById(R.id.tv_desc);
        TextView leftButton = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
        TextView rightButton = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(SdkBridge.getInstance().getContext());
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(attributes);
        // 300 dp is capped at 90% of the screen width when wider: at density 3 it is 900 px, so on
        // a 600 px screen the dialog becomes 540 px wide.
        int dialogWidth = DensityUtils2.dp2px(SdkBridge.getInstance().getContext(), 300.0f);
        if (dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            if (dialogWidth > screenWidth) {
                dialogWidth = (screenWidth * 9) / 10;
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        dialog.setContentView(linearLayout, layoutParams);
        AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 201));
        // The icon stays hidden but keeps its space when a channel config value matches the
        // configured text; otherwise the app icon is shown.
        if (ChannelConfig.getInstance().getValue(StringDecryptor.decryptString(new byte[]{}, 136))
                .equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 239))) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageBitmap(getAppIconBitmap());
        }
        String channel = Utils.getChannel();
        String language = Locale.getDefault().getLanguage();
        // z is true when the build channel is one of three configured channels; it selects the
        // third set of texts below.
        boolean z = channel.equals(StringDecryptor.decryptString(new byte[]{}, 6)) || channel.equals(StringDecoder.decryptString(new byte[]{}, 245)) || channel.equals(StringDecryptor.decryptString(new byte[]{}, 232));
        String tag = logTag;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decryptString(new byte[]{}, 171));
        stringBuilder.append(channel);
        stringBuilder.append(StringDecoder.decryptString(new byte[]{}, 200));
        stringBuilder.append(language);
        stringBuilder.append(StringDecryptor.decryptString(new byte[]{}, 47));
        stringBuilder.append(z);
        AppLog2.logDebugTrace(tag, stringBuilder.toString());
        // Three text sets: a Chinese locale with one specific channel; a non-Chinese locale
        // outside the z channels; and everything else. Locale.CHINESE and TRADITIONAL_CHINESE both
        // give the language code "zh".
        if (language.equals(Locale.CHINESE.getLanguage()) && StringDecryptor.decryptString(new byte[]{}, 38).equals(channel)) {
            titleView.setText(StringDecoder.decryptString(new byte[]{}, 82));
            descView.setText(StringDecoder.decryptString(new byte[]{}, 132));
            leftButton.setText(StringDecoder.decryptString(new byte[]{}, 45));
            rightButtonText = StringDecryptor.decryptString(new byte[]{}, 90);
        } else if (!language.equals(Locale.CHINESE.getLanguage()) && !language.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && !z) {
            titleView.setText(StringDecryptor.decryptString(new byte[]{}, 250));
            descView.setText(StringDecoder.decryptString(new byte[]{}, 142));
            leftButton.setText(StringDecryptor.decryptString(new byte[]{}, 139));
            rightButtonText = StringDecryptor.decryptString(new byte[]{}, 127);
        } else {
            titleView.setText(StringDecryptor.decryptString(new byte[]{}, 69));
            descView.setText(StringDecryptor.decryptString(new byte[]{}, 49));
            leftButton.setText(StringDecryptor.decryptString(new byte[]{}, 49));
            rightButtonText = StringDecoder.decryptString(new byte[]{}, 243);
        }
        rightButton.setText(rightButtonText);
        // Runs moreGameCallback, or payDoneRunnable if that is unset, and does nothing when both
        // are null; the dialog stays open either way.
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Runnable runnable;
                if (PaymentCallbacks.this.moreGameCallback != null) {
                    runnable = PaymentCallbacks.this.moreGameCallback;
                } else if (PaymentCallbacks.this.payDoneRunnable != null) {
                    runnable = PaymentCallbacks.this.payDoneRunnable;
                } else {
                    return;
                }
                runnable.run();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The logout entry appears only when the feature flag list contains the configured entry;
        // tapping it calls logout on SdkBridge.
        if (Utils.getFeatureFlags().contains(StringDecoder.decryptString(new byte[]{}, 39))) {
            TextView logoutView = (TextView) linearLayout.findViewById(R.id.tv_logout);
            logoutView.setVisibility(View.VISIBLE);
            logoutView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SdkBridge.getInstance().logout();
                }
            });
        }
        dialog.show();
    }

    /**
     * Only result code 0 becomes a pay event. The first argument is getChannelId divided by 100,
     * so 600 gives 6.0. A Throwable from the event layer is printed and does not stop the pay
     * flow.
     */
    public void payOrder(OrderState orderState) {
        AppLog2.logMessage(logTag, StringDecryptor.decryptString(new byte[]{}, 39) + orderState.getResultCode());
        if (orderState.getResultCode() == 0) {
            try {
                EventManager.getInstance().pay(orderState.getChannelId() / 100.0F, orderState.getStatusText(), 1, orderState.getChannelId(), orderState.getPayType());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Checks only the first channel with the given pay type and returns false when there is none.
     * The check can init that channel as a side effect.
     */
    public boolean isChannelAvailable(int payType) {
        for (BasePayment payment : payChannels) {
            if (payment.getPayType() == payType) {
                return initChannel(payment);
            }
        }
        return false;
    }

    /**
     * An inited channel reports its fee info (an empty string until its init has finished) and
     * returns true. Otherwise plugins that report inited are removed while scanning, and the first
     * plugin that is not ready and has the same pay type stops the scan; later plugins are not
     * examined.
     */
    public final boolean initChannel(BasePayment basePayment) {
        if (basePayment.isInited()) {
            if (basePayment.isInitFinished()) {
                ChannelBridge.reportFeeInfo(basePayment.getPayType(), basePayment.getFeeInfoString());
            } else {
                ChannelBridge.reportFeeInfo(basePayment.getPayType(), "");
            }
            return true;
        }
        // A plugin for this pay type that is not ready yet blocks the channel init
        Iterator<PayPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            PayPlugin plugin = it.next();
            if (plugin.isInited()) {
                it.remove();
            } else if (plugin.getPayType() == basePayment.getPayType()) {
                return false;
            }
        }
        return basePayment.init(SdkBridge.getInstance().getContext());
    }

    public void setDefaultPayType(int payType) {
        this.defaultPayType = payType;
    }

    /**
     * If no default is set but a last pay type above 0 is known, the default is resolved from it
     * first. The market type is returned instead of the default when it is non-zero and the
     * default is below 10: with marketType 11, default 3 gives 11, while default 10 gives 10.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.lastPayType > 0) {
            setDefaultPayType(resolvePayType(this.lastPayType));
        }
        return (getMarketType() == 0 || this.defaultPayType >= 10) ? this.defaultPayType : getMarketType();
    }

    /**
     * Turns a mode into a pay type and keeps it only if that channel is available, else returns 0.
     * Modes 0 and 1 use the market pay type; 4 checks channel 5; 12 and 13 fall back to the market
     * pay type; 14 always gives 10 without checking; any other mode gives 0.
     */
    public int resolvePayType(int mode) {
        if (mode != 0 && 1 != mode) {
            if (2 == mode) {
                return isChannelAvailable(1) ? 1 : 0;
            } else {
                if (3 == mode) {
                    return isChannelAvailable(3) ? 3 : 0;
                } else {
                    if (4 == mode) {
                        return isChannelAvailable(5) ? 5 : 0;
                    } else {
                        if (5 == mode) {
                            return isChannelAvailable(6) ? 6 : 0;
                        } else {
                            if (6 == mode) {
                                return isChannelAvailable(7) ? 7 : 0;
                            } else {
                                if (8 == mode) {
                                    return isChannelAvailable(2) ? 2 : 0;
                                } else {
                                    if (10 == mode) {
                                        return isChannelAvailable(10) ? 10 : 0;
                                    } else {
                                        if (11 == mode) {
                                            return isChannelAvailable(11) ? 11 : 0;
                                        } else {
                                            if (12 == mode) {
                                                return isChannelAvailable(this.marketType) ? this.marketType : getMarketPayType();
                                            } else {
                                                if (13 == mode) {
                                                    return isChannelAvailable(13) ? 13 : getMarketPayType();
                                                } else {
                                                    if (14 == mode) {
                                                        return 10;
                                                    } else {
                                                        return 0;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return getMarketPayType();
    }

    public Context getContext() {
        return SdkBridge.getInstance().getContext();
    }

    /**
     * Once the state reaches 2, later calls are ignored, so 2 is final for the life of the
     * instance.
     */
    public void setPayState(int i) {
        if (this.payState != 2) {
            this.payState = i;
        }
    }

    /**
     * Logs each configured adapter and plugin class name, or a separate message for each empty
     * list.
     */
    public final void logPayConfig() {
        if (payAdapterNames.isEmpty()) {
            AppLog2.logDebugTrace(logTag, StringDecoder.decryptString(new byte[]{}, 58));
        } else {
            Iterator it = payAdapterNames.iterator();
            while (it.hasNext()) {
                AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 34) + ((String) it.next()));
            }
        }
        if (payPluginNames.isEmpty()) {
            AppLog2.logDebugTrace(logTag, StringDecoder.decryptString(new byte[]{}, 66));
            return;
        }
        Iterator it2 = payPluginNames.iterator();
        while (it2.hasNext()) {
            AppLog2.logDebugTrace(logTag, StringDecryptor.decryptString(new byte[]{}, 85) + ((String) it2.next()));
        }
    }

    public void addPaySubResultCallback(PaySubResultCallback paySubResultCallback) {
        if (paySubResultCallback != null) {
            this.paySubResultCallbacks.add(paySubResultCallback);
        }
    }

    /**
     * Null is ignored. A new callback flushes all pending orders to every registered callback and
     * then clears the queue. The queue only grows while no callbacks are registered, so the first
     * callback added receives the backlog.
     */
    public void addResultCallback(PayResultCallback payResultCallback) {
        if (payResultCallback != null) {
            this.resultCallbacks.add(payResultCallback);
            if (this.pendingOrders != null && this.pendingOrders.size() > 0) {
                for (OrderState pendingOrder : this.pendingOrders) {
                    notifyResultCallbacks(pendingOrder);
                }
                this.pendingOrders.clear();
            }
        }
    }

    /**
     * Null entries in the callback list are skipped.
     */
    public final void notifyResultCallbacks(OrderState orderState) {
        if (!this.resultCallbacks.isEmpty()) {
            for (PayResultCallback payResultCallback : this.resultCallbacks) {
                if (payResultCallback != null) {
                    payResultCallback.onPayCallback(orderState);
                }
            }
        }
    }

    /**
     * True if any channel has pay type 104, 106, 107 or 113; a null or empty list gives false.
     */
    public final boolean hasSpecialChannel(List<BasePayment> list) {
        if (!(list == null || list.size() == 0)) {
            for (int i = 0; i < list.size(); i++) {
                int payType = list.get(i).getPayType();
                if (payType == 104 || payType == 106 || payType == 107 || payType == 113) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns marketType only while that channel is available, otherwise 0.
     */
    public final int getMarketPayType() {
        return isChannelAvailable(this.marketType) ? this.marketType : 0;
    }

    /**
     * The first pay type outside {10, 11, 13} becomes the market type. With several such types,
     * HashMap iteration order decides which one wins. Otherwise 10 and 11 together give 13, either
     * one alone gives itself, and a map that holds only 13 gives 0; for example {a:10, b:11} gives
     * 13.
     */
    public final void updateMarketType() {
        if (this.channelPayTypes.isEmpty()) {
            this.marketType = 0;
            return;
        }
        for (String channel : this.channelPayTypes.keySet()) {
            Integer payType = this.channelPayTypes.get(channel);
            if (!(payType.intValue() == 13 || payType.intValue() == 11 || payType.intValue() == 10)) {
                this.marketType = payType.intValue();
                return;
            }
        }
        if (this.channelPayTypes.containsValue(Integer.valueOf(10)) && this.channelPayTypes.containsValue(Integer.valueOf(11))) {
            this.marketType = 13;
        } else if (this.channelPayTypes.containsValue(Integer.valueOf(11))) {
            this.marketType = 11;
        } else if (this.channelPayTypes.containsValue(Integer.valueOf(10))) {
            this.marketType = 10;
        } else {
            this.marketType = 0;
        }
    }

    /**
     * 0 counts as "not loaded", so a stored value of 0 is read again from PrefsStore on every
     * call.
     */
    public int getCachedPayType() {
        if (this.cachedPayType == 0) {
            this.cachedPayType = PrefsStore.getInt(StringDecryptor.decryptString(new byte[]{}, 50), 0);
        }
        return this.cachedPayType;
    }

    /**
     * The lists and the map are cleared first, so each call replaces the config instead of adding
     * to it. Each asset string is one XML document, and only the first element of each tag name is
     * read. Duplicate class names are skipped. A later file with the same channel name overwrites
     * the earlier pay type.
     */
    public final void loadPayConfig(Context context) {
        payAdapterNames.clear();
        payPluginNames.clear();
        this.channelPayTypes.clear();
        try {
            List configs = AssetCacheLoader.loadDirectory(context, HostConfig.getInstance().getHost(StringDecoder.decryptString(new byte[]{}, 67)));
            if (configs == null || configs.size() == 0) {
                AppLog2.logDebugTrace(logTag, StringDecoder.decryptString(new byte[]{}, 21));
                return;
            }
            AppLog2.logDebugTrace(logTag, StringDecoder.decryptString(new byte[]{}, 135) + configs.size());
            for (String xml : (List<String>) configs) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references are not expanded while parsing the asset XML.
                factory.setExpandEntityReferences(false);
                Element root = factory.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
                if (root == null) {
                    continue;
                }
                Element nameElement = (Element) root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 249)).item(0);
                if (!(nameElement == null || payAdapterNames.contains(nameElement.getTextContent()))) {
                    payAdapterNames.add(nameElement.getTextContent());
                }
                nameElement = (Element) root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 35)).item(0);
                if (!(nameElement == null || payPluginNames.contains(nameElement.getTextContent()))) {
                    payPluginNames.add(nameElement.getTextContent());
                }
                String channel;
                Element channelElement = (Element) root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 111)).item(0);
                if (channelElement != null) {
                    channel = channelElement.getTextContent();
                } else {
                    channel = "";
                }
                Element payTypeElement = (Element) root.getElementsByTagName(StringDecoder.decryptString(new byte[]{}, 141)).item(0);
                // A missing or empty pay-type element gives 1. Non-numeric text throws
                // NumberFormatException, which none of the catch clauses below handle, so it
                // leaves the method before logPayConfig.
                int payType = (payTypeElement == null || payTypeElement.getTextContent() == null || payTypeElement.getTextContent().length() <= 0) ? 1 : Integer.parseInt(payTypeElement.getTextContent());
                if (channel.length() > 0) {
                    this.channelPayTypes.put(channel, Integer.valueOf(payType));
                }
            }
        } catch (IOException e) {
            AppLog2.logDebug(this.logTag, StringDecryptor.decryptString(new byte[]{}, 212) + e.getMessage());
        } catch (ParserConfigurationException e) {
            AppLog2.logDebug(this.logTag, StringDecryptor.decryptString(new byte[]{}, 52) + e.getMessage());
        } catch (SAXException e) {
            AppLog2.logDebug(this.logTag, StringDecoder.decryptString(new byte[]{}, 147) + e.getMessage());
        }
        logPayConfig();
    }

    /**
     * A changed pay type is resolved on the TaskRunner and stored as the default only when it
     * differs from the current default. Separately, a non-empty config URL that differs from the
     * last one is downloaded into the app's files directory on the thread pool.
     */
    public void updatePayType(final int lastPayType) {
        if (this.lastPayType != lastPayType) {
            this.lastPayType = lastPayType;
            TaskRunner.execute(new Runnable() {
                public void run() {
                    int resolvePayType = PaymentCallbacks.this.resolvePayType(lastPayType);
                    if (resolvePayType != PaymentCallbacks.this.getDefaultPayType()) {
                        PaymentCallbacks.this.setDefaultPayType(resolvePayType);
                    }
                }
            });
        }
        String downloadUrl = ConfigStore.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 230));
        if (downloadUrl.length() > 0 && !this.lastDownloadUrl.equals(downloadUrl)) {
            this.lastDownloadUrl = downloadUrl;
            ThreadPoolManager.getInstance().executeNow(new Runnable() {
                public void run() {
                    PaymentCallbacks.this.downloadFile(PaymentCallbacks.this.getApplication().getFilesDir().getAbsolutePath(), downloadUrl);
                }
            });
        }
    }

    /**
     * The stored value is written unless it is non-zero and equal to payType; the in-memory cache
     * is updated in every case. Pay types 10 and 11 also trigger an OrderManager refresh.
     */
    public void savePayType(int payType) {
        int savedPayType = PrefsStore.getInt(StringDecoder.decryptString(new byte[]{}, 33), 0);
        if (savedPayType == 0 || savedPayType != payType) {
            PrefsStore.putInt(StringDecryptor.decryptString(new byte[]{}, 237), payType);
        }
        this.cachedPayType = payType;
        if (11 == payType || 10 == payType) {
            OrderManager.getInstance().refresh();
        }
    }

    /**
     * payOrder runs on the main handler after 4000 ms, while the callback dispatch runs at once on
     * the TaskRunner. With no result callbacks the order is queued in pendingOrders; either way
     * its parameters are reported to ChannelBridge.
     */
    public void submitOrder(final OrderState orderState) {
        AppLog2.logMessage(logTag, StringDecryptor.decryptString(new byte[]{}, 204));
        MainHandler.postDelayed3(new Runnable() {
            public void run() {
                PaymentCallbacks.this.payOrder(orderState);
            }
        }, 4000L);
        TaskRunner.execute(new Runnable() {
            public void run() {
                if (PaymentCallbacks.this.resultCallbacks == null || PaymentCallbacks.this.resultCallbacks.isEmpty()) {
                    PaymentCallbacks.this.pendingOrders.add(orderState);
                } else {
                    PaymentCallbacks.this.notifyResultCallbacks(orderState);
                }
                ChannelBridge.reportOrder(OrderState.toParamMap(orderState));
            }
        });
    }
}
