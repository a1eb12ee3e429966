/*
 * Parses a remote JSON notice configuration once into notice entries and a list of numeric ids,
 * sorts the ids in descending order, and then shows the entries one at a time as modal dialogs on
 * the top activity. showNext drives the flow: it takes the entry that matches the highest
 * remaining id and removes it from the shared collections. It then checks a per-entry display
 * flag, date or count kept in PrefsStore on a TaskRunner task, and either posts showDialog through
 * MainHandler or recurses to the next entry. The dialog's button either ends the app through
 * exitApp or calls showNext again, so entries chain until none remain. All queue state lives on
 * the single instance returned by getInstance.
 */
package app.launch.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.nccyc.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config.remote2.PromoManager;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import ad.sdk.util.thread.PrefsStore;
import ad.sdk.util.thread.TaskRunner;
import ad.sdk.util.report.AdClickHelper;
import ad.sdk.util.report.event.EventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CLASS: NoticeDialog
 *
 * <p>**功能**：远程弹窗管理器。负责解析远程下发的弹窗 JSON 配置，
 *             按优先级排序并逐条展示对应类型的公告弹窗。支持仅展示一次、
 *             每日一次和限定次数三种展示策略。</p>
 *
 * <p>**核心机制**：单例模式 + 优先级队列 + PrefsStore 频率控制</p>
 *
 * <p>**弹窗类型**：
 * <ul>
 *   <li>类型 1001: 每条通知只显示一次</li>
 *   <li>类型 1002: 每日显示一次</li>
 *   <li>类型 1003: 限定次数内显示（width = 最大次数）</li>
 * </ul>
 * </p>
 *
 * <p>**按钮动作**：retry=1 退出应用; retry=2 展示下一条通知</p>
 *
 */
public class NoticeDialog {

    /**
     * Created lazily by getInstance; the parsed data and the queue below live on this one object,
     * so separate calls to showNext share them.
     */
    public static NoticeDialog instance = null;                    // 单例实例
    public static String TAG = StringDecoder.decryptString(new byte[]{}, 242);       // 日志标签

    /**
     * Set at the end of parseConfig even when the data is empty or the JSON fails to parse, so
     * later calls never re-read newer data.
     */
    public boolean parsed = false;         // 是否已解析远程数据
    public Object[] rawIds;                // 原始优先级 ID 数组
    /**
     * Descending after parseConfig; showNext drops its first element on each call, so index 0 is
     * the next id to match.
     */
    public Integer[] sortedIds;            // 排序后的优先级 ID 数组
    public Dialog dialog;                                   // 当前显示的 Dialog
    public RequestParams selected;                          // 当前选中的待展示通知
    public TextView tipView;                                // 弹窗提示文本控件
    public TextView titleView;                              // 弹窗标题控件
    public Button confirmButton;                            // 弹窗确认按钮
    /**
     * Keyed by one string field of each JSON entry; showNext removes the chosen entry by its url,
     * so the map shrinks as entries are handled.
     */
    public HashMap<String, RequestParams> items = new HashMap<String, RequestParams>();  // 通知项
    public List<Integer> idList = new ArrayList<Integer>(); // 优先级 ID 列表

    /**
     * 上报弹窗相关事件。
     *
     * @param paramMap 事件附加参数
     */
    public static void reportEvent(Context activity, HashMap<String, String> paramMap) {
        // The reporter is a static that may not be set; when it is null the event is dropped
        // without error.
        EventReporter reporter = AdClickHelper.eventReporter;
        if (reporter != null) {
            reporter.report(activity, StringDecryptor.decryptString(new byte[]{}, 174), paramMap);
        }
    }

    /** 返回 TAG。 */
    public static String getTag() {
        return TAG;
    }

    /** 返回当前选中的通知。 */
    public static RequestParams getSelected(NoticeDialog d) {
        return d.selected;
    }

