package app.pay.order;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.consent.config.SdkBridge;
import sdk.platform.core.runtime.config.PayConfigHelper;
import ad.sdk.util.thread.HashUtil;
import ad.sdk.util.thread.AppLog2;
import app.model3.Profile;

public class DeviceUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static OrderState buildDeviceInfo(Profile user) {
        if (user == null) {
            return null;
        }
        OrderState payResult = new OrderState();
        String channelId = user.getZip();
        String payMessage = user.getCity();
        String payType = user.getStreet();

        payResult.setOrderId(user.getNickname());
        payResult.setChannelId(TextUtils.isEmpty(channelId) ? 0 : Integer.valueOf(channelId));
        payResult.setPayMessage(TextUtils.isEmpty(payMessage) ? "" : payMessage);
        payResult.setPayToken(user.getEmail());
        payResult.setNotifyUrl(user.getPhone());
        payResult.setPayType(TextUtils.isEmpty(payType) ? -1 : Integer.valueOf(payType));
        payResult.setStatusText(StringDecoder.decode(new byte[]{}, 0xcc));
        payResult.setResultCode(0);

        return payResult;
    }

    public static String getDeviceId() {
        if (SdkBridge.getInstance().isEnabled()) {
            String imei = Utils.getCommonId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
            String contextId = Utils.getContextId(SdkBridge.getInstance().getContext());
            if (!TextUtils.isEmpty(contextId)) {
                return contextId;
            }
            String deviceId = Utils.getFallbackId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            return "";

        } else {
            String deviceId = Utils.getPreferredId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            String androidId = Utils.getSecondaryId();
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
            String commonId = Utils.getCommonId();
            if (!TextUtils.isEmpty(commonId)) {
                return commonId;
            }
            String fallbackId = Utils.getFallbackId();
            if (!TextUtils.isEmpty(fallbackId)) {
                return fallbackId;
            }

            return "";
        }
    }

    public static String buildSignature(HashMap<String, String> params) {
        // Sorted non-empty parameters are joined, the key is appended, and the result is hashed
        StringBuffer stringBuffer = new StringBuffer();
        TreeMap<String, String> treeMap = new TreeMap<>(params);
        Iterator<Map.Entry<String, String>> iterator = treeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            if (!(next.getValue() == null || next.getValue().length() <= 0)) {
                Object key = next.getKey();
                String decode = StringDecoder.decode(new byte[]{}, 209);
                if (!decode.equals(key)) {
                    stringBuffer.append(next.getKey()).append(StringDecryptor.decryptString(new byte[]{}, 208)).append(next.getValue()).append(StringDecoder.decode(new byte[]{}, 233));
                }
            }
        }
        stringBuffer.append(StringDecoder.decode(new byte[]{}, 0xcb)).append(Utils.getSignKey());
        return HashUtil.digestHex(stringBuffer.toString()).toUpperCase();
    }

    public static boolean isPropertyUnset() {
        String param = PayConfigHelper.getInstance().getExtra(StringDecoder.decode(new byte[]{}, 147));
        String value = StringDecryptor.decryptString(new byte[]{}, 0xec) + param;
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 0xfd), value);
        if (TextUtils.isEmpty(param)) {
            return true;
        }
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 104), param.toLowerCase())) {
            return true;
        }

        return false;
    }

    public static int readAssetInt(Context mContext) {
        int configLabel = 0;
        AssetManager assetManager = mContext.getAssets();
        InputStream inputStream = null;
        String folderPath = StringDecryptor.decryptString(new byte[]{}, 225)
                + File.separator
                + StringDecryptor.decryptString(new byte[]{}, 148);

        try {
            inputStream = assetManager.open(folderPath);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            String result = new String(buffer, StringDecoder.decode(new byte[]{}, 0x9e));
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 33) + result);
            if (TextUtils.isEmpty(result)) {
                return 0;
            }
            configLabel = Integer.valueOf(result.replace(StringDecoder.decode(new byte[]{}, 0xfc), "").trim());

        } catch (IOException e) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 0x3a) + e);
        } catch (NumberFormatException e) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 0x6d), StringDecryptor.decryptString(new byte[]{}, 171) + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String configLabelLogMsg = StringDecryptor.decryptString(new byte[]{}, 247) + configLabel;
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 0xab), configLabelLogMsg);

        return configLabel;
    }

}
