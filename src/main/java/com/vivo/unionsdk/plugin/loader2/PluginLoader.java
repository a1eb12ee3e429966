/*
 * Reads plugin class names from a string map, instantiates each by reflection and registers it
 * with the PluginRegistry singleton, then starts everything in that registry. Only keys with a
 * fixed prefix and a non-empty value are used. A class that fails to load is logged, reported and
 * skipped. startAll runs even when nothing matched, and it starts every plugin in the registry,
 * including any registered by earlier calls.
 */
package com.vivo.unionsdk.plugin.loader2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 插件加载器，负责 Plugin 的注册和启动逻辑。
 *
 * <p>插件类通过 {@link java.lang.Class#forName(String)} 反射加载并实例化。</p>
 */
public class PluginLoader {

    /**
     * 遍历键值映射，过滤并实例化 Plugin 实现，交给 {@link PluginRegistry} 注册后统一 {@code start}。
     *
     * @param context 传给各 Plugin#start 的上下文
     * @param metaData 键值映射，键以约定前缀开头的项的值为插件的全限定类名
     */
    public static void loadPlugins(Context context, Map<String, String> metaData) {
        // Registration order, and so start order, follows the map's key iteration order.
        for (String key : metaData.keySet()) {
            // 只处理以约定前缀开头的键，忽略其他无关项
            if (!TextUtils.isEmpty(key)
                    && key.startsWith(StringDecoder.decode(new byte[]{}, 172))) {
                String className = metaData.get(key);
                if (TextUtils.isEmpty(className)) {
                    continue;
                }
                try {
                    // 反射创建插件实例
                    Class<?> clz = Class.forName(className);
                    // newInstance needs an accessible no-argument constructor. A class that is not
                    // a Plugin fails this cast with ClassCastException, which the catch below
                    // handles like a missing class.
                    Plugin plugin = (Plugin) clz.newInstance();
                    PluginRegistry.getInstance().register(plugin);
                } catch (Exception e) {
                    // 单个插件失败不影响其他插件继续加载
                    String builder = StringDecryptor.decryptString(new byte[]{}, 107)
                        + className
                        + StringDecoder.decode(new byte[]{}, 103);
                    LOG.e(StringDecoder.decode(new byte[]{}, 230), builder, e);
                    CrashReporter.getInstance().report(e, false);
                }
            }
        }
        // 所有插件注册完毕后统一启动（调用各插件的 start 回调）
        PluginRegistry.getInstance().startAll(context);
    }
}
