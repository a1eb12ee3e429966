/*
 * Checks a server for a newer update package and passes it to the caller only when it is worth
 * installing. requestUpdate gathers device, network and installed-plugin details into a string
 * map. It then gives DataLoader a parser that turns the JSON reply into an ApkInfo and a load
 * callback that filters that result. The filter reads the installed plugin version and the skip
 * list from PluginInfoStore at the moment the reply arrives. UpdateCallback.onUpdateInfo is
 * reached only on a successful load that passes every check; failures are only logged.
 */
package com.vivo.unionsdk.apk.install;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.plugin.model.PluginInfo;
import com.vivo.unionsdk.plugin.model.PluginInfoStore;
import com.vivo.unionsdk.plugin.model.update.info.ApkInfo;
import com.vivo.unionsdk.report.ReportManager;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * 查询更新信息。
 *
 * <p>该请求封装了：</p>
 * <ul>
 *   <li>通过 {@link DataLoader} 进行网络调用</li>
 *   <li>调用 {@link JsonParser} 解析 JSON 响应</li>
 *   <li>版本比较和跳过版本逻辑</li>
 *   <li>通过 {@link UpdateCallback} 分发结果</li>
 * </ul>
 *
 * <p>请求参数包含设备信息、网络类型和本地插件版本等。</p>
 */
public class UpdateRequest {

    /**
     * 发起更新检查请求。
     *
     * <p>流程：</p>
     * <ol>
     *   <li>组装请求参数（版本号、设备信息等）</li>
     *   <li>调用 {@link DataLoader#load} 发起请求</li>
     *   <li>解析响应 JSON 为 {@link ApkInfo}</li>
     *   <li>与本地版本比较，过滤已跳过的版本</li>
     *   <li>通过 {@link UpdateCallback#onUpdateInfo} 分发最终结果</li>
     * </ol>
     *
     * @param context        调用方上下文
     * @param updateCallback 接收更新结果的回调
     */
    public static void requestUpdate(final Context context,
                                     final UpdateCallback updateCallback) {
        // 1. 准备请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        String uniqueId = ReportManager.getInstance(context).getUniqueId();
        params.put(StringDecryptor.decryptString(new byte[]{}, 139), uniqueId);
        String model = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 32), model);
        String manufacturer = StringDecoder.decode(new byte[]{}, 26);
        params.put(StringDecryptor.decryptString(new byte[]{}, 131), manufacturer);
        String osVersion = Build.VERSION.RELEASE;
        params.put(StringDecryptor.decryptString(new byte[]{}, 194), osVersion);
        // Every value in params is a string, so numeric values such as the SDK level are converted
        // with String.valueOf before being put.
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecryptor.decryptString(new byte[]{}, 199), sdkInt);
        String networkType = NetworkUnit.getConnectionType(context);
        params.put(StringDecryptor.decryptString(new byte[]{}, 103), networkType);
        // The platform value is a fixed constant sent with every request, not something read from
        // the device.
        String platform = String.valueOf(4771);
        params.put(StringDecryptor.decryptString(new byte[]{}, 104), platform);

        PluginInfo info = PluginInfoStore.getInstance(context).getPluginInfo();
        // With no stored plugin info the reported version is 0, and the version check in the
        // success callback is then skipped entirely.
        String version = String.valueOf(info == null ? 0 : info.versionCode);
        params.put(StringDecryptor.decryptString(new byte[]{}, 211), version);

        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                // The cast relies on the parser below always returning an ApkInfo, including the
                // empty one it builds for a null response.
                ApkInfo updateInfo = (ApkInfo) dataResponse;
                // A reply is dropped unless it is strictly newer. For example, local 12 against
                // remote 12 returns here, while remote 13 goes on. A null response parses to
                // versionCode 0, so with any installed plugin it also ends here.
                if (info != null && info.versionCode >= updateInfo.versionCode) {
                    LOG.d(
                        StringDecoder.decode(new byte[]{}, 132),
                        StringDecoder.decode(new byte[]{}, 23)
                    );
                    return;
                }
                // 本地已标记跳过的更新包不再分发
                if (PluginInfoStore.getInstance(context).isSkipped(
                    updateInfo.packageName)) {
                    String log = StringDecoder.decode(new byte[]{}, 142)
                        + updateInfo.packageName;
                    LOG.d(
                        StringDecryptor.decryptString(new byte[]{}, 76),
                        log
                    );
                    return;
                }
                // Only a reply that the server flags as needing an update reaches updateCallback;
                // otherwise the result is just logged and the caller hears nothing.
                if (updateInfo.needUpdate) {
                    updateCallback.onUpdateInfo(updateInfo);
                } else {
                    LOG.d(
                        StringDecryptor.decryptString(new byte[]{}, 193),
                        StringDecryptor.decryptString(new byte[]{}, 194)
                    );
                }
            }

            @Override
            public void onDataLoadFailed(RequestError requestError) {
                // The RequestError is not inspected and updateCallback is not invoked, so the
                // caller gets no signal for a failed load.
                LOG.e(
                    StringDecoder.decode(new byte[]{}, 188),
                    StringDecryptor.decryptString(new byte[]{}, 165)
                );
            }
        };

        DataParser parser = new DataParser() {

            @Override
            public DataResponse parseData(JSONObject response) {
                ApkInfo updateInfo = new ApkInfo();
                // A null body yields needUpdate false with default fields, so it can never reach
                // updateCallback.
                if (null == response) {
                    updateInfo.needUpdate = false;
                    return updateInfo;
                }

                updateInfo.needUpdate = JsonParser.getBoolean(response,
                    StringDecryptor.decryptString(new byte[]{}, 162));
                // 解析安装包信息
                updateInfo.packageName = JsonParser.getString(response,
                    StringDecoder.decode(new byte[]{}, 192));
                updateInfo.versionCode = JsonParser.getInt(response,
                    StringDecoder.decode(new byte[]{}, 109));
                updateInfo.downloadUrl = JsonParser.getString(response,
                    StringDecoder.decode(new byte[]{}, 207));
                JsonParser.getLong(response,
                    StringDecryptor.decryptString(new byte[]{}, 59));
                updateInfo.checksum = JsonParser.getString(response,
                    StringDecoder.decode(new byte[]{}, 229));
                return updateInfo;
            }
        };

        // The request goes out with the assembled params; results come back only through
        // loadCallback, after the parser has run.
        DataLoader.load(StringDecryptor.decryptString(new byte[]{}, 106), params,
                loadCallback, parser);
    }

    /**
     * 更新请求结果回调接口。
     */
    public interface UpdateCallback {
        /**
         * 分发需要更新时解析得到的更新信息。
         *
         * @param info 服务端返回的更新信息
         */
        void onUpdateInfo(ApkInfo info);
    }
}
