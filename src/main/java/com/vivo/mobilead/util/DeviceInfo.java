package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.vivo.mobilead.device.oaid.DeviceIdHelper;

import java.security.MessageDigest;
import java.util.Locale;

/** The phone as a request describes it: screen, model, network, carrier, ids, user agent, locale. */
public class DeviceInfo {

    private static volatile DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** The phone seen through the context's application. */
    public static synchronized DeviceInfo getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DeviceInfo(app);
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    /** The status bar's height in px, 0 when the system names none. */
    public int getHeightInfo() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getNetType() {
        return NetworkUtil.getNetworkType(context);
    }

    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    public String getOaid() {
        return DeviceIdHelper.getInstance().getOaid();
    }

    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public String getLocale() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The device's id as the app keeps it (IMEI, else the Android id, else an id made once). */
    public String getDeviceId() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getDeviceId();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 1 while the screen is on, else 0. */
    public int getMonitorState() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive() ? 1 : 0;
    }

    /** The MD5 of the app's first signing certificate, in hex; "" when it can't be read. */
    public String getAppSign() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
