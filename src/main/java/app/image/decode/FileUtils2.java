/*
 * Helpers for file I/O and cache locations used by image decoding. They read and write bytes or
 * UTF-8 text, move files, and check whether a file is a zip. Cache directories nest in a chain:
 * getRootCacheDir picks external or internal app cache, getBaseCacheDir sits under it, and
 * getCacheSubDir and getTempDir sit under base, each created on demand. touchCacheFile and
 * getValidCacheFile look up entries in those directories and refresh their modification times.
 * Write helpers come in two kinds: throwing ones and "Quietly" ones that report failure as a
 * boolean.
 */
package app.image.decode;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.main.base.view.image.common.AppContextHolder;
import app.image.log.Log;
import app.image.util.Encodings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/** 文件方面的工具类 */
public class FileUtils2 {
	public static final String LOG_TAG = StringDecryptor.decrypt(new byte[]{},141);

	/**
	 * Copies the stream into outputFile and returns true only when the loop reaches end of stream.
	 * Both streams are closed in every case, so the caller hands over ownership of input.
	 */
	public static boolean copyStreamToFile(InputStream input, File outputFile) {
		if (input == null || outputFile == null) {
			return false;
		}
		OutputStream output = null;
		boolean success = false;
		try {
			File parent = outputFile.getParentFile();
			// A null parent means a bare relative name. Otherwise the copy starts only if the
			// directory exists or mkdirs creates it; if not, the method returns false without
			// opening the output.
			if ((parent == null) || parent.exists() || parent.mkdirs()) {
				output = new FileOutputStream(outputFile);
				byte[] buffer = new byte[16384];
				int len = 0;
				while ((len = input.read(buffer)) > 0) {
					output.write(buffer, 0, len);
				}
				success = true;
			}
		} catch (Throwable t) {
			// Any error, including one thrown mid-copy, is logged with the target path and leaves
			// success false.
			Log.logDebug(String.format(StringDecoder.decode(new byte[]{},64),
					outputFile.getAbsolutePath()));
		} finally {
			closeInputQuietly(input);
			closeOutputQuietly(output);
		}
		return success;
	}

	/**
	 * 读取文件数据，并以字节数组返回
	 * 
	 * @return 字节数组
	 */
	public static byte[] readBytes(File f) {
		// Returns null when f is null, missing, or an IOException occurs. The buffer is sized from
		// available() and filled by a single read.
		byte[] data = null;
		FileInputStream fis = null;
		if (f != null && f.exists()) {
			try {
				fis = new FileInputStream(f);
				data = new byte[fis.available()];
				fis.read(data);
			} catch (IOException e) {
				return null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return data;
	}

	/**
	 * 把字节数组写入到 f 文件中
	 * 
	 * @param f 导出文件
	 * @param data 二进制数据
	 */
	public static void writeBytes(File f, byte[] data) throws Exception {
		// Null or empty data returns early, so an existing file is left as it was rather than
		// truncated.
		if ((f == null) || (data == null) || (data.length == 0)) {
			return;
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(f));
			bos.write(data);
			bos.flush();
		} finally {
			if (bos != null) {
				bos.close();
			}
		}
	}

	/**
	 * 直接写入文件，如果文件已存在会覆盖写（重命名后）。
	 */
	public static void writeBytesAtomic(File f, byte[] data) throws Exception {
		// Writes data to f, creating parent directories first.
		if ((f == null) || (data == null) || (data.length == 0)) {
			return;
		}

		File parent = f.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}

		// When f already exists, data goes to a sibling temp file named from f's name, the current
		// thread's name and nanoTime, so concurrent writers get distinct temp files. That temp
		// file is then renamed over f.
		if (f.exists()) {
			File tmp = new File(parent, f.getName() + StringDecryptor.decrypt(new byte[]{},227) + Thread.currentThread().getName()
					+ StringDecoder.decode(new byte[]{},184) + System.nanoTime());
			writeBytes(tmp, data);
			tmp.renameTo(f);
		} else {
			writeBytes(f, data);
		}
	}

	/**
	 * 把字符串写入到 f 文件中
	 * 
	 * @param f 导出文件
	 * @param text 文本数据
	 */
	public static void writeString(File f, String text) throws Exception {
		// Empty text writes nothing, which keeps the same rule as writeBytesAtomic.
		if (f == null || TextUtils.isEmpty(text)) {
			return;
		}

		writeBytesAtomic(f, text.getBytes(Encodings.UTF_8));
	}

