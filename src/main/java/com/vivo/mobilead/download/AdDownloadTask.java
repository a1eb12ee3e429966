/*
 * Drives one ad app's download-and-install lifecycle. It turns user taps into start, pause or
 * resume requests to the download manager, keeps a numeric download status and an install stage,
 * and pushes label changes to every attached install button on the main thread. Once a finished
 * file passes cache validation, it can launch the system installer. A 3000 ms poll then ends the
 * install wait, and a 600000 ms expiry checks whether the package appeared. Failed downloads are
 * retried every 15000 ms up to four times, after which the task gives up, clears its buttons and
 * drops its record; every report carries one session id made at construction.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;
import androidx.core.content.FileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.DownloadSwitchManager;
import com.vivo.mobilead.unified.base.view.InstallButtonView;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.UniqueIdUtils;
import com.vivo.ic.dm.thread.BackgroundExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdDownloadTask {
    /**
     * Number of timeout-driven restarts allowed. The counter is incremented before the comparison,
     * so runs 1 through 4 restart and the fifth run gives up.
     */
    private static final int RETRY_LIMIT = 4;
    /**
     * Delay before the single poll that ends the install wait.
     */
    private static final int INSTALL_CHECK_INTERVAL_MS = 3000;
    /**
     * Delay of ten minutes before the expiry task checks whether the package got installed.
     */
    private static final int INSTALL_TIMEOUT_MS = 600000;

    private AdItem adModel;
    private String appTitle;
    private String appPackage;
    private String appIconUrl;
    private String downloadUrl;
    /**
     * Copy-on-write lets the main-thread loops that relabel buttons iterate while other threads
     * add, remove or clear views without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<InstallButtonView> adViews = new CopyOnWriteArrayList<>();
    /**
     * Counts consecutive timeout retries; cancelDownload sets it back to 0.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * Id returned by DownloadManager. Pause and resume treat values of 1 or less as unknown and
     * look the id up again, while startDownload treats -1 as no existing download.
     */
    private long downloadId;
    // 0: 未安装 1: 安装中 2: 已安装
    private int downloadType = 0;
    /**
     * Starts at 1, which isNotStarted and onUserAction treat as idle. Afterwards it holds
     * download-manager status codes, or 200 once installing.
     */
    private int downloadStatus = 1;
    /**
     * Overwritten by onUserAction with the tap type and passed to the start and resume reports.
     */
    private int reportType = 9;
    private int reportSource = 1;

    /**
     * These pending flags stop repeated taps from issuing duplicate requests. onUserAction sets
     * them and only setStatusAndRefresh clears them.
     */
    private final AtomicBoolean pendingResume = new AtomicBoolean(false);
    private final AtomicBoolean pendingPause = new AtomicBoolean(false);
    private final AtomicBoolean pendingStart = new AtomicBoolean(false);
    /**
     * Each reported flag turns its report method into a no-op after the first call.
     */
    private volatile boolean reportedStart = false;
    private volatile boolean reportedFailure = false;
    private volatile boolean reportedInstall = false;

    // 是否已触发过安装
    private boolean alreadyChecked = false;

    // Flag indicating whether we're waiting for installation to complete
    private boolean installWaiting = false;
    // Flag indicating whether the installed result has been reported
    private boolean installCallback = false;
    /**
     * Generated once per task and attached to reports so the events of one download can be
     * matched.
     */
    private String sessionId;
    /**
     * Runs 15000 ms after startDownloadWithStatus marks a failure. Example: the first failure
     * takes the counter from 0 to 1, which is within the limit, so the download is enqueued again.
     * A fifth consecutive failure takes it to 5, so the buttons get the failure label, a toast
     * names the app, the status returns to 1, and the download, views and record are discarded.
     */
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (getRetryCounter(AdDownloadTask.this).incrementAndGet() <= RETRY_LIMIT) {
                restartDownload();
            } else {
                BackgroundExecutor.postToMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                        for (InstallButtonView view : views) {
                            view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 242));
                        }

                        showToast(getAppTitle(AdDownloadTask.this));
                    }
                });
                // Status 1 makes the next tap on a re-attached button start from scratch in
                // onUserAction.
                setStatus(AdDownloadTask.this, 1);
                // This also resets the retry counter to 0, so a later failure starts a new round
                // of retries.
                cancelDownload();
                getAdViews(AdDownloadTask.this).clear();
                DownloadRecordManager.getInstance().removeRecord(getDownloadUrl(AdDownloadTask.this));
            }
        }
    };
    /**
     * Both nested runnables hold the task through a weak reference, so a queued timer does not
     * keep a discarded task alive; once the task has been collected, the timer does nothing.
     */
    private final Runnable expiryTask = new ExpiryRunnable(this);

    private final Runnable pollTask = new PollRunnable(this);


    /**
     * A null model returns early and leaves every field unset, including the session id.
     */
    public AdDownloadTask(AdItem adModel) {
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        final AdAppInfo info = adModel.getAppInfo();
        if (info != null) {
            this.appPackage = info.getPackageName();
            this.appIconUrl = info.getIconUrl();
            this.appTitle = info.getTitle();
            this.downloadUrl = info.getDownloadUrl();
            final long appSize = info.getFileSize();
            // When the APK is already cached, alreadyChecked is set so that checkInstallStatus
            // will not launch the installer on its own.
            if (CacheManager.getInstance().isCached(AdManager2.getInstance().getContext(),
                    downloadUrl, appSize)) {
                this.alreadyChecked = true;
            }
        }

        this.sessionId = UniqueIdUtils.generateId();
    }

    // 安装等待超时后检查安装结果
    public static void dispatchRunnable(AdDownloadTask task, Runnable runnable) {
        // Called by ExpiryRunnable, which passes itself so that handleCompletion can unschedule
        // it.
        task.handleCompletion(runnable);
    }

    // 处理轮询任务
    public static void dispatchPollTask(AdDownloadTask task, PollRunnable pollRunnable) {
        // Called by PollRunnable, which passes itself so it can be removed from the executor
        // before the wait is ended.
        task.cancelPoll(pollRunnable);
    }

    /**
     * These static accessors give the anonymous and nested runnables access to private state; the
     * setters return the value just stored.
     */
    public static long setDownloadId(AdDownloadTask task, long value) {
        task.downloadId = value;
        return task.downloadId;
    }

    /**
     * Returns the live list rather than a copy, so clearing it detaches all buttons.
     */
    public static CopyOnWriteArrayList getAdViews(AdDownloadTask task) {
        return task.adViews;
    }

    public static String getAppPackage(AdDownloadTask task) {
        return task.appPackage;
    }

    public static String getDownloadUrl(AdDownloadTask task) {
        return task.downloadUrl;
    }

    public static long getDownloadId(AdDownloadTask task) {
        return task.downloadId;
    }

    public static void startDownloadTask(AdDownloadTask task) {
        task.enqueueDownload();
    }

    public static String getAppTitle(AdDownloadTask task) {
        return task.appTitle;
    }

    public static String getAppIconUrl(AdDownloadTask task) {
        return task.appIconUrl;
    }

    public static int getDownloadStatus(AdDownloadTask task) {
        return task.downloadStatus;
    }

    public static AtomicInteger getRetryCounter(AdDownloadTask task) {
        return task.retryCounter;
    }

    public static int setStatus(AdDownloadTask task, int rates) {
        task.downloadStatus = rates;
        return task.downloadStatus;
    }

    public static boolean setInstallPending(AdDownloadTask task, boolean pending) {
        task.installCallback = pending;
        return task.installCallback;
    }

    /**
     * 启动轮询和过期计时器
     */
    private void scheduleTimers() {
        // Both timers start together from startInstall. The poll ends the install wait after 3
        // seconds, and the expiry decides between success and reset after 10 minutes.
        BackgroundExecutor.postDelayedWithPriority(pollTask, INSTALL_CHECK_INTERVAL_MS, Thread.NORM_PRIORITY);
        BackgroundExecutor.postDelayedWithPriority(expiryTask, INSTALL_TIMEOUT_MS, Thread.NORM_PRIORITY);
    }

    /**
     * 重新开始下载
     */
    public void restartDownload() {
        // Enqueues again on a background thread, because this is called from the timeout task.
        BackgroundExecutor.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownloadTask(AdDownloadTask.this);
            }
        });
    }

    /**
     * 报告下载开始事件
     */
    public void reportDownloadStart() {
        // A check and set on a volatile flag, so calls after the first skip the report.
        if (!reportedStart) {
            reportedStart = true;
            AdClickReporter.reportDownloadStart(adModel, reportType, reportSource, sessionId);
        }
    }

    /**
     * 报告安装开始事件
     */
    public void reportInstallStart() {
        if (!reportedInstall) {
            reportedInstall = true;
            // The install click is reported with result 1 and code -1, while reportFailure sends
            // result 0 with its own code through the same call.
            AdClickReporter.reportInstallClick(adModel, 1, -1, sessionId);
        }
    }

    /**
     * 报告失败事件（只报告一次）
     */
    public void reportFailure(int code) {
        if (reportedFailure) {
            return;
        }
        reportedFailure = true;
        AdClickReporter.reportInstallClick(adModel, 0, code, sessionId);
    }

    /**
     * 安装等待超时后检查安装结果
     */
    private void handleCompletion(Runnable runnable) {
        // Removes this runnable in case it is still queued, then decides from the
        // installed-package check alone.
        BackgroundExecutor.remove(runnable);
        boolean installed = PackageUtils.isInstalled(AdManager2.getInstance().getContext(), appPackage);
        if (installed) {
            // If installed, the status becomes 200 and onDownloadComplete runs. Otherwise the
            // status goes back to 1 and resetDownload reports an install result of 0.
            downloadStatus = 200;
            onDownloadComplete();
        } else {
            downloadStatus = 1;
            resetDownload();
        }
    }

    /**
     * 停止轮询并结束安装等待
     */
    private void cancelPoll(PollRunnable pollRunnable) {
        // The poll fires once and does not reschedule. If checkInstallStatus has already cleared
        // installWaiting, nothing is reported.
        BackgroundExecutor.remove(pollRunnable);
        if (!installWaiting) {
            return;
        }
        installWaiting = false;
        // The cancel is reported with 0 here, while cancelPolling uses 1, which separates an ended
        // wait from an explicit cancel.
        AdClickReporter.reportCancel(adModel, 0);
    }

    /**
     * 应用已安装后的处理
     */
    private void onDownloadComplete() {
        BackgroundExecutor.postToMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                for (InstallButtonView view : views) {
                    view.setInstallText( StringDecryptor.decryptString(new byte[]{}, 244));
                }

            }
        });

        // installCallback limits the success result to one report until startDownload resets it
        // for a fresh download.
        if (!installCallback) {
            installCallback = true;
            AdClickReporter.reportInstallResult(adModel, 1);
        }
        // Install stage 2 makes getButtonState return 7 for a successful or cached download.
        downloadType = 2;
        // Once the app is installed, the buttons are detached and the record is removed, so this
        // task stops driving them.
        adViews.clear();
        DownloadRecordManager.getInstance().removeRecord(downloadUrl);
    }

    /**
     * 启动下载任务
     */
    private void enqueueDownload() {
        try {
            // Builds the request for DownloadManager.start under keys taken from the string table.
            // The values are the package name, a fixed value, a file name derived from the URL,
            // the integer 3 and the URL itself.
            final ContentValues cv = new ContentValues();
            cv.put(StringDecryptor.decryptString(new byte[]{}, 249), appPackage);
            cv.put(StringDecryptor.decryptString(new byte[]{}, 191), StringDecryptor.decryptString(new byte[]{},19));
            cv.put(StringDecryptor.decryptString(new byte[]{}, 255), DownloadUtils.encodeName(downloadUrl));
            cv.put(StringDecryptor.decryptString(new byte[]{}, 122), Integer.valueOf(3));
            cv.put(StringDecryptor.decryptString(new byte[]{}, 180), downloadUrl);
            // On any exception, downloadId keeps its previous value and nothing is reported.
            downloadId = DownloadManager.getInstance().start(cv);
        } catch (Exception e) {
        }
    }


    /**
     * 取消下载
     */
    public void cancelDownload() {
        // Reset first so that retries after a cancel start from zero.
        retryCounter.set(0);
        // Cancellation runs in the background, while the notification is removed on the main
        // thread.
        BackgroundExecutor.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(getDownloadId(AdDownloadTask.this));
            }
        });
        BackgroundExecutor.postToMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NotificationHelper.getInstance().cancel();
            }
        });
    }

    /**
     * 恢复下载
     */
    public void resumeDownload() {
        // There is nothing to resume when the file is both cached and marked successful;
        // pauseDownload uses the same guard.
        if (isInstallReady(downloadStatus)) {
            return;
        }

        BackgroundExecutor.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // An id of 1 or less is looked up again from the package and URL before resuming,
                // since it may not have been stored yet.
                if (getDownloadId(AdDownloadTask.this) <= 1) {
                    setDownloadId(AdDownloadTask.this, DownloadUtils.findDownloadId(getAppPackage(AdDownloadTask.this), getDownloadUrl(AdDownloadTask.this)));
                }
                DownloadManager.getInstance().resume(getDownloadId(AdDownloadTask.this));

            }
        });
        // Reported on the calling thread, before the background resume has run.
        AdClickReporter.reportResume(adModel, reportType, sessionId);
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        if (isInstallReady(downloadStatus)) {
            return;
        }

        BackgroundExecutor.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (getDownloadId(AdDownloadTask.this) <= 1) {
                    setDownloadId(AdDownloadTask.this, DownloadUtils.findDownloadId(getAppPackage(AdDownloadTask.this), getDownloadUrl(AdDownloadTask.this)));
                }
                DownloadManager.getInstance().pause(getDownloadId(AdDownloadTask.this));
            }
        });
    }

    // Check if download is ready for installation
    public boolean isInstallReady(int status) {
        // True only when the cached APK matches the expected file size and the status is a success
        // code. A missing model or app info means not ready.
        boolean cached = false;
        if (adModel != null && adModel.getAppInfo() != null) {
            cached = CacheManager.getInstance().isCached(AdManager2.getInstance().getContext(), downloadUrl, adModel.getAppInfo().getFileSize());
        }
        return cached && Downloads.Impl.isStatusSuccess(status);
    }

    // Whether the download is idle, paused or finished
    public boolean isInactive() {
        int status = downloadStatus;
        // Example: status 1 (never started) is inactive, as is any pause or success code; running
        // and error codes are not.
        return status == 1 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(downloadStatus);
    }

    public boolean isNotStarted() {
        return downloadStatus == 1;
    }

    /**
     * 查询下载状态并换算为按钮状态
     */
    public int getButtonState() {
        // Refreshes downloadStatus from the query for this URL as a side effect, then maps that
        // status together with the install stage to a button state.
        downloadStatus = DownloadUtils.queryStatus(downloadUrl);
        int state = 4;
        if (adModel != null && adModel.getAppInfo() != null) {
            AdAppInfo appInfo = adModel.getAppInfo();
            // A cached APK decides on its own, whatever the queried status: stage 2 gives 7, stage
            // 1 gives 6, and stage 0 keeps 4.
            if (CacheManager.getInstance().isCached(AdManager2.getInstance().getContext(), downloadUrl, appInfo.getFileSize())) {
                if (downloadType == 2) {
                    state = 7;
                } else if (downloadType == 1) {
                    state = 6;
                }
                return state;
            }
        }
        // Example without a cache: success with stage 1 gives 6. Otherwise an error gives 5, a
        // pause gives 2, exactly 190 gives 8, other downloading codes give 3, and anything else
        // gives 1.
        if (Downloads.Impl.isStatusSuccess(downloadStatus)) {
            if (downloadType == 2) {
                return 7;
            }
            if (downloadType == 1) {
                return 6;
            }
            // A success status with a stage outside 0 to 2 falls through to 1.
            if (downloadType == 0) {
                return state;
            }
        } else {
            if (Downloads.Impl.isStatusError(downloadStatus)) {
                return 5;
            }
            if (Downloads.Impl.isStatusPause(downloadStatus)) {
                return 2;
            }
            if (downloadStatus == 190) {
                return 8;
            }
            if (Downloads.Impl.isDownloading(downloadStatus)) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        BackgroundExecutor.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Always queries the id again, so an existing download for this package and URL is
                // resumed instead of duplicated.
                setDownloadId(AdDownloadTask.this, DownloadUtils.findDownloadId(getAppPackage(AdDownloadTask.this), getDownloadUrl(AdDownloadTask.this)));
                final boolean exists = getDownloadId(AdDownloadTask.this) != -1;
                if (exists) {
                    resumeDownload();
                    // Status 192 clears the pending flags and shows the resuming label.
                    setStatusAndRefresh(192);
                } else {
                    // Clears installCallback so the install result of the new download can be
                    // reported.
                    setInstallPending(AdDownloadTask.this, false);
                    startDownloadTask(AdDownloadTask.this);
                    BackgroundExecutor.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // The toast is posted to the main thread because this code runs on a
                            // background thread.
                            showPrefixedToast(getAppTitle(AdDownloadTask.this));
                        }
                    });
                }
            }
        });
    }

    /**
     * 取消安装
     */
    public void cancelPolling() {
        // Acts only while an install is awaited, and the expiry timer stays scheduled.
        if (installWaiting) {
            installWaiting = false;
            BackgroundExecutor.remove(pollTask);
            AdClickReporter.reportCancel(adModel, 1);  // 取消安装
        }
    }

    /**
     * 检查安装状态
     */
    public void checkInstallStatus() {
        // Cleared first so that a pending poll will not report a cancel.
        installWaiting = false;
        if (PackageUtils.isInstalled(AdManager2.getInstance().getContext(), appPackage)) {
            onDownloadComplete();
        } else if (adModel != null && adModel.getAppInfo() != null &&
                CacheManager.getInstance().isCached(AdManager2.getInstance().getContext(), downloadUrl, adModel.getAppInfo().getFileSize())) {
            // alreadyChecked blocks a second automatic installer launch, and also blocks the first
            // one when the APK was cached at construction.
            if (!alreadyChecked) {
                startInstall();
            }
        }

    }

    // Reset download state
    private void resetDownload() {
        // Stage 0 returns the button mapping to download states. Here the install result 0 is
        // reported without a guard, unlike the success report.
        downloadType = 0;
        BackgroundExecutor.postToMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                for (InstallButtonView view : views) {
                    view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 53));
                }
            }
        });
        AdClickReporter.reportInstallResult(adModel, 0);
        adViews.clear();
        DownloadRecordManager.getInstance().removeRecord(downloadUrl);
    }

    /**
     * 更新广告模型
     */
    public void updateAdModel(AdItem adModel) {
        // downloadUrl and sessionId stay as the constructor set them, so cache and record lookups
        // keep the original URL.
        if (adModel == null || adModel.getAppInfo() == null) {
            return;
        }
        this.adModel = adModel;
        final AdAppInfo adAppInfo = adModel.getAppInfo();
        this.appPackage = adAppInfo.getPackageName();
        this.appIconUrl = adAppInfo.getIconUrl();
        this.appTitle = adAppInfo.getTitle();
    }

    /**
     * 添加广告视图
     */
    public void addAdView(InstallButtonView adView) {
        if (adView == null) {
            return;
        }
        // Null and duplicates are ignored, so each button is relabeled once per update.
        if (adViews.contains(adView)) {
            return;
        }
        adViews.add(adView);
    }

    public void removeAdView(InstallButtonView adView) {
        if (adView == null) {
            return;
        }
        adViews.remove(adView);
    }

    // Start installation process
    public void startInstall() {
        try {
            // 200 is set before the installer opens, which makes isInstallReady true once the file
            // is cached and so blocks pause and resume.
            downloadStatus = 200;
            final String apkPath = DownloadUtils.getCachePath(AdManager2.getInstance().getContext(), downloadUrl);
            BackgroundExecutor.postToMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                    for (InstallButtonView view : views) {
                        view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 241));
                    }
                }
            });
            AdClickReporter.reportInstallStart(adModel);
            // Stage 1 and installWaiting mark the install as in progress for getButtonState, the
            // poll and cancelPolling.
            downloadType = 1;
            installWaiting = true;
            // 0x18 is API level 24. Newer systems get a content URI from FileProvider, and older
            // ones get a URI built from the raw path.
            if (Build.VERSION.SDK_INT >= 0x18) {
                openApk(AdManager2.getInstance().getContext(), apkPath);
            } else {
                openBrowser(AdManager2.getInstance().getContext(), apkPath);
            }

            // If anything above throws, the exception is swallowed, and neither the timers nor
            // alreadyChecked are set.
            scheduleTimers();
            alreadyChecked = true;
        } catch (Exception e) {
        }
    }

    // 显示带后缀的 toast
    public void showToast(String adAppName) {
        Context mContext = AdManager2.getInstance().getContext();
        // No toast is shown when the title is empty or the context is missing.
        if (TextUtils.isEmpty(adAppName)) {
            return;
        } else if (mContext == null) {
            return;
        }

        String result = adAppName + StringDecryptor.decryptString(new byte[]{}, 242);
        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
    }

    // 更新下载状态
    public void updateStatus(int status) {
        // A paused download ignores status updates, so a late status cannot override the pause.
        if (Downloads.Impl.isStatusPause(downloadStatus)) {
            return;
        }
        downloadStatus = status;
        BackgroundExecutor.postToMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                for (InstallButtonView view : views) {
                    view.setInstallText(StringDecoder.decodeString(new byte[]{}, 65));
                }
            }
        });
        AdClickReporter.reportStatusChange(adModel, sessionId);
    }

    // 准备下载（显示带前缀的 toast）
    public void showPrefixedToast(String adAppName) {
        Context condition = AdManager2.getInstance().getContext();
        if (TextUtils.isEmpty(adAppName)) {
            return;
        } else if (condition == null) {
            return;
        }
        String result = StringDecoder.decodeString(new byte[]{}, 115) + adAppName;
        Toast.makeText(condition, result, Toast.LENGTH_SHORT).show();
    }

    // Open APK file from cache for Android 7.0+
    public void openApk(Context context, String path) {
        // The authority is this app's package name plus a fixed suffix, and it must match a
        // FileProvider declared for the app.
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + StringDecoder.decodeString(new byte[]{}, 59),
                new File(path));
        Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{},237));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read permission lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, StringDecryptor.decryptString(new byte[]{}, 244));
        context.startActivity(intent);
    }

    // Open APK file from cache for Android 6.0 and below
    private void openBrowser(Context context, String path) {
        Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 14));
        intent.setDataAndType(Uri.parse(StringDecryptor.decryptString(new byte[]{}, 139) + path), StringDecoder.decodeString(new byte[]{}, 209));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 设置状态并刷新视图
    public void setStatusAndRefresh(final int status) {
        // Clearing all pending flags re-enables the next tap of any kind in onUserAction.
        pendingStart.set(false);
        pendingResume.set(false);
        pendingPause.set(false);
        downloadStatus = status;


        BackgroundExecutor.postToMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                    for (InstallButtonView view : views) {
                        view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 250));
                    }
                } else if (Downloads.Impl.isStatusPause(getDownloadStatus(AdDownloadTask.this))) {
                    CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                    for (InstallButtonView view : views) {
                        view.setInstallText(StringDecoder.decodeString(new byte[]{}, 112));
                    }

                }
            }
        });

    }

    /**
     * 处理用户操作
     */
    public void onUserAction(int type, int originSource) {

        // Dispatches on the current status: a pause resumes, a running download pauses, an error
        // only relabels, and anything else starts.
        if (Downloads.Impl.isStatusPause(downloadStatus)) {
            if (!pendingResume.get()) {
                pendingResume.set(true);
                reportType = type;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(downloadStatus)) {
            // Taps of type 14 never pause a running download.
            if (type != 14) {
                if (!pendingPause.get()) {
                    pendingPause.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(downloadStatus)) {
            BackgroundExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                    for (InstallButtonView view : views) {
                        view.setInstallText(StringDecoder.decodeString(new byte[]{}, 240));
                    }
                }
            });
        } else {
            if (!pendingStart.get()) {
                // The status is reset to 1 before starting, and pendingStart blocks repeat starts
                // until setStatusAndRefresh clears it.
                downloadStatus = 1;
                pendingStart.set(true);
                reportType = type;
                startDownload();
                reportSource = originSource;
            }
        }
    }

    /**
     * 校验下载文件并处理下载完成
     */
    public boolean checkAndStartDownload(int status, String filePath) {
        boolean result = false;

        if (adModel != null) {
            final AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                final long size = appInfo.getFileSize();
                Context context = AdManager2.getInstance().getContext();
                // The file at filePath must validate against the expected size and be recorded in
                // the cache. If either step fails, the status becomes 495, a retry is scheduled
                // and false is returned.
                boolean valid = CacheManager.getInstance().validateCache(context, filePath, size);
                if (valid) {
                    if (CacheManager.getInstance().putCache(context, downloadUrl, size)) {
                        this.downloadStatus = status;
                        result = true;
                    }
                }
                if (!result) {
                    startDownloadWithStatus(495);
                    return result;
                }
            }
        }
        // Also reached when the model or its app info is missing; then no validation happens and
        // the method returns true.
        downloadStatus = status;
        // When the switch is on, the installer opens at once; otherwise checkInstallStatus can
        // launch it later.
        if (DownloadSwitchManager.getDefault().isEnabled()) {  // 缓存完成后立即安装开关
            startInstall();
        }
        // Removes the finished entry and its notification from the download manager and resets the
        // retry counter; installing uses the cached copy.
        cancelDownload();

        return true;
    }

    // Update UI with download progress
    public void updateProgress(final long downloadSize, final long totalBytes) {
        BackgroundExecutor.postToMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                for (InstallButtonView view : views) {
                    String curText = view.getText().toString();
                    // Buttons already showing the text for key 169 keep it, and all others get the
                    // downloading label.
                    if (!StringDecoder.decodeString(new byte[]{}, 169).equals(curText)) {
                        view.setInstallText(StringDecoder.decodeString(new byte[]{}, 48));
                    }
                }
                // A total of zero or less skips the notification update and avoids dividing by
                // zero.
                if (totalBytes <= 0) return;
                // Example: 5000000 of 20000000 bytes gives 5000000 * 100 / 20000000 = 25.
                // Multiplying first keeps integer division from truncating to 0.
                final long percentage = downloadSize * 100 / totalBytes;
                NotificationHelper.getInstance().updateProgress(percentage, getAppIconUrl(AdDownloadTask.this), getDownloadUrl(AdDownloadTask.this));
            }
        });
    }

    /**
     * 标记下载失败并延时重试
     */
    public void startDownloadWithStatus(int status) {
        downloadStatus = status;
        BackgroundExecutor.postToMain(new SafeRunnable() {
            @Override
            public void safelyRun() {

                CopyOnWriteArrayList<InstallButtonView> views = getAdViews(AdDownloadTask.this);
                for (InstallButtonView view : views) {
                    view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 182));
                }
                NotificationHelper.getInstance().cancel();
            }
        });
        // Cancels the downloads for this URL before the 15000 ms timer enqueues it again.
        DownloadUtils.cancelDownloads(downloadUrl);
        // Each call posts timeoutTask again, so retries are spaced 15 seconds after each failure.
        BackgroundExecutor.postDelayedWithPriority(timeoutTask, 15000, Thread.NORM_PRIORITY);
    }

    // 安装等待超时的任务
    public static class ExpiryRunnable extends SafeRunnable{
        /**
         * Weak reference, so a queued expiry does not keep the task alive.
         */
        private WeakReference<AdDownloadTask> adRef;

        public ExpiryRunnable(AdDownloadTask obj) {
            adRef = new WeakReference<>(obj);
        }

        @Override
        public void safelyRun() {
            final AdDownloadTask downloadRecord = adRef.get();
            if (downloadRecord != null) {
                // 检查安装结果
                dispatchRunnable(downloadRecord, this);
            }
        }

    }

    public static class PollRunnable extends SafeRunnable{
        /**
         * Weak reference, so a queued poll does not keep the task alive.
         */
        private WeakReference<AdDownloadTask> adRef;

        public PollRunnable(AdDownloadTask adDownLoadTask) {
            adRef = new WeakReference<>(adDownLoadTask);
        }

        @Override
        public void safelyRun() {
            final AdDownloadTask adDownLoadTask = adRef.get();
            if (adDownLoadTask != null) {
                // 处理轮询任务
                dispatchPollTask(adDownLoadTask, this);
            }
        }

    }

}
