/*
 * Keeps plugin instances in one process-wide list: register appends to it, and startAll walks it
 * in that order. The single instance is created when InstanceHolder is first initialised, on the
 * first getInstance call. Nothing is ever removed.
 */
package com.vivo.unionsdk.plugin.loader2;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 插件注册表，使用单例模式管理所有已加载的插件实例。
 */
public class PluginRegistry {

    /**
     * Duplicates are kept, so the same instance registered twice is started twice.
     */
    private List<Plugin> plugins = new ArrayList<Plugin>();

    /**
     * 静态内部类实现的单例 Holder。
     */
    public static class InstanceHolder {
        private static final PluginRegistry INSTANCE = new PluginRegistry();

        public static PluginRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static PluginRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取已注册的所有插件列表。
     */
    public List<Plugin> getPlugins() {
        // Returns the live list rather than a copy, so changes made through it affect later
        // startAll calls.
        return plugins;
    }

    private PluginRegistry() {
    }

    /**
     * 注册一个插件实例。
     *
     * @param plugin 待注册的插件
     */
    public void register(Plugin plugin) {
        plugins.add(plugin);
    }

    /**
     * 依次启动所有已注册的插件，单个插件异常不影响其他插件。
     *
     * @param context 传递给插件的上下文
     */
    public void startAll(Context context) {
        for (Plugin plugin : plugins) {
            try {
                // Catching Throwable rather than Exception keeps errors such as linkage failures
                // in one plugin from stopping the loop.
                plugin.start(context);
            } catch (Throwable t) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 114),
                        StringDecoder.decode(new byte[]{}, 102), t);
                CrashReporter.getInstance().report(t, false);
            }
        }
    }
}
