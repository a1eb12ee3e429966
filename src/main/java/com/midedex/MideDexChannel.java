/*
 * Connects the shared payment flow to VivoUnionSDK. init sets up the SDK, account login, the
 * channel-info lookup, exit handling and a polling task whose stop starts login. pay stores the
 * order and PayTask builds a signed VivoPayInfo for payV2. Login stores its authCode through
 * saveOrderNo, and pay2 reads it back with readStoredOrderNo; when it is empty, pay2 sets
 * payPending and asks for login, and onLogin then runs the payment again. Results arrive through
 * payCallback, onActivityResult or the onResume timeout and end in onPayFinish; successful orders
 * are recorded in OrderManager until orderQueryListener reports them complete.
 */
package com.midedex;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.SOLTEFEN.tracking.EventTracker;
import com.android.hgj.api.IInApp;
import com.payment.channel.base.BasePayment;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.sdk.base.core.UiHandler;
import app.message.dispatch.api.AdViewListener.ResultCallback.AppLifecycleManager;
import sdk.game.util.common.ui.ToastHelper;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import ad.sdk.util.thread.MmkvStore;
import ad.sdk.util.thread.PrefsStore;
import app.sdk.base.core.util.ThreadGuard;
import app.consent.config.SdkBridge;
import app.config.remote2.PromoManager;
import app.login.util.LoginTipDialog;
import app.login.util.RequestSigner;
import app.login.util.RetryTask;
import app.vivo.account.AccountManager;
import app.callback.Callback2;
import app.model3.LabelIndex;
import app.model3.Pair2;
import app.model3.Profile;
import app.model3.Settings;
import app.pay.order.EventDispatcher;
import app.pay.order.OrderManager;
import app.pay.order.OrderState;
import app.sdk.pay.order.PaymentCallbacks;
import app.sdk.pay.query.QueryCallback;
import app.process.ProcessUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MideDexChannel extends BasePayment {

    /**
     * Passed to VivoUnionSDK.initSdk in init. Inside PayTask, the names appId and appKey refer to
     * PayTask's own fields, not these.
     */
    public final String appId = StringDecryptor.decryptString(new byte[]{}, 186);
    public final String appKey = StringDecoder.decode(new byte[]{}, 86);

    /**
     * Returned unchanged by getPayType and getPayAttribute.
     */
    public final int payType = 107;
    public final int payAttribute = 3;

    /**
     * Set to TRUE at the start of pay and back to FALSE only in onPayFinish. onResume reads it to
     * end a payment that returned to the foreground without a result.
     */
    public Boolean payInProgress = Boolean.FALSE;
    /**
     * Created on the first login cancel and reused on later cancels.
     */
    public LoginTipDialog accountDialog;
    /**
     * Set by pay2 when there is no stored login value and reset in init. onLogin starts a new
     * PayTask while it is true.
     */
    public boolean payPending;
    /**
     * Null until pay runs. PayTask, payCallback, onActivityResult and the onResume timeout all
     * read and update this one object.
     */
    public OrderState currentOrder = null;
    /**
     * Set to true by both login success and login cancel, so either one stops the 15-second login
     * retry in startLogin.
     */
    public boolean loggedIn;
    /**
     * Counts calls to onResume; only the first call schedules the missed-order query.
     */
    public int resumeCount = 0;
    /**
     * Scheduled by startStatusPolling; initListener marks it to stop when done, and its stop
     * listener calls startLogin.
     */
    public RetryTask pollTask = new RetryTask();
    /**
     * Has a single thread, so runs of pollTask never overlap.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Registered as the order listener in startStatusPolling. Any result value only logs and asks
     * pollTask to stop after its current run.
     */
    public SdkBridge.ResultCallback initListener = new SdkBridge.ResultCallback() {
        @Override
        public void onResult(int result) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 134),
                    StringDecryptor.decryptString(new byte[]{}, 116));
            pollTask.setStopWhenDone(true);
        }
    };

    /**
     * Attached to accountDialog. onStart exits the app through ProcessUtil; onStop sends a
     * tracking event and opens the SDK login again.
     */
    public Callback2 loginListener = new Callback2() {
        @Override
        public void onStart() {
            ProcessUtil.exitApp(SdkBridge.getInstance().getActivity());
        }

        @Override
        public void onStop() {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 249),
                    StringDecryptor.decryptString(new byte[]{}, 83));
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 219),
                    StringDecryptor.decryptString(new byte[]{}, 113));
            EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 146));
            VivoUnionSDK.login(SdkBridge.getInstance().getActivity());
        }
    };

    public MideDexChannel() {
        // Builds the class only; SDK setup waits for init.
        StringDecryptor.decryptString(new byte[]{}, 125);
    }

    //获取启动页Activity的类名
    public final String getLauncherActivityName(Context context) {
        // Returns null when there is no context or the package info cannot be read. Otherwise it
        // queries activities for the action and category below, limited to this package, logs each
        // match, and returns the class name of the first one.
        if (null == context) {//如果取不到context
            return null;
        }
        String className = null;

        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == packageInfo) {
            return null;
        }

        Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 231), null);
        intent.addCategory(StringDecryptor.decryptString(new byte[]{}, 213));
        // setPackage limits the query to this app's own activities.
        intent.setPackage(packageInfo.packageName);

        final List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo item : resolveInfoList) {
            String msg = StringDecoder.decode(new byte[]{}, 49) + item;
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 141), msg);
        }

        // Only the first resolved activity is used; the logging loop above shows every match.
        final ResolveInfo resolveInfo = resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            className = resolveInfo.activityInfo.name;

        }
        return className;
    }

    public final void initExitCallbacks(Context context) {
        // PrefsStore is set up with the current activity before either callback is registered.
        PrefsStore.init(SdkBridge.getInstance().getActivity());
        // Both runnables are stored in PaymentCallbacks and run when it calls them, not now.
        PaymentCallbacks.getInstance().setPrivilegeCallback(new Runnable() {
            @Override
            public void run() {
                openRatingPage();
            }
        });
        PaymentCallbacks.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 202),
                        StringDecryptor.decryptString(new byte[]{}, 54));


                // The SDK exit call is posted to the activity's UI thread, since Android UI must
                // be shown from that thread.
                SdkBridge.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkBridge.getInstance().getActivity(), new VivoExitCallback() {

                            @Override
                            public void onExitConfirm() {
                                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 156),
                                        StringDecoder.decode(new byte[]{}, 101));

                                // A valid login or the feature flag leads to exit. runPayDone runs
                                // the runnable stored by exitProcess, which kills the process;
                                // otherwise PaymentCallbacks shows its own exit dialog.
                                if (AccountManager.getInstance().isLoginValid() || ProcessUtil.checkFeatureFlag()) {
                                    PaymentCallbacks.getInstance().runPayDone();
                                    ProcessUtil.exitApp(SdkBridge.getInstance().getActivity());
                                } else {
                                    PaymentCallbacks.getInstance().showExitDialog();
                                }
                            }

                            @Override
                            public void onExitCancel() {
                                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 226),
                                        StringDecoder.decode(new byte[]{}, 88));
                            }
                        });
                    }
                });
            }
        });
    }

    public final void startStatusPolling() {

        // The listener is registered before polling starts, so a result can stop the task from its
        // first run.
        SdkBridge.getInstance().setOrderListener(initListener);
        // Zero initial delay and 200 ms between the end of one run and the start of the next.
        ScheduledFuture scheduledFuture = scheduler.scheduleWithFixedDelay(this.pollTask, 0L, 200L, TimeUnit.MILLISECONDS);
        // The task gets its own future so it can cancel the schedule itself when it stops.
        pollTask.setFuture(scheduledFuture);
        pollTask.setListener(new RetryTask.StopListener() {
            @Override
            public void onStop() {
                // Stopping the poll is what starts the login flow after init.
                startLogin();
            }
        });
    }

    public void enqueueMessage(String message, int level) {
        // The same LabelIndex goes first to onUpdate and then to dispatch. Levels used here are 0
        // after login, 1 after logout or cancel, and 2 when startLogin runs with the feature flag
        // off.
        LabelIndex labelIndex = new LabelIndex(message, level);
        EventDispatcher.getInstance().onUpdate(labelIndex);
        EventDispatcher.getInstance().dispatch(labelIndex);
    }

    public final void queryRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(SdkBridge.getInstance().getActivity(), new VivoRealNameInfoCallback() {

            // A failed lookup is ignored: no status is reported and no retry is made.
            @Override
            public void onGetRealNameInfoFailed() {
            }

            @Override
            public void onGetRealNameInfoSucc(boolean needRealNameVerify, int age) {
                String msg = StringDecoder.decode(new byte[]{}, 81) + needRealNameVerify + StringDecryptor.decryptString(new byte[]{}, 81) + age;
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 140), msg);
                // needRealNameVerify and age are passed on unchanged to build the report.
                reportMinorStatus(needRealNameVerify, age);
            }
        });
    }

    public final void startLogin() {

        // Each guard below logs and returns without starting login.
        if (!ThreadGuard.isReady(SdkBridge.getInstance().getContext())) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 67),
                    StringDecoder.decode(new byte[]{}, 120));
            return;
        }

        // Continues only when the current activity is the launcher or promo activity; see
        // isNotSelfActivity.
        if (isNotSelfActivity(SdkBridge.getInstance().getActivity())) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 195),
                    StringDecoder.decode(new byte[]{}, 98));
            return;
        }

        boolean featureEnabled = ProcessUtil.checkFeatureFlag();
        String msg = StringDecryptor.decryptString(new byte[]{}, 174) + featureEnabled;
        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 37), msg);

        // With the flag on, privacy is agreed for the application before the SDK login call.
        if (featureEnabled) {

            final Application application = SdkBridge.getInstance().getApplication();

            AccountManager.getInstance().agreePrivacy(application);

            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 217),
                    StringDecoder.decode(new byte[]{}, 86));

            EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 227));
            VivoUnionSDK.login(SdkBridge.getInstance().getActivity());
            // 15 秒后仍未登录则再次调起登录
            UiHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!loggedIn) {
                        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 220),
                                StringDecryptor.decryptString(new byte[]{}, 117));
                        VivoUnionSDK.login(SdkBridge.getInstance().getActivity());
                    }

                }
            }, 15000L);
        } else {

            boolean shown = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 83), false);
            // The toast appears only when the account login is not valid and the stored flag is
            // still false. The runnable writes a flag after showing it.
            if (!AccountManager.getInstance().isLoginValid() && !shown) {
                MainHandler.post3(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(SdkBridge.getInstance().getActivity(),
                                StringDecoder.decode(new byte[]{}, 211));
                        MmkvStore.putBoolean(StringDecryptor.decryptString(new byte[]{}, 109), true);
                    }
                });
            }

            // The level-2 message is sent on this branch whether or not the toast was shown.
            this.enqueueMessage(StringDecoder.decode(new byte[]{}, 43), 2);
        }


    }

    public final void queryMissOrders() {

        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 146),
                StringDecoder.decode(new byte[]{}, 54));

        // Holds the authCode saved by onLogin, or "" if none was saved.
        String orderNo = readStoredOrderNo();


        // An empty value is only logged; the query below is still made with it.
        if (TextUtils.isEmpty(orderNo)) {
            AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 10));
        }

        // Called after a 5-second delay on the first resume, and from payCallback on result -100.
        VivoUnionSDK.queryMissOrderResult(orderNo);
    }

    public final String readStoredOrderNo() {
        // Falls back to "" when nothing is stored, so callers test with TextUtils.isEmpty rather
        // than for null.
        return MmkvStore.getMMKV().getString(StringDecryptor.decryptString(new byte[]{}, 11), "");
    }

    public final boolean isNotSelfActivity(Context context) {
        // Returns true when the given activity's class matches neither name below.
        String name = PromoManager.getInstance().getMessage();


        // May be null if package info cannot be read; the comparison below uses it only as an
        // argument to equals.
        String Activityname = getLauncherActivityName(context);

        String className = "";

        // With a null context the class name stays "", so only a match between the promo name and
        // "" can count as ours.
        if (context != null) {
            className = context.getClass().getName();
        }


        String msg = StringDecryptor.decryptString(new byte[]{}, 90) + name + StringDecoder.decode(new byte[]{}, 69) + className + StringDecryptor.decryptString(new byte[]{}, 230) + Activityname;
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 128), msg);
        boolean ret = false;

        // For example, if the class name equals the launcher name, ret is true and the method
        // returns false, which lets startLogin go on.
        if (name.equals(className) || className.equals(Activityname)) {
            ret = true;
        } else {
            ret = false;
        }

        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 224), StringDecryptor.decryptString(new byte[]{}, 86) + ret);

        return !ret;
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecryptor.decryptString(new byte[]{}, 206);
    }

    @Override
    public int getPayAttribute() {
        return payAttribute;
    }

    @Override
    public int getPayType() {
        return payType;
    }

    /**
     * A context that is not an IInApp only loads fee info; none of the SDK setup below runs.
     */
    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            boolean suc = initFeeInfo(context);
            if (suc) {
                onInitFinish();
                return true;
            }
            return false;
        }
        // mIsInited is set before any setup, so a second call returns true at once, even if the
        // first one later returned false because fee info failed.
        if (isInited()) {
            return true;
        }
        mIsInited = true;
        payPending = false;

        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 90),
                StringDecoder.decode(new byte[]{}, 104));

        // The query listener is registered before the SDK starts, so it is in place for any later
        // order query.
        OrderManager.getInstance().addListener(orderQueryListener);


        Application application = SdkBridge.getInstance().getApplication();

        if (AccountManager.getInstance().isLoginValid()) {
            // Privacy is agreed here only for an account whose login is already valid; startLogin
            // agrees it otherwise.
            AccountManager.getInstance().agreePrivacy(application);
        }

        // Keep this order: initSdk must come before login, channel info, exit handling and
        // polling, which all call into VivoUnionSDK.
        VivoUnionSDK.initSdk(application, appId, false);

        initAccountSdk();

        AccountManager.getInstance().registerMissOrderHandler(application);

        queryChannelInfo();

        initExitCallbacks(application);



        // The polling stop leads to startLogin, so login opens after the setup steps above.
        startStatusPolling();

        exitProcess();


        // The result depends only on fee info, since the SDK setup above has already run.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    public final void initAccountSdk() {

        Activity app = SdkBridge.getInstance().getActivity();
        // Registers the account callbacks; login, logout and cancel are each turned into a message
        // for EventDispatcher.
        AccountManager.getInstance().login(app, new AppLifecycleManager() {
            @Override
            public void onLogin(String source, String authCode, String username) {


                // Set before anything else so the 15-second retry in startLogin does not open a
                // second login.
                loggedIn = true;

                // The tracking event is sent only when both authCode and username are non-empty;
                // the rest of the steps run in every case.
                if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(username)) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 65));
                    EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 188));
                }
                enqueueMessage(StringDecryptor.decryptString(new byte[]{}, 134), 0);

                queryRealNameInfo();

                // The authCode becomes the stored value that pay2 needs and later sends as extUid;
                // without it, pay2 keeps asking for login.
                saveOrderNo(authCode);


                // Resumes a payment that pay2 put on hold while it waited for this login.
                if (payPending) {
                    new PayTask().pay2();
                }
            }

            @Override
            public void onLogout(int errCode) {
                enqueueMessage(StringDecryptor.decryptString(new byte[]{}, 66), 1);
            }

            @Override
            public void onLoginCancel() {
                enqueueMessage(StringDecoder.decode(new byte[]{}, 111), 1);

                // A cancel also counts as logged in for the retry check, and then the tip dialog
                // offers exit or another login.
                loggedIn = true;
                // The dialog is built once from the SDK context and reused, with its listener set
                // again each time.
                if (accountDialog == null) {
                    accountDialog = new LoginTipDialog(SdkBridge.getInstance().getContext());
                }
                accountDialog.setListener(loginListener);
                accountDialog.show();
            }
        });
    }

    public final void openRatingPage() {
        Activity app = SdkBridge.getInstance().getActivity();
        Intent marketIntent = new Intent(StringDecryptor.decryptString(new byte[]{}, 83));
        // The URI is a prefix, the package name, a middle part and the package name again.
        String url = StringDecoder.decode(new byte[]{}, 171) + app.getPackageName() + StringDecoder.decode(new byte[]{}, 205) + app.getPackageName();
        Uri uri = Uri.parse(url);
        marketIntent.setData(uri);
        marketIntent.putExtra(StringDecryptor.decryptString(new byte[]{}, 251), StringDecryptor.decryptString(new byte[]{}, 160));
        // Starts from the current SDK activity, so getActivity must not be null here.
        app.startActivity(marketIntent);
    }

    public final void reportMinorStatus(boolean needRealNameVerify, int age) {
        // Starts at a default value. needRealNameVerify picks one value; otherwise, with the
        // feature flag on, a tracking event is sent and another value is used.
        String minorStauts = StringDecoder.decode(new byte[]{}, 88);
        boolean featureEnabled = ProcessUtil.checkFeatureFlag();
        if (needRealNameVerify) {
            minorStauts = StringDecryptor.decryptString(new byte[]{}, 178);
        } else {
            if (featureEnabled) {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 189),
                        StringDecoder.decode(new byte[]{}, 138));
                EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 3));
                minorStauts = StringDecoder.decode(new byte[]{}, 110);
            }
        }

        // The verify flag stays at its default for age 0 or less. Age 18 or more picks one value;
        // ages 1 to 17 change it only with the feature flag on, after sending a separate event.
        String verifyFlag = StringDecoder.decode(new byte[]{}, 98);

        if (age >= 18) {
            verifyFlag = StringDecryptor.decryptString(new byte[]{}, 14);
        } else if (age < 18 && age > 0) {
            if (featureEnabled) {
                HashMap<String, String> prop = new HashMap<>();
                prop.put(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 37));

                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 104),
                        StringDecoder.decode(new byte[]{}, 126));

                EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 54), prop);
                verifyFlag = StringDecryptor.decryptString(new byte[]{}, 22);
            }
        }


        // Every report has status, verify flag and a fixed third entry. For example, age 16 with
        // the flag on sends the minor event first and then this report with an age entry; age 0
        // sends this report without an age.
        HashMap<String, String> prop = new HashMap<>();
        prop.put(StringDecoder.decode(new byte[]{}, 6), minorStauts);
        prop.put(StringDecryptor.decryptString(new byte[]{}, 132), verifyFlag);
        prop.put(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 189));

        if (age > 0) {
            String ageStr = String.valueOf(age);
            prop.put(StringDecryptor.decryptString(new byte[]{}, 48), ageStr);
        }


        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 194),
                StringDecryptor.decryptString(new byte[]{}, 205));
        EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 49), prop);
    }

    public final void saveOrderNo(String orderid) {
        // Stores the login authCode passed in by onLogin, which readStoredOrderNo reads back.
        MmkvStore.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 253), orderid);
    }

    public final String generateOrderId() {
        // Builds the id as formatted time, the last three digits of the millisecond clock, up to
        // four characters of a random number, server id, IMEI and the product id when set, with
        // separators between the parts.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decryptString(new byte[]{}, 7));
        long time = System.currentTimeMillis();

        String append = String.valueOf(time);

        String productCode = "";

        String date = dateFormat.format(new Date(time));

        productCode = productCode + date;


        // If the millisecond count ends in 123, the string "123" is added here.
        productCode = productCode + append.substring(append.length() - 3, append.length());

        Random rd = new Random();
        int intRd = rd.nextInt();

        // Masking with 0xFFFFFFFFL turns the int into its unsigned value, so -1 becomes 4294967295
        // before it is formatted.
        String randomPart = String.format(StringDecoder.decode(new byte[]{}, 238), 0xFFFFFFFFL & intRd);
        productCode = productCode + randomPart.substring(0, Math.min(4, randomPart.length()));
        productCode = productCode + StringDecryptor.decryptString(new byte[]{}, 69);

        productCode = productCode + Utils.getServerId();
        productCode = productCode + StringDecryptor.decryptString(new byte[]{}, 40);

        productCode = productCode + Utils.getIMEI();


        // currentOrder must already be set, which pay does before building a PayTask.
        if (currentOrder.getProductId() != null && currentOrder.getProductId() != "") {
            productCode = productCode + StringDecryptor.decryptString(new byte[]{}, 39);
            productCode = productCode + currentOrder.getProductId();
        }


        return productCode;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {


        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 223));


        int requestCode2 = 10086;
        // Only this request code is handled; other results are only logged.
        if (requestCode == requestCode2) {
            // The bundle and its values come from the returned intent's extras.
            Bundle bundle = data.getBundleExtra(StringDecoder.decode(new byte[]{}, 148));
            String orderNo = bundle.getString(StringDecryptor.decryptString(new byte[]{}, 214));
            boolean payResult = bundle.getBoolean(StringDecryptor.decryptString(new byte[]{}, 169));
            String payState = bundle.getString(StringDecoder.decode(new byte[]{}, 240));
            bundle.getString(StringDecryptor.decryptString(new byte[]{}, 182));
            // A true result gives code 0. Otherwise, a payState equal to the expected text gives
            // code 2 and anything else gives code 1. Every branch ends in onPayFinish.
            if (payResult) {
                currentOrder.setResultCode(0);
                currentOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 7));
                onPayFinish(currentOrder);
                String msg = StringDecoder.decode(new byte[]{}, 215) + orderNo;
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 151), msg);
            } else {
                String payState0 = StringDecoder.decode(new byte[]{}, 121);

                if (payState0.equals(payState)) {
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 65), StringDecryptor.decryptString(new byte[]{}, 12) + orderNo);
                    currentOrder.setResultCode(2);
                    currentOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 44));
                } else {
                    String msg = StringDecoder.decode(new byte[]{}, 74) + orderNo;
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 198), msg);
                    currentOrder.setResultCode(1);
                    currentOrder.setStatusText(StringDecoder.decode(new byte[]{}, 23));
                }

                onPayFinish(currentOrder);
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String event = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 161));
            // The privilege callback runs only when the extra matches the expected value; other
            // intents fall through after the base handling.
            if (StringDecoder.decode(new byte[]{}, 85).equals(event)) {
                PaymentCallbacks.getInstance().runPrivilegeGame();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(OrderState payConfig) {
        // Cleared before the base handling, so the onResume timeout sees no payment in progress
        // and does not finish the same order twice.
        payInProgress = Boolean.FALSE;
        super.onPayFinish(payConfig);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);


        // Increases on every resume and is never reset.
        resumeCount++;

        if (resumeCount == 1) {
            // The first resume schedules one missed-order query 5 seconds later on this thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 23));


                    queryMissOrders();

                }
            }, 5000L);
        }

        // Auto-unboxes the Boolean flag; it is only ever set to TRUE or FALSE.
        if (payInProgress) {
            // 支付过程中回到前台：1 秒后若仍未收到结果则结束本次支付
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        SdkBridge.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again after one second on the UI thread. If onPayFinish
                                // already ran, the flag is false and nothing happens; otherwise
                                // the order ends with code -2.
                                if (payInProgress && currentOrder != null) {
                                    currentOrder.setResultCode(-2);
                                    onPayFinish(currentOrder);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public final void exitProcess() {
        //退出CP的process
        PaymentCallbacks.getInstance().setPayDoneRunnable(new Runnable() {
            @Override
            public void run() {
                // The runnable kills this process by its pid, then calls System.exit(0). Nothing
                // after runPayDone runs once it is called.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    public final void queryChannelInfo() {
        // If the stored flag is true, no request is made and no tracking event is sent.
        boolean loaded = MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 16), false);

        String msg = StringDecryptor.decryptString(new byte[]{}, 51) + loaded;
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 97), msg);

        if (loaded) {
            return;
        }

        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 131),
                StringDecryptor.decryptString(new byte[]{}, 83));
        EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 114));

        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {

                // The flag and the raw value are stored before the empty check. Only a non-empty
                // value becomes the account token and sends the second event.
                MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 214), true);

                MmkvStore.putString(StringDecoder.decode(new byte[]{}, 137), channelInfo);


                String msg = StringDecoder.decode(new byte[]{}, 77) + channelInfo;

                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 153), msg);

                if (TextUtils.isEmpty(channelInfo)) {
                    return;
                }
                AccountManager.getInstance().setToken(channelInfo);

                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 99), StringDecryptor.decryptString(new byte[]{}, 99));

                EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 21));
            }
        });
    }

    @Override
    public void pay(Activity activity, OrderState payConfig) {
        // Set before the init check, so the -2 path also goes through onPayFinish, which clears
        // it.
        payInProgress = Boolean.TRUE;

        if (!isInited()) {
            payConfig.setResultCode(-2);
            onPayFinish(payConfig);
            return;

        }

        // Must be set before PayTask is built, since its constructor and pay2 read currentOrder.
        currentOrder = payConfig;

        new PayTask().pay2();


    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName,
            String partyName, int vipLevel, int balance, String extra) {
        // Only role id, level as a string and role name are passed; the two remaining fields are
        // empty strings, and the other arguments are not sent.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", ""));
    }

    public class PayTask {
        /**
         * Built from generateOrderId in the constructor and sent unchanged both in the signed map
         * and in VivoPayInfo.
         */
        public String cpOrderNo;
        /**
         * Read through PaymentCallbacks.decryptText when the task is built; these fields are what
         * pay2 signs and sends.
         */
        public String appId = PaymentCallbacks.getInstance().decryptText(StringDecoder.decode(new byte[]{}, 213));
        public String appKey;
        public String signature;

        public ProgressDialog progressDialog;

        public PayTask() {
            PaymentCallbacks.getInstance().decryptText(StringDecryptor.decryptString(new byte[]{}, 35));
            appKey = PaymentCallbacks.getInstance().decryptText(StringDecryptor.decryptString(new byte[]{}, 47));
            cpOrderNo = generateOrderId();

            // Ids of 64 characters or more are cut to their first 60; for example, 70 characters
            // become 60, and 63 stay as they are.
            if (cpOrderNo.length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            Double.parseDouble(formatAmount(currentOrder.getChannelId()));


            String totalFeeStr = "" + currentOrder.getChannelId();

            currentOrder.getPayTokenValue();
            currentOrder.getPayTokenValue();
            signature = null;
        }

        // 将以分为单位的金额格式化为元
        public final String formatAmount(int n) {
            String amount = "";
            if (n > 0 && n < 10) {
                amount = StringDecryptor.decryptString(new byte[]{}, 32) + n;
            } else if (n >= 10 && n < 100) {
                amount = StringDecoder.decode(new byte[]{}, 148) + n;
            } else if (n >= 100) {
                // For n of 100 or more, the result joins n / 100, a separator, the tens digit and
                // the units digit. For example, 1234 gives 12, the separator, then 3 and 4. Zero
                // and negative values take the fixed text below.
                int a = n / 100;
                int b = (n % 100) / 10;
                int c = n % 10;
                amount = a + StringDecoder.decode(new byte[]{}, 25) + b + c;
            } else {
                amount = StringDecryptor.decryptString(new byte[]{}, 224);
            }
            return amount;
        }


        public void pay2() {
            // An empty value means no login has stored its authCode yet.
            String readStoredOrderNo = readStoredOrderNo();
            AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 4),
                    StringDecryptor.decryptString(new byte[]{}, 15) + readStoredOrderNo);

            if (TextUtils.isEmpty(readStoredOrderNo)) {
                AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 26),
                        StringDecryptor.decryptString(new byte[]{}, 17));


                // Marks the payment so onLogin starts a new PayTask after the SDK login succeeds.
                payPending = true;

                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 40),
                        StringDecryptor.decryptString(new byte[]{}, 159));

                EventTracker.getInstance().event(SdkBridge.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 200));

                VivoUnionSDK.login(SdkBridge.getInstance().getActivity());
                return;
            }

            // Shows a progress dialog for the 500 ms delay below, then dismisses it before the SDK
            // call.
            progressDialog = ProgressDialog.show(SdkBridge.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 189));

            final String notifyUrl = Utils.buildUrl(StringDecoder.decode(new byte[]{}, 203),
                    StringDecryptor.decryptString(new byte[]{}, 162));

            // new Handler() binds to the calling thread's looper, so pay2 must be called from a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Read again when the runnable runs; it is sent as extUid.
                    String storedOrderNo = readStoredOrderNo();

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(StringDecoder.decode(new byte[]{}, 18), appId);

                    map.put(StringDecoder.decode(new byte[]{}, 253), cpOrderNo);


                    // The channel id is sent as the order amount, the same text as setOrderAmount
                    // below.
                    map.put(StringDecoder.decode(new byte[]{}, 104), "" + currentOrder.getChannelId());


                    map.put(StringDecryptor.decryptString(new byte[]{}, 241), currentOrder.getPayTokenValue());

                    map.put(StringDecryptor.decryptString(new byte[]{}, 154), currentOrder.getPayTokenValue());

                    map.put(StringDecryptor.decryptString(new byte[]{}, 202), notifyUrl);

                    // A JSONException only logs; whatever was put before it stays in extInfo.
                    JSONObject extInfoJson = new JSONObject();
                    try {
                        extInfoJson.put(StringDecryptor.decryptString(new byte[]{}, 59), Utils.getAppChannel());
                        extInfoJson.put(StringDecoder.decode(new byte[]{}, 82), Utils.getDeviceId());
                        extInfoJson.put(StringDecoder.decode(new byte[]{}, 45), currentOrder.getOrderId());
                        extInfoJson.put(StringDecoder.decode(new byte[]{}, 149), currentOrder.getProductId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    String extInfo = extInfoJson.toString();


                    map.put(StringDecryptor.decryptString(new byte[]{}, 215), extInfo);

                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 13),
                            StringDecryptor.decryptString(new byte[]{}, 44) + extInfoJson.toString());


                    // The signature covers exactly this map under appKey. The builder below must
                    // carry the same values, or the SDK will receive a signature that does not
                    // match its fields.
                    signature = RequestSigner.sign(map, appKey);


                    VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                    builder.setProductName(currentOrder.getPayTokenValue())
                            .setProductDesc(currentOrder.getPayTokenValue())
                            .setCpOrderNo(cpOrderNo)
                            .setNotifyUrl(notifyUrl)
                            .setOrderAmount("" + currentOrder.getChannelId())
                            .setVivoSignature(signature)
                            .setAppId(appId)
                            .setExtInfo(extInfoJson.toString())
                            .setExtUid(storedOrderNo);


                    final VivoPayInfo mideDexInfo = builder.build();


                    AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 118),
                            StringDecryptor.decryptString(new byte[]{}, 129) + mideDexInfo.toMapParams().toString());

                    // The result arrives through payCallback.
                    VivoUnionSDK.payV2(SdkBridge.getInstance().getActivity(), mideDexInfo, payCallback);
                }
            }, 500L);


        }


    }


    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onMideDexResult(int result, OrderResultInfo orderInfo) {

            // orderInfo may be null; the log then uses "" for the order number.
            String msg = StringDecoder.decode(new byte[]{}, 15) + (orderInfo != null ? orderInfo.getCpOrderNumber() : "") + StringDecryptor.decryptString(new byte[]{}, 220) + result;
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 200), msg);

            // On result 0, the SDK transaction number is kept in a prefs list and paired with the
            // local order id. orderQueryListener later uses this pair to report the order
            // complete.
            if (result == 0) {
                currentOrder.setResultCode(0);
                currentOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 102));

                String transNo = StringDecoder.decode(new byte[]{}, 220) + currentOrder.getOrderId();
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 224), transNo);

                String orderNo = "";
                // With no orderInfo, an empty transaction number is stored.
                if (orderInfo != null) {
                    orderNo = orderInfo.getTransNo();
                }


                OrderManager orderManager = OrderManager.getInstance();

                orderManager.appendToPrefsList(StringDecryptor.decryptString(new byte[]{}, 50), orderNo);

                Pair2.PairBuilder builder = new Pair2.PairBuilder();
                builder.setFirst(currentOrder.getOrderId());
                builder.setSecond(orderNo);


                orderManager.addCallback(StringDecoder.decode(new byte[]{}, 28), builder.build());

            } else if (result == -1) {

                msg = StringDecryptor.decryptString(new byte[]{}, 63)
                        + (orderInfo != null ? orderInfo.getProductPrice() : StringDecryptor.decryptString(new byte[]{}, 22));
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 46), msg);


                // Result -1 gives code 2. Any result other than 0, -1 and -100 gives code 1.
                currentOrder.setResultCode(2);
                currentOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 168));
            } else if (result == -100) {

                // Result -100 only starts the missed-order query and returns before onPayFinish,
                // so payInProgress stays set until the onResume timeout or a later result.
                queryMissOrders();


                return;
            } else {

                msg = StringDecryptor.decryptString(new byte[]{}, 209)
                        + (orderInfo != null ? orderInfo.getProductPrice() : StringDecryptor.decryptString(new byte[]{}, 224));
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 9), msg);


                currentOrder.setResultCode(1);
                currentOrder.setStatusText(StringDecoder.decode(new byte[]{}, 85));
            }
            // Ends the order for results 0, -1 and any other value except -100.
            onPayFinish(currentOrder);
        }
    };


    public QueryCallback orderQueryListener = new QueryCallback() {

        @Override
        public void onQueryResult(Settings settings, Profile user) {
            String msg = StringDecoder.decode(new byte[]{}, 174) + settings.isEnabled();
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 243), msg);

            // A disabled setting stops here and nothing is reported.
            if (!settings.isEnabled()) {
                return;
            }

            // Without a user profile, the lookup uses "" as the key.
            String userName = "";
            if (user != null) {
                userName = user.getNickname();
            }

            // Finds the pair that payCallback stored for a successful payment.
            Pair2 pair = OrderManager.getInstance().findCallback(StringDecryptor.decryptString(new byte[]{}, 124), userName);

            if (pair != null) {


                String orderNo = pair.getSecond();
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 230));


                // The second value of the pair is the SDK transaction number; it is reported
                // complete and then removed from both stores so it is not reported again.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(orderNo), true);

                OrderManager.getInstance().removeFromPrefsList(StringDecryptor.decryptString(new byte[]{}, 80), orderNo);
                OrderManager.getInstance().removeCallback(StringDecryptor.decryptString(new byte[]{}, 244), orderNo);

            } else {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 37),
                        StringDecoder.decode(new byte[]{}, 140));
            }

        }
    };
}
