/*
 * Holds one update configuration read from a string map. String fields default to empty text, and
 * the numeric fields are parsed from the mapped value or from a fallback string. The downloaded
 * and ready flags are not set by the constructor; callers set them later. UpdateDialogRunnable
 * sets downloaded after checking for a saved file and reads ready to pick a button label.
 */
package app.update.dialog;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class UpdateInfo {
    public String filePath;
    public String versionName;
    public String content;
    public String downloadUrl;
    public int versionCode;
    public int updateType;
    public int fileSize;
    public boolean downloaded;
    public boolean ready;
    public String md5;

    public UpdateInfo(HashMap<String, String> configInMap) {
        // A null map leaves every string null and every int 0.
        if (configInMap != null) {

            this.versionName = getValue(configInMap, StringDecoder.decryptString(new byte[]{}, 231), "");
            this.filePath = getValue(configInMap, StringDecoder.decryptString(new byte[]{}, 50), "");
            this.content = getValue(configInMap, StringDecoder.decryptString(new byte[]{}, 164), "");
            this.downloadUrl = getValue(configInMap, StringDecoder.decryptString(new byte[]{}, 227), "");
            this.md5 = getValue(configInMap, StringDecryptor.decryptString(new byte[]{}, 101), "");
            // Both the mapped value and the fallback go through parseInt. Non-numeric text throws
            // NumberFormatException out of the constructor.
            this.versionCode = Integer.parseInt(getValue(configInMap, StringDecoder.decryptString(new byte[]{}, 137), StringDecoder.decryptString(new byte[]{}, 142)));
            this.fileSize = Integer.parseInt(getValue(configInMap, StringDecoder.decryptString(new byte[]{}, 98), StringDecoder.decryptString(new byte[]{}, 128)));
            this.updateType = Integer.parseInt(getValue(configInMap, StringDecryptor.decryptString(new byte[]{}, 67), StringDecoder.decryptString(new byte[]{}, 139)));
        }
    }

    /**
     * The argument is ignored; no field stores a delay.
     */
    public void setDelay(long delay) {
        // 空实现
    }

    public final String getValue(HashMap<String, String> map, String key, String defaultV) {
        // The method tests containsKey rather than checking for null. A key mapped to null
        // therefore returns null, not defaultV. For example, {key: null} yields null.
        return map.containsKey(key) ? map.get(key) : defaultV;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getContent() {
        return this.content;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getUpdateType() {
        return this.updateType;
    }

    public String getMd5() {
        return md5;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    /**
     * UpdateDialogRunnable reads this when no downloaded file exists, to choose the left button
     * label.
     */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
