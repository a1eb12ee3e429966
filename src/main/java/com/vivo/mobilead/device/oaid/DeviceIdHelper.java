/*
 * Looks up two device identifiers, kept in the fields oaid and vaid, through a single process-wide
 * instance and caches them once they are non-empty. On a device whose manufacturer passes
 * isTargetManufacturer, the getters read the identifiers directly through IdProviderUtils. On any
 * other device they call initialize, which tries up to three sources in turn: VendorOaidReader on
 * the matching brand, MdidSdkHelper with a proxy listener, and OaidFetcher with the shared
 * callback. Those sources write the fields as they report, so a getter can return empty at first
 * and a value on a later call. Every lookup uses the context stored by setContext, which is null
 * until that is called.
 */
package com.vivo.mobilead.device.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.callback.OaidCallback;
import com.vivo.mobilead.device.callback.OaidFetcher;
import com.vivo.mobilead.device.provider.IdProviderUtils;
import com.vivo.mobilead.device.vendor.VendorOaidReader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import base.log.LogUtil;

public class DeviceIdHelper {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceIdHelper instance;

    private Context context;
    private String oaid;
    private String vaid;
    /**
     * -1 means not yet queried; queryType only ever yields 0, 1 or 2.
     */
    private int cachedQueryType = -1;

    private DeviceIdHelper() {
    }

    /**
     * Queries only on a matching manufacturer, so other devices always get -1; a result of 2 is
     * cached too and never retried.
     */
    public int getCachedQueryType() {
        if (cachedQueryType == -1 && isTargetManufacturer()) {
            cachedQueryType = queryType(context);
        }
        return cachedQueryType;
    }

    /**
     * Compares the support status with two fixed strings; a non-matching or null status, or any
     * exception, gives 2.
     */
    private int queryType(Context mContext) {
        try {
            String type = IdProviderUtils.getSupportStatus(mContext);
            if (StringDecoder.decode(new byte[]{}, 66).equals(type)) {
                return 1;
            } else if (StringDecoder.decode(new byte[]{}, 206).equals(type)) {
                return 0;
            }
            return 2;
        } catch (Exception e) {
        }
        return 2;
    }

    /**
     * A null context, or one with no application context, is ignored and the previous one is kept;
     * the context passed in is stored as it is, not its application context.
     */
    public void setContext(Context mContext) {
        if (mContext != null && mContext.getApplicationContext() != null) {
            context = mContext;
        }
    }

    /**
     * On the initialize path this returns oaid as it stands right after starting the lookup, which
     * may still be empty.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isTargetManufacturer()) {
                oaid = IdProviderUtils.getOaid(context);
            } else {
                initialize(context);
            }
        }
        return oaid;
    }

    /**
     * Off the matching manufacturer, only the MdidSdkHelper listener sets vaid, so it stays empty
     * if that step fails.
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetManufacturer()) {
                vaid = IdProviderUtils.getVaid(context);
            } else {
                initialize(context);
            }
        }
        return vaid;
    }

    public static DeviceIdHelper getInstance() {

        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    private boolean succeeded;
    private volatile boolean initializing = false; // 声明为volatile，防止出现指令重排 对其他线程可见

    /**
     * onSuccess stores the reported oaid; onFailure is the one place initializing is cleared,
     * which lets a later initialize try again.
     */
    private OaidCallback callback = new OaidCallback() {
        @Override
        public void onSuccess(String oaid) {
            succeeded = true;
            DeviceIdHelper.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception e) {
            succeeded = false;
            initializing = false;
        }
    };

    public void initialize(Context context) {
        try {
            // Once set, the flag stays true after success or after the early return below, so
            // later calls do nothing.
            if (initializing) return; // 标记位，正在初始化
            initializing = true; // 开始初始化

            // 业务逻辑初始化，API 23 的设备不做处理
            if (Build.VERSION.SDK_INT != 23) {
                // If the reader yields a non-empty oaid, initialize returns here and skips both
                // later sources.
                if (isTargetBrand()) {
                    try {
                        // Class.forName throws when the class is absent, which skips the reader;
                        // the catch keeps that from stopping the fallbacks.
                        Class.forName(StringDecryptor.decryptString(new byte[]{}, 111));
                        oaid = VendorOaidReader.getOaid(context);
                    } catch (Throwable t) {
                    }
                    if (!TextUtils.isEmpty(oaid)) {
                        return;
                    }
                }
                // Any of the three class checks failing skips InitSdk and logs an error, but
                // OaidFetcher below still runs.
                try {
                    Class.forName(StringDecoder.decode(new byte[]{}, 60));
                    Class.forName(StringDecryptor.decryptString(new byte[]{}, 208));
                    Class.forName(StringDecryptor.decryptString(new byte[]{}, 149));
                    // 通过动态代理实现回调接口，从参数中取出 IdSupplier
                    MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // The supplier may arrive as the only argument or as the second of
                            // two; any other arity is ignored.
                            if (args != null) {
                                if (args.length == 1) {
                                    handleSupplier(args[0]);
                                } else if (args.length == 2) {
                                    handleSupplier(args[1]);
                                }
                            }
                            return null;
                        }

                        // Both getters run in one try, so if getVAID throws, the new oaid is
                        // already stored while vaid stays unchanged.
                        private void handleSupplier(Object arg) {
                            if (arg instanceof IdSupplier) {
                                IdSupplier supplier = (IdSupplier) arg;
                                try {
                                    oaid = supplier.getOAID();
                                    vaid = supplier.getVAID();
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }));
                } catch (Throwable e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 212));
                }
                // Runs whether or not the SDK step worked; both it and the listener can write
                // oaid, and the later write wins.
                OaidFetcher.fetch(context, callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Case-insensitive exact match against Build.BRAND.
     */
    private static boolean isTargetBrand() {
        return StringDecoder.decode(new byte[]{}, 59).equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isTargetManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) return false;
        // Lowercases with the default locale, then accepts either a substring match or a prefix
        // match.
        return manufacturer.toLowerCase().contains(StringDecryptor.decryptString(new byte[]{}, 158)) || manufacturer.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 16));
    }
}