	/**
	 * 把字节数组写入到 f 文件中
	 * 
	 * @param f 导出文件
	 * @param data 二进制数据
	 */
	public static boolean writeBytesQuietly(File f, byte[] data) {
		// Unlike writeBytes, an empty array is accepted here and leaves f at zero length. An
		// IOException gives false instead of propagating.
		if ((f == null) || (data == null)) {
			return false;
		}

		try {
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(data);
			fos.flush();
			fos.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 把字符串写入到 f 文件中
	 * 
	 * @param f 导出文件
	 * @param text 文本数据
	 */
	public static boolean writeStringQuietly(File f, String text) {
		// Null file or empty text returns false without touching the file.
		if (f == null || TextUtils.isEmpty(text)) {
			return false;
		}

		return writeBytesQuietly(f, text.getBytes(Encodings.UTF_8));
	}

	/**
	 * 读取文件数据，并以字符串返回
	 * 
	 * @return 字符串对象
	 */
	public static String readString(File f) {
		// A null from readBytes (missing file or read error) passes through as null.
		byte[] data = readBytes(f);
		if (data != null) {
			return new String(data, Encodings.UTF_8);
		}
		return null;
	}

	/**
	 * 把 src 文件移动到 dstFile 路径。
	 */
	public static boolean moveFile(File src, File dstFile) {
		if (src == null || dstFile == null || !src.exists()) {
			return false;
		}

		// A rename is tried first. If it fails, for example across filesystems, the file is copied
		// with copyStreamToFile, which also closes the input stream.
		if (src.renameTo(dstFile)) {
			return true;
		}

		try {
			return copyStreamToFile(new FileInputStream(src), dstFile);
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	public static File getRootCacheDir() {
		// Uses the external cache directory and falls back to the internal one when external
		// storage returns null.
		File ret = AppContextHolder.getInstance().getContext().getApplicationContext().getExternalCacheDir();
		File inner = AppContextHolder.getInstance().getContext().getApplicationContext().getCacheDir();
		if (ret == null) {
			return inner;
		} else {
			return ret;
		}
	}

	public static File getBaseCacheDir() {
		// The mkdirs result is not checked, so callers may get a path that does not exist yet.
		File ret = new File(FileUtils2.getRootCacheDir(), StringDecryptor.decrypt(new byte[]{},116));

		if (!ret.exists()) {
			ret.mkdirs();
		}

		return ret;
	}

	/**
	 * 获得基础缓存目录下的子目录，不存在时创建
	 */
	public static File getCacheSubDir() {
		// Builds on the base directory; the mkdirs call below creates the subdirectory when it is
		// missing.
		File base = FileUtils2.getBaseCacheDir();
		if (base == null) {
			return null;
		}

		File ret = new File(base, StringDecoder.decode(new byte[]{},243));

		if (!ret.exists()) {
			ret.mkdirs();
		}

		return ret;
	}

	public static File getTempDir() {
		File ret = new File(FileUtils2.getBaseCacheDir(), StringDecoder.decode(new byte[]{},234));

		if (!ret.exists()) {
			ret.mkdirs();
		}

		return ret;
	}

	/**
	 * 获得私有目录
	 */
	public static File getPrivateDir() {
		// Context.getDir creates the private directory if it is absent.
		File ret = AppContextHolder.getInstance().getContext().getDir(StringDecryptor.decrypt(new byte[]{},241),
				Context.MODE_PRIVATE);
		return ret;
	}

	/**
	 * 获得内部缓存目录下的子目录
	 */
	public static File getCodeCacheDir() {
		// This directory sits in the internal cache, and unlike the other getters it is not
		// created here.
		File ret = new File(AppContextHolder.getInstance().getContext().getCacheDir(), StringDecoder.decode(new byte[]{},89));
		return ret;
	}

	public static File getResourceDir() {
		File ret = new File(FileUtils2.getPrivateDir(), StringDecryptor.decrypt(new byte[]{},206));
		if (!ret.exists()) {
			ret.mkdirs();
		}
		return ret;
	}

	/**
	 * toCacheKey and toFileKey use the same hash call, so both give the same key for a URL.
	 */
	public static String toCacheKey(String url) {
		return HashUtil.md5String(url);
	}

	public static String toFileKey(String url) {
		return HashUtil.md5String(url);
	}

	/**
	 * The argument is used directly as the file name, with no hashing. The result is null for
	 * empty input, a missing directory, or an exception.
	 */
	public static File touchCacheFile(String url) {
		try {
			File base = FileUtils2.getCacheSubDir();
			if (TextUtils.isEmpty(url) || base == null || (!base.exists())) {
				return null;
			}

			File ret = new File(base, url);
			// The file is returned even when it does not exist; only an existing file gets its
			// modification time bumped to now.
			if (ret.exists()) {
				long now = System.currentTimeMillis();
				ret.setLastModified(now);
			}
			return ret;
		} catch (Exception e) {
			Logger.logError(LOG_TAG, StringDecryptor.decrypt(new byte[]{},0), e);
		}

		return null;
	}

	/**
	 * 仅当标记文件与缓存文件都存在时返回缓存文件；只有标记文件时删除标记文件
	 */
	public static File getValidCacheFile(String url) {
		// Looks up the hashed key in the temp directory. A cache file counts as valid only when
		// its marker file (key plus suffix) also exists. When both exist, both timestamps are
		// refreshed and the cache file is returned. A marker without a cache file is deleted and
		// null is returned. With no marker, the result is null even if the cache file exists.
		try {
			File base = FileUtils2.getTempDir();
			String fileKey = toCacheKey(url);
			File ret = null;
			if (TextUtils.isEmpty(fileKey) == false) {
				File markerFile = new File(base, fileKey + StringDecryptor.decrypt(new byte[]{},216));
				File cacheFile = new File(base, fileKey);
				if (markerFile.exists()) {
					if (cacheFile.exists()) {
						cacheFile.setLastModified(System.currentTimeMillis());
						markerFile.setLastModified(System.currentTimeMillis());
						ret = cacheFile;

						Logger.logFormat(LOG_TAG, StringDecoder.decode(new byte[]{},239),
								cacheFile.getName());
					} else {
						markerFile.delete();
					}
				}
			}

			return ret;
		} catch (Exception e) {
			Logger.logError(LOG_TAG, StringDecryptor.decrypt(new byte[]{},39), e);
		}
		return null;
	}

	/**
	 * These close helpers swallow every exception, so cleanup in finally blocks cannot hide the
	 * main result.
	 */
	public static void closeInputQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public static void closeOutputQuietly(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 检查文件是否是合法 zip
	 */
	public static boolean isValidZip(File f) {
		// Opening a ZipFile parses the archive's central directory. An unreadable, non-zip or null
		// file throws and yields false.
		try {
			ZipFile zipFile = new ZipFile(f);
			zipFile.close();
			return true;
		} catch (Exception e) {
			// 非合法zip 运行到这
		}
		return false;
	}
}