    /** 返回当前 Dialog。 */
    public static Dialog getDialog(NoticeDialog d) {
        return d.dialog;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public static void exitFromInstance(NoticeDialog d) {
        d.exitApp();
    }

    /**
     * Object[] 转 Integer[]。
     */
    public Integer[] toIntegers(Object[] objs) {
        // Each element must be an Integer or the cast throws ClassCastException; both callers pass
        // arrays built from idList, which holds only Integers.
        Integer[] ints = new Integer[objs.length];
        for (int i = 0; i < objs.length; i++) {
            ints[i] = (Integer) objs[i];
        }
        return ints;
    }

    /**
     * 创建并显示公告弹窗 Dialog。
     * 检查 Activity 有效性、上报事件、按 PromoManager 的状态选择布局。
     * 关闭按钮：retry=1 退出应用; retry=2 展示下一条通知。
     */
    public void showDialog(RequestParams param, final String noticeData) {
        Activity sActivity = SdkBridge.getInstance().getTopActivity();
        // Returns without showing when there is no live top activity; the API-level test comes
        // first because Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1).
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                || (sActivity == null) || sActivity.isFinishing()) {
            return;
        }
        if (sActivity != null && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || sActivity.isDestroyed()))) {
            return;
        }

        // Reports a display event carrying the entry's url before the dialog is built, so the
        // event is sent even if inflation later fails.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 209), param.getUrl());
        params.put(StringDecoder.decryptString(new byte[]{}, 180), StringDecoder.decryptString(new byte[]{}, 197));
        reportEvent(sActivity, params);

        PromoManager.getInstance().hideSystemUi(sActivity);
        // Non-cancelable: the back key and outside taps do nothing, so the confirm button is the
        // only way to leave the dialog.
        dialog = new Dialog(sActivity, R.style.sel);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout layout;
        // A zero margin from PromoManager selects one layout and any other value the alternative;
        // both must contain the three login_notice views and ll_container looked up below.
        if (PromoManager.getInstance().getMarginX() == 0) {
            layout = (RelativeLayout) sActivity.getLayoutInflater().inflate(R.layout.wpl, null);
        } else {
            layout = (RelativeLayout) sActivity.getLayoutInflater().inflate(R.layout.ejs, null);
        }
        tipView = layout.findViewById(R.id.login_notice_tip);
        titleView = layout.findViewById(R.id.login_notice_title);
        confirmButton = layout.findViewById(R.id.login_notice_confirm);
        tipView.setText(param.getTitle());
        titleView.setText(param.getContent());
        tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // retry 1 and 2 pick the button label; any other value keeps the layout's default label,
        // and the click below then only cancels the dialog.
        if (param.getRetryCount() == 1) {
            confirmButton.setText(R.string.bua);
        } else if (param.getRetryCount() == 2) {
            confirmButton.setText(R.string.bqt);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext dismisses the current dialog first; the cancel after it still reaches
                // this same dialog because a new one is assigned only later, inside a delayed
                // post.
                if (param.getRetryCount() == 1) {
                    exitFromInstance(NoticeDialog.this);
                } else if (param.getRetryCount() == 2) {
                    showNext(noticeData);
                }
                getDialog(NoticeDialog.this).cancel();
            }
        });
        dialog.setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout ll_container = layout.findViewById(R.id.ll_container);

        // Replaces the container's params so it spans the width, wraps its height and is centered
        // in the RelativeLayout root, whatever the inflated layout set.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_container.setLayoutParams(llp);
        dialog.show();
    }

    /**
     * 解析远程通知 JSON 数据，填充 items 和 idList。
     *
     * <p>**处理流程**：
     * 1. 检查数据中是否包含指定标记
     * 2. 遍历通知数组提取各字段
     * 3. 仅当 height=1003 时读取 width
     * 4. 将项存入 items 和 idList
     * 5. 对 sortedIds 降序排序</p>
     *
     * @param noticeData 远程下发的弹窗 JSON 字符串
     */
    public final void parseConfig(String noticeData) {
        // Runs at most once per instance; showNext calls it on every step, and after the first
        // completed call it returns at once.
        if (parsed) {
            return;
        }
        if (!TextUtils.isEmpty(noticeData)) {
            try {
                JSONObject jobj = new JSONObject(noticeData);
                // Only data whose JSON text contains a fixed marker string is read; otherwise
                // nothing is added, but parsed still becomes true.
                if (jobj.toString().contains(StringDecoder.decryptString(new byte[]{19, 124, 27, 114, 28, 82, 61, 73, 32, 67, 38}, 127))) {
                    JSONArray dataArray = jobj.optJSONObject(StringDecoder.decryptString(new byte[]{}, 198))
                    .optJSONArray(StringDecoder.decryptString(new byte[]{}, 143));
                    AppLog2.logMessage(TAG, StringDecoder.decryptString(new byte[]{}, 75)
                            + dataArray.length());
                    // Every numeric field is read as a string with a default and parsed by
                    // Integer.parseInt; a non-numeric value throws NumberFormatException, which
                    // the JSONException catch does not handle, so it escapes and parsed stays
                    // false.
                    for (int i = 0; i < dataArray.length(); i++) {
                        RequestParams param = new RequestParams();
                        JSONObject jsonObject = dataArray.optJSONObject(i);
                        String url = jsonObject.optString(StringDecoder.decryptString(new byte[]{}, 136), StringDecoder.decryptString(new byte[]{}, 229));
                        param.setUrl(url);
                        param.setTitle(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 114), ""));
                        param.setContent(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 106)));
                        param.setPriority(Integer.parseInt(jsonObject.optString(StringDecoder.decryptString(new byte[]{}, 23), StringDecryptor.decryptString(new byte[]{}, 240))));
                        int height = Integer.parseInt(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 91), StringDecryptor.decryptString(new byte[]{}, 78)));
                        param.setHeight(height);
                        // The width limit is read only for type 1003, where showNext uses it as
                        // the maximum number of displays.
                        if (height == 1003) {
                            int width = Integer.parseInt(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 85), StringDecoder.decryptString(new byte[]{}, 191)));
                            param.setWidth(width);
                        }
                        int retry = Integer.parseInt(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 236), StringDecoder.decryptString(new byte[]{}, 107)));
                        param.setRetryCount(retry);
                        // A repeated key replaces the earlier entry in items while its id is still
                        // added to idList, so the two can differ in size.
                        items.put(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 179), StringDecoder.decryptString(new byte[]{}, 181)), param);
                        int id = Integer.parseInt(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 220), StringDecryptor.decryptString(new byte[]{}, 64)));
                        idList.add(id);
                    }
                    rawIds = idList.toArray();
                    sortedIds = toIntegers(rawIds);
                    AppLog2.logMessage(TAG, StringDecoder.decryptString(new byte[]{}, 72) + rawIds.length + StringDecoder.decryptString(new byte[]{}, 124) + sortedIds.length);
                    // Exchange sort into descending order; for example ids 3, 7, 5 become 7, 3, 5
                    // after i = 0 and 7, 5, 3 after i = 1.
                    for (int i = 0; i < sortedIds.length; i = i + 1) {
                        for (int j = i + 1; j < sortedIds.length; j = j + 1) {
                            if (sortedIds[i] < sortedIds[j]) {
                                int temp = sortedIds[i];
                                sortedIds[i] = sortedIds[j];
                                sortedIds[j] = temp;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        parsed = true;
    }

    /**
     * 检查远程数据中是否包含有效的通知条目。
     */
    public boolean hasItems(String noticeData) {
        // Returns true only when the data is non-empty, parses as JSON, contains a fixed marker
        // string and at least one entry is still left in items; it reads items and does not fill
        // it.
        if (!TextUtils.isEmpty(noticeData)) {
            try {
                JSONObject jobj = new JSONObject(noticeData);
                if (jobj.toString().contains(StringDecryptor.decryptString(new byte[]{}, 204))) {
                    return items.isEmpty() ? false : true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppLog2.logDebugTrace(TAG, StringDecoder.decryptString(new byte[]{}, 57));
        }
        return false;
    }

    /**
     * 展示下一条待显示的通知。
     *
     * <p>**算法**：
     * 1. 关闭当前 Dialog
     * 2. 取优先级等于 sortedIds[0] 的通知为 selected
     * 3. 从 idList 和 items 中移除已处理的通知
     * 4. 根据 height 类型决定展示策略</p>
     *
     * <p>**频率控制策略**：
     * - 类型 1001: 检查 PrefsStore 中是否已展示过（只展示一次）
     * - 类型 1002: 对比当天日期和 PrefsStore 中存储的 day 值
     * - 类型 1003: 对比当前次数和 PrefsStore 中记录的次数</p>
     *
     * @param noticeData 远程下发的弹窗 JSON 字符串
     */
    public void showNext(final String noticeData) {
        if (dialog != null) {
            dialog.dismiss();
        }
        parseConfig(noticeData);
        if (hasItems(noticeData) && sortedIds.length > 0) {
            // Rebuilds idList from the sorted ids so index 0 is the highest remaining id.
            idList = new ArrayList<Integer>(Arrays.asList(sortedIds));
            Set<Map.Entry<String, RequestParams>> entrys = items.entrySet();
            selected = null;
            // Matches an entry whose priority equals that id; if several match, the last one in
            // HashMap iteration order wins, and if none match selected stays null and only the id
            // is consumed.
            for (Map.Entry<String, RequestParams> entry : entrys) {
                if (entry.getValue().getPriority() == idList.get(0)) {
                    selected = entry.getValue();
                }
            }
            AppLog2.logMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 51) + idList);
            // The head id is dropped whether or not an entry matched, so each call moves the queue
            // forward by one id.
            idList.remove(0);
            if (selected != null) {
                items.remove(selected.getUrl());
            }
            sortedIds = toIntegers(idList.toArray());
            AppLog2.logMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 123) + sortedIds);

            if (selected != null) {
                AppLog2.logMessage(getTag(), StringDecoder.decryptString(new byte[]{}, 157) + selected.getUrl() + StringDecryptor.decryptString(new byte[]{}, 59) + selected.getHeight());
                // The frequency check runs on TaskRunner and reads selected through getSelected
                // when it runs, so a later showNext that changes selected also changes what this
                // task sees.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        switch (getSelected(NoticeDialog.this).getHeight()) {
                            // A stored true flag for the url means the entry was shown before; the
                            // flag is written before the dialog is posted, so the entry counts as
                            // shown even if showDialog later returns early.
                            case 1001:
                                if (!PrefsStore.getBoolean(getTag(), StringDecryptor.decryptString(new byte[]{}, 21) + getSelected(NoticeDialog.this).getUrl(), false)) {
                                    PrefsStore.putBoolean2(getTag(), StringDecoder.decryptString(new byte[]{}, 238) + getSelected(NoticeDialog.this).getUrl(), true);
                                    // showDialog builds views, so it is posted through MainHandler
                                    // with a 1000 delay; when a check fails the code instead
                                    // recurses to the next id on the TaskRunner thread.
                                    MainHandler.postDelayed3(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getSelected(NoticeDialog.this), noticeData);
                                        }
                                    }, 1000);
                                } else {
                                    showNext(noticeData);
                                }
                                break;
                            case 1002:
                                int day = PrefsStore.getInt(getTag(), StringDecryptor.decryptString(new byte[]{}, 29) + getSelected(NoticeDialog.this).getUrl(), -1);
                                // Compares the stored day of the year with today's; for example a
                                // stored 45 skips the entry on day 45, while on day 46 it shows
                                // and stores 46.
                                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                if (day == -1 || day != currentDay) {
                                    PrefsStore.putInt2(getTag(), StringDecoder.decryptString(new byte[]{}, 200) + getSelected(NoticeDialog.this).getUrl(), currentDay);
                                    AppLog2.logMessage(getTag(), StringDecryptor.decryptString(new byte[]{}, 78)
                                        + PrefsStore.getInt(getTag(), StringDecryptor.decryptString(new byte[]{}, 180), 0));
                                    MainHandler.postDelayed3(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getSelected(NoticeDialog.this), noticeData);
                                        }
                                    }, 1000);
                                } else {
                                    showNext(noticeData);
                                }
                                break;
                            case 1003:
                                // Example with width 3: stored counts 0, 1 and 2 pass and are
                                // raised to 1, 2 and 3; once the count is 3 the entry is skipped.
                                int count = PrefsStore.getInt(getTag(), StringDecoder.decryptString(new byte[]{}, 28) + getSelected(NoticeDialog.this).getUrl(), 0);
                                if (count < getSelected(NoticeDialog.this).getWidth()) {
                                    PrefsStore.putInt2(getTag(), StringDecoder.decryptString(new byte[]{}, 113) + getSelected(NoticeDialog.this).getUrl(), ++count);
                                    AppLog2.logMessage(getTag(), StringDecoder.decryptString(new byte[]{}, 156)
                                        + PrefsStore.getInt(getTag(), StringDecoder.decryptString(new byte[]{}, 3)
                                                    + getSelected(NoticeDialog.this).getUrl(), 0));
                                    MainHandler.postDelayed3(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getSelected(NoticeDialog.this), noticeData);
                                        }
                                    }, 1000);
                                } else {
                                    showNext(noticeData);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Ends the app's tasks on API 21 and later, finishes the top activity, then stops the process
     * with System.exit(0), so code after a call to this method does not run.
     */
    public final void exitApp() {
        Activity activity = SdkBridge.getInstance().getTopActivity();
        ActivityManager am = (ActivityManager) activity.getSystemService(StringDecoder.decryptString(new byte[]{}, 102));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getAppTasks lists only this app's tasks; finishAndRemoveTask finishes each one and
            // removes it from the recent tasks list.
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask: appTaskList) {
                    AppLog2.logMessage(TAG, StringDecoder.decryptString(new byte[]{}, 30) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }
}
