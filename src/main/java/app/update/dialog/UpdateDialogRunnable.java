/*
 * Shows an app-update prompt on an Activity, or reposts itself through
 * UpdateDialogRunnable$RetryRunnable after 2000 ms while loading is not finished. The update type
 * is parsed from the update info that UpdateDialog.getUpdateInfo returns. Type 0 shows nothing and
 * only notifies PromoManager. Otherwise, if a named resource is found, display is handed to
 * UpdateDialog.showDialogOn. If not, the runnable builds its own dialog for type 1 or 2: it sets
 * labels from the saved download state in PrefsStore, wires the click listeners, records a
 * tracking event and shows the dialog. Dismissal notifies PromoManager.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bjszbu.tracking.EventTracker;
import com.xd.nccyc.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ad.sdk.util.thread.MainHandler;
import ad.sdk.util.thread.PrefsStore;
import app.config.remote2.PromoManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.message.dispatch.DensityUtils2.DensityUtil2;

public class UpdateDialogRunnable implements Runnable {
    public final UpdateDialog updateDialog;
    /**
     * When false, run does nothing but schedule the retry runnable.
     */
    public final boolean loaded;
    public final Activity activity;
    /**
     * Supplies the file path and the downloaded and ready flags. The type and the description text
     * come from UpdateDialog.getUpdateInfo(updateDialog) instead.
     */
    public final UpdateInfo info;

    public UpdateDialogRunnable(UpdateDialog updateDialog, boolean loaded, Activity activity, UpdateInfo info) {
        this.updateDialog = updateDialog;
        this.loaded = loaded;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        String downType;
        if (!loaded) {
            MainHandler.postDelayed3(new UpdateDialogRunnable$RetryRunnable(this), 2000L);
        } else if (UpdateDialog.getUpdateInfo(updateDialog) != null && UpdateDialog.getUpdateInfo(updateDialog).getDownloadUrl() != null) {

            int widthPx;
            int screenWidth;
            // The downloadUrl value is parsed as the update type. For example, "2" selects the
            // forced-update branch. Non-numeric text makes parseInt throw NumberFormatException,
            // which ends run.
            int type = Integer.parseInt(UpdateDialog.getUpdateInfo(updateDialog).getDownloadUrl());
            // 0-> 不更新  1->提示更新  2->强制更新
            if (type == 0) {
                // No dialog is built, so PromoManager is notified here, the same way the dismiss
                // listener does it for shown dialogs.
                PromoManager.getInstance().onCacheLoaded(true);
            } else {
                Resources resources = this.activity.getResources();
                String pkgName = this.activity.getPackageName();

                // getIdentifier returns 0 when no resource matches the name and type in this
                // package, so only a positive id counts as found.
                int mipmapId = resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 159), StringDecryptor.decryptString(new byte[]{}, 93), pkgName);

                if (mipmapId > 0) {
                    // The rest of the dialog-building code below runs only when the lookup fails.
                    UpdateDialog.showDialogOn(this.updateDialog, this.activity, mipmapId, this.info, type);
                } else {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(this.activity)
                            .inflate(R.layout.tgk, null);

                    ImageView appIconView = (ImageView) layout.findViewById(R.id.kbh);
                    TextView titleTView = (TextView) layout.findViewById(R.id.tv_tittle);
                    TextView descTView = (TextView) layout.findViewById(R.id.tv_desc);
                    TextView leftTView = (TextView) layout.findViewById(R.id.tv_left_btn);
                    TextView rightTView = (TextView) layout.findViewById(R.id.tv_right_btn);

                    ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.tv_bar);

                    Dialog dialog = new Dialog(this.activity, R.style.rmd);
                    dialog.requestWindowFeature(1);// 无标题
                    dialog.setCancelable(false);// 不可返回取消

                    // Default width is 300 dp. For example, at density 3 that is 900 px. On a 720
                    // px screen it becomes 720 * 9 / 10 = 648 px. If getWindow is null, the dp
                    // width is used unchanged.
                    screenWidth = DensityUtil2.dpToPx(this.activity, 300.0F);
                    if (dialog.getWindow() != null) {
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                        widthPx = outMetrics.widthPixels;
                        if (screenWidth > widthPx) {
                            screenWidth = widthPx * 9 / 10;
                        }
                    }


                    // The width is fixed and the height wraps the content, so long descriptions
                    // rely on the scrolling movement method set below.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;

                    dialog.setContentView(layout, layoutParams);


                    // ========== 更新弹窗view赋值 ==========

                    appIconView.setImageDrawable(this.activity.getPackageManager()
                            .getApplicationIcon(this.activity.getApplicationInfo()));

                    titleTView.setText(StringDecryptor.decryptString(new byte[]{}, 137));
                    descTView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    descTView.setText(UpdateDialog.getUpdateInfo(this.updateDialog).getContent());

                    // Only types 1 and 2 reach the event and show steps. Any other nonzero type
                    // returns with the dialog never shown and PromoManager never notified.
                    switch (type) {
                        case 1: // 提示更新
                            // ---- 更新下载 及 进度条 ----
                            downType = PrefsStore.getString(
                                    StringDecoder.decryptString(new byte[]{}, 202),
                                    info.getFilePath(), "");
                            // The state counts as downloaded only when the stored path is
                            // non-empty and the file still exists. The path is kept in the button
                            // tag and the progress bar is filled to 100.
                            if (!TextUtils.isEmpty(downType) && new File(downType).exists()) {
                                info.setDownloaded(true);
                                leftTView.setText(StringDecryptor.decryptString(new byte[]{}, 238));
                                leftTView.setTag(downType);
                                progressBar.setProgress(100);
                            } else {
                                info.setDownloaded(false);
                                // Without a usable file, the ready flag decides which of two
                                // labels the left button gets.
                                if (info.isReady()) {
                                    leftTView.setText(StringDecryptor.decryptString(new byte[]{}, 217));
                                } else {
                                    leftTView.setText(StringDecoder.decryptString(new byte[]{}, 119));
                                }

                            }

                            // The listener receives the left button, the title and the progress
                            // bar, so it can update them itself.
                            leftTView.setOnClickListener(new UpdateDialogRunnable$DownloadClickListener(this, leftTView, titleTView, progressBar, type));

                            rightTView.setText(StringDecoder.decryptString(new byte[]{}, 187));
                            rightTView.setOnClickListener(new UpdateDialogRunnable$DismissClickListener(this, type, dialog));
                            break;
                        case 2: // 强制更新
                            // ---- 更新下载 及 进度条 ----
                            downType = PrefsStore.getString(
                                    StringDecoder.decryptString(new byte[]{}, 245),
                                    info.getFilePath(), "");
                            // This is the same file check as the prompted case, but it reads the
                            // prefs under a separately decoded name.
                            if (!TextUtils.isEmpty(downType) && new File(downType).exists()) {
                                progressBar.setProgress(100);
                                leftTView.setText(StringDecoder.decryptString(new byte[]{}, 63));
                                info.setDownloaded(true);
                                leftTView.setTag(downType);
                            } else {
                                if (info.isReady()) {
                                    leftTView.setText(StringDecryptor.decryptString(new byte[]{}, 252));
                                } else {

                                    leftTView.setText(StringDecryptor.decryptString(new byte[]{}, 173));
                                }

                                info.setDownloaded(false);
                            }

                            // Unlike the prompted variant, this listener receives the dialog
                            // instead of the title view.
                            leftTView.setOnClickListener(new UpdateDialogRunnable$ForceDownloadClickListener(this, dialog, leftTView, progressBar, type));

                            rightTView.setText(StringDecryptor.decryptString(new byte[]{}, 145));
                            rightTView.setOnClickListener(new UpdateDialogRunnable$ExitClickListener(this, type, dialog));
                            break;
                        default:
                            return;
                    }


                    // The event records the type, so prompted and forced displays can be told
                    // apart.
                    Map<String, Object> params = new HashMap();

                    params.put(StringDecoder.decryptString(new byte[]{}, 7), type);
                    EventTracker.trackEventWithMap(StringDecoder.decryptString(new byte[]{}, 203), params);

                    dialog.show();
                    // This is registered right after show. Every later dismissal of this dialog
                    // notifies PromoManager, matching the type-0 path.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PromoManager.getInstance().onCacheLoaded(true);
                        }
                    });
                }
            }
        }
    }
}
