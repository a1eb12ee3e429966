/*
 * Manages a plugin package stored on disk. installPlugin checks it with isPluginValid, extracts
 * its native libraries under a per-plugin folder, and saves it as enabled in PluginInfoStore.
 * loadPlugin copies selected manifest meta-data into SdkInitManager config and builds a
 * PluginClassLoader over the package. deletePlugin removes the folder and the package file. Each
 * method builds the folder path from the app files directory, a string segment and
 * pluginName.hashCode().
 */
package com.vivo.unionsdk.plugin.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client.load.PluginClassLoader;
import com.vivo.unionsdk.client.load.SdkInitManager;
import com.vivo.unionsdk.plugin.model.PluginInfo;
import com.vivo.unionsdk.plugin.model.PluginInfoStore;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Iterator;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PluginLoader {

	public static boolean installPlugin(Context context, PluginInfo pluginInfo) {
		if (!isPluginValid(pluginInfo)) {
			return false;
		}

		try {
			// A plugin that is already enabled returns true without extracting its libraries
			// again; validation still runs first.
			if (pluginInfo.enabled) {
				return true;
			}
			String pluginDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 99) + pluginInfo.pluginName.hashCode();
			String libPath = pluginDir + StringDecryptor.decryptString(new byte[]{}, 186);
			NativeLibExtractor.extractNativeLibs(context, pluginInfo.filePath, libPath);

			// enabled is set and saved only after extraction returns without an exception. Any
			// Exception goes to CrashReporter and produces false.
			pluginInfo.enabled = true;
			PluginInfoStore.getInstance(context).save(pluginInfo);
			return true;
		} catch (Exception e) {
			CrashReporter.getInstance().report(e, false);
			return false;
		}
	}

	public static ClassLoader loadPlugin(Context context, PluginInfo pluginInfo) {
		// The manifest meta-data of the package file is read. Keys with one prefix are copied into
		// SdkInitManager config, and then the plugin path is stored under a fixed key.
		PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(pluginInfo.filePath, PackageManager.GET_META_DATA);
		Bundle metaData = packageArchiveInfo.applicationInfo.metaData;
		if (metaData != null) {
			Iterator<String> iterator = metaData.keySet().iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				if (!TextUtils.isEmpty(next) && next.startsWith(StringDecryptor.decryptString(new byte[]{}, 149))) {
					SdkInitManager.getInstance().putConfig(next, metaData.getString(next));
				}
			}
		}
		SdkInitManager.getInstance().putConfig(StringDecoder.decode(new byte[]{}, 20), pluginInfo.filePath);
		String pluginDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 58) + pluginInfo.pluginName.hashCode();
		String optDir = pluginDir + StringDecryptor.decryptString(new byte[]{}, 19);
		String libPath = pluginDir + StringDecoder.decode(new byte[]{}, 3);
		new File(libPath).mkdirs();
		// The parent loader is the one that loaded Context, and this SDK's own loader is set as
		// the fallback.
		PluginClassLoader pluginClassLoader = new PluginClassLoader(pluginInfo.filePath, libPath, optDir, Context.class.getClassLoader());
		pluginClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
		return pluginClassLoader;
	}

	public static void deletePlugin(Context context, PluginInfo pluginInfo) {
		String pluginDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 93) + pluginInfo.pluginName.hashCode();
		FileUtils.delete(new File(pluginDir));
		FileUtils.delete(new File(pluginInfo.filePath));
	}

	/**
	 * 验证插件合法性
	 *
	 * @param pluginInfo 插件信息
	 * @return true表示合法
	 */
	private static boolean isPluginValid(PluginInfo pluginInfo) {
		if (pluginInfo == null) {
			return false;
		}

		File plugFile = new File(pluginInfo.filePath);
		// Rejects the plugin unless priority is exactly 1 and versionCode is above 4771. For
		// example, priority 1 with 4772 passes, while 4771 fails.
		if (!(1 == pluginInfo.priority && 4771 < pluginInfo.versionCode)) {
			LOG.e(StringDecryptor.decryptString(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 233));
			return false;
		}
		String digest = FileUtils.digest(plugFile, StringDecryptor.decryptString(new byte[]{}, 132));
		// The file digest is compared with the pluginPackage field. TextUtils.equals treats two
		// nulls as equal.
		if (!TextUtils.equals(digest, pluginInfo.pluginPackage)) {
			String message = StringDecryptor.decryptString(new byte[]{}, 211) + pluginInfo.pluginPackage + StringDecryptor.decryptString(new byte[]{}, 184) + digest;
			LOG.e(StringDecoder.decode(new byte[]{}, 167), message);
			return false;
		}
		String sha256 = Helpers.getSignatureSha256(pluginInfo.filePath);
		// The SHA-256 of the package signature must equal one fixed value. Calling equals on the
		// constant keeps a null sha256 from throwing.
		if (!StringDecryptor.decryptString(new byte[]{}, 86).equals(sha256)) {
			String message = StringDecoder.decode(new byte[]{}, 255) + sha256;
			LOG.e(StringDecoder.decode(new byte[]{}, 155), message);
			return false;
		}
		return true;
	}
}
