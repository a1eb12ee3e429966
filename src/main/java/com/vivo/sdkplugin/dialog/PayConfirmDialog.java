/*
 * Runs a payment verification step inside a BaseView. onCreate picks one of two tip dialogs from a
 * page-type parameter. Each dialog button reports an event and ends verification through
 * VerifyManager, either with onVerifyOk or with an onVerifyFailed code. ProtocolDialog opens a
 * page in the browser and stays open. PayDialog requests pay info through UnionSdkManager, then
 * starts payV2 on the proxy client and passes its status on. Cancelling either dialog finishes the
 * view through the cancel listener installed in onCreate.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.VivoServiceInfoRequest;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.client.load.SdkInitManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseView;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PayConfirmDialog extends BaseView {

    /**
     * Stays null when the page type matches neither known value, so later null checks skip the
     * dialog.
     */
    private BaseTipDialog dialog;

    public PayConfirmDialog(Activity pActivity, Map<String, String> pMap) {
        super(pActivity, pMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 153));
        if (dialog != null) {
            // Clears the guard flag so ProtocolDialog's right button works again once the view
            // resumes.
            dialog.resetClicked();
        }
        String vpt = params.get(StringDecryptor.decryptString(new byte[]{}, 101));
        // When this parameter equals the fixed value, the view closes and verification fails with
        // code 102.
        if (TextUtils.equals(vpt, StringDecoder.decode(new byte[]{}, 30))) {
            finish();
            VerifyManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String pgt = params.get(StringDecoder.decode(new byte[]{}, 19));
        LOG.d(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 45) + pgt);
        // The page type decides which dialog is shown.
        String pageType = String.valueOf(pgt);
        if (pageType.equals(StringDecryptor.decryptString(new byte[]{}, 248))) {
            PayReporter.reportEvent(activity, StringDecoder.decode(new byte[]{}, 146), new String[0]);
            dialog = new ProtocolDialog(activity);
        } else if (pageType.equals(StringDecryptor.decryptString(new byte[]{}, 21))) {
            PayReporter.reportEvent(activity, StringDecryptor.decryptString(new byte[]{}, 188), new String[0]);
            dialog = new PayDialog(activity);
        } else {
            // An unrecognised page type closes the view and fails with code 107; no dialog is
            // created.
            finish();
            VerifyManager.getInstance().onVerifyFailed(107);
        }

        if (dialog != null) {
            // Every cancel() call, whether from a button, the pay callback or a back press, goes
            // through this listener and finishes the view.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface pDialogInterface) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecoder.decode(new byte[]{}, 169), StringDecryptor.decryptString(new byte[]{}, 86));
        // Defers to BaseView's default back handling after logging.
        return super.onBackPressed();
    }

    @Override
    public int getScreenOrientation() {
        return 1;
    }


    public static class ProtocolDialog extends BaseTipDialog {

        public ProtocolDialog(Context pContext) {
            super(pContext);
            initView();
        }

        public void initView() {
            setTitleText(StringDecryptor.decryptString(new byte[]{}, 51));
            StringBuilder msg = new StringBuilder();
            msg.append(StringDecryptor.decryptString(new byte[]{}, 175));
            setMessage(msg.toString());
            setRightButtonText(StringDecryptor.decryptString(new byte[]{}, 164)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    // Guards against repeated taps: the first tap sets the flag, and later taps
                    // are ignored until onResume calls resetClicked.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    reportEvent(getContext(), StringDecryptor.decryptString(new byte[]{}, 101), StringDecryptor.decryptString(new byte[]{}, 143));
                    // The host context is the Activity passed in from onCreate, so the cast holds
                    // on that path.
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecryptor.decryptString(new byte[]{}, 133));
                }
            });

            setLeftButtonText(StringDecryptor.decryptString(new byte[]{}, 165)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    reportEvent(getContext(), StringDecryptor.decryptString(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 62));
                    // Fails with code 101, then cancels, which finishes the view through the
                    // listener.
                    VerifyManager.getInstance().onVerifyFailed(101);
                    cancel();

                }
            });

            LOG.d(StringDecoder.decode(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 102));
        }

        @Override
        public void onBackPressed() {
            // Dialog's default back handling cancels a cancelable dialog, which finishes the view;
            // the same failure code as the left button, 101, is then sent.
            super.onBackPressed();
            reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 250), StringDecryptor.decryptString(new byte[]{}, 26));
            VerifyManager.getInstance().onVerifyFailed(101);
        }
    }

    public static class PayDialog extends BaseTipDialog {

        public PayDialog(Context pContext) {
            super(pContext);
            initView();
        }


        public void initView() {
            setTitleText(StringDecoder.decode(new byte[]{}, 219));
            StringBuilder msg = new StringBuilder();
            msg.append(StringDecoder.decode(new byte[]{}, 174));
            setMessage(msg.toString());

            setRightButtonText(StringDecryptor.decryptString(new byte[]{}, 80)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 46));
                    // dismiss does not fire the cancel listener, so the view stays alive while the
                    // request runs. The later cancel() calls still fire the listener and finish
                    // it.
                    dismiss();
                    VivoServiceInfoRequest request = new VivoServiceInfoRequest();
                    // Reuses VerifyManager's stored parameters; the app's package name is passed
                    // as the last argument of sendCommand.
                    request.setParams(VerifyManager.getInstance().getParams());
                    UnionSdkManager.getInstance().sendCommand(request, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo payInfo) {
                            // Missing pay info fails with code 105 and cancels, which finishes the
                            // view without starting a payment.
                            if (payInfo == null) {
                                VerifyManager.getInstance().onVerifyFailed(105);
                                cancel();
                                return;
                            }
                            Activity activity = (Activity) getHostContext();
                            LOG.d(StringDecoder.decode(new byte[]{}, 177), StringDecryptor.decryptString(new byte[]{}, 247));
                            SdkInitManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {
                                @Override
                                public void onMideDexResult(int statusCode, OrderResultInfo orderResultInfo) {
                                    // Status 0 counts as success. Any other status becomes the
                                    // failure code, so a status of -1 is reported as
                                    // onVerifyFailed(-1). The dialog is cancelled in both cases,
                                    // which finishes the view.
                                    if (statusCode == 0) {
                                        VerifyManager.getInstance().onVerifyOk();
                                    } else {
                                        VerifyManager.getInstance().onVerifyFailed(statusCode);
                                    }
                                    cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecryptor.decryptString(new byte[]{}, 65)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    reportEvent(getContext(), StringDecryptor.decryptString(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 164));
                    // Cancels first, then fails with code 106, the same code the back key sends.
                    cancel();
                    VerifyManager.getInstance().onVerifyFailed(106);
                }
            });
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 245));
        }

        @Override
        public void onBackPressed() {
            // super cancels the dialog and finishes the view, then the event is reported and code
            // 106 is sent, matching the left button.
            super.onBackPressed();
            reportEvent(getContext(), StringDecryptor.decryptString(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 23));
            VerifyManager.getInstance().onVerifyFailed(106);
        }
    }


    public static void reportEvent(Context pContext, String pEventId, String pEventKey) {
        // Wraps the single key into a one-element array, the form PayReporter.reportEvent takes
        // here.
        PayReporter.reportEvent(pContext, pEventId, new String[]{pEventKey});
    }
}
