package com.vivo.unionsdk.plugin.model.update;

import android.content.Context;

import com.vivo.unionsdk.plugin.model.update.info.ApkInfo;
import com.vivo.unionsdk.apk.install.ApkInstaller;
import com.vivo.unionsdk.apk.install.UpdateRequest;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 更新包的分发器：请求更新信息，并在 WiFi 环境下交给 {@link ApkInstaller} 下载安装。
 *
 * <p>流程：</p>
 * <ol>
 *   <li>{@link #checkForUpdates(Context)} 请求更新信息</li>
 *   <li>需要更新且处于 WiFi 环境时交给 {@link #dispatch(Context, ApkInfo)} 处理</li>
 * </ol>
 */
public class UpdateDispatcher {

    /**
     * 分发更新包给 {@link ApkInstaller} 处理。
     *
     * @param context 应用上下文
     * @param info    更新包信息
     */
    public static void dispatch(Context context, ApkInfo info) {
        installApk(context, info);
    }

    /**
     * 下载并安装更新包。
     *
     * @param context 应用上下文
     * @param info    更新包信息
     */
    private static void installApk(Context context, ApkInfo info) {
        ApkInstaller.downloadAndInstall(context, info);
    }

    /**
     * 检查插件更新。
     *
     * <p>网络请求有更新数据时，再根据 WiFi 环境决定是否直接安装：</p>
     * <ul>
     *   <li>WiFi → 直接下载并安装</li>
     * </ul>
     *
     * @param context 应用上下文
     */
    public static void checkForUpdates(final Context context) {
        UpdateRequest.requestUpdate(context, new UpdateRequest.UpdateCallback() {
            @Override
            public void onUpdateInfo(ApkInfo info) {
                if (null == info) {
                    LOG.d(
                        StringDecoder.decode(new byte[]{}, 253),
                        StringDecoder.decode(new byte[]{}, 43)
                    );
                    return;
                }

                // 网络请求有更新数据，再根据 wifi 环境决定是否下载安装
                String log = StringDecryptor.decryptString(new byte[]{}, 166) + info.packageName;
                LOG.d(
                    StringDecoder.decode(new byte[]{}, 188),
                    log
                );
                if (NetworkUnit.isWifiConnected(context)) {
                    // WiFi 环境下直接触发下载安装
                    LOG.d(
                        StringDecryptor.decryptString(new byte[]{}, 71),
                        StringDecoder.decode(new byte[]{}, 89)
                    );
                    dispatch(context, info);
                }
            }
        });
    }
}
