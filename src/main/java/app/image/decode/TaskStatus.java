/*
 * Maps task status codes to done or failed and checks whether a deadline on the
 * SystemClock.elapsedRealtime clock has passed.
 */
package app.image.decode;

import android.os.SystemClock;

import app.crypto.StringDecryptor;
import app.image.log.Log;
import app.image.task.Task;

import java.util.concurrent.ConcurrentHashMap;

public class TaskStatus {
	/**
	 * task status list
	 */
	private static final int DOWNLOADED = 3;
	private static final int DOWNLOAD_FAILED = 46;

	private static ConcurrentHashMap<Long, Integer> activeTasks = new ConcurrentHashMap<Long, Integer>();

	public static int getDefaultValue() {
		return 1;
	}

	public static boolean isStatusDone(int taskStatus) {
		return taskStatus == TaskStatus.DOWNLOADED;
	}

	/**
	 * Done is read from getState, while failed is read from getStatusCode.
	 */
	public static boolean isTaskDone(Task task) {
		if (task == null) {
			return false;
		}
		return isStatusDone(task.getState());
	}

	public static boolean isStatusFailed(int taskStatus) {
		return taskStatus == TaskStatus.DOWNLOAD_FAILED;
	}

	public static boolean isTaskFailed(Task task) {
		if (task == null) {
			return false;
		}
		return isStatusFailed(task.getStatusCode());
	}

	/**
	 * Returns true only for a positive expiredTime that is already behind elapsed realtime, so
	 * zero or a negative value never expires. Example: 3,725,000 ms past the deadline logs 1 hour,
	 * 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds.
	 */
	public static boolean isExpired(long expiredTime) {
		long clockTime = SystemClock.elapsedRealtime();
		if (clockTime > expiredTime && expiredTime > 0) {
			long expiredInterval = clockTime - expiredTime;
			long expiredHoures = expiredInterval / 1000 / 3600;
			long expiredMinutes = expiredInterval / 1000 / 60;
			Log.logInfo(String.format(StringDecryptor.decrypt(new byte[]{},169), clockTime,
					expiredTime, expiredHoures, expiredMinutes % 60, expiredInterval / 1000 % 60));
			return true;
		}
		return false;
	}
}
