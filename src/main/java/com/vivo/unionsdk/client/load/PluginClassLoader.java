/*
 * A dex class loader that can send class lookups to a second loader, set through
 * setFallbackLoader. Names matching a decoded prefix go straight to that loader, and a failed
 * normal lookup is logged and retried there. Until a fallback is set, the prefix rule is skipped.
 */
package com.vivo.unionsdk.client.load;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.crypto.StringDecoder;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader loader) {
        fallbackLoader = loader;
    }

    // Classes under the given prefix, and classes this loader cannot load, come from the fallback loader
    @Override
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // The prefix rule also needs a non-empty name; everything else goes through the normal
        // parent-first dex lookup first.
        if (fallbackLoader != null && !TextUtils.isEmpty(className) &&
                className.startsWith(StringDecoder.decodeString(new byte[] {}, 20))) {
            return fallbackLoader.loadClass(className);
        }
        Class clazz;
        try {
            clazz = super.loadClass(className, resolve);
        } catch (Throwable t) {
            String log = StringDecoder.decodeString(new byte[] {}, 138) + className;
            LOG.d(StringDecoder.decodeString(new byte[] {}, 222), log);
            // Catching Throwable sends any failure to the fallback, not just
            // ClassNotFoundException, and the resolve flag is not passed on.
            clazz = fallbackLoader.loadClass(className);
        }
        return clazz;
    }

}
