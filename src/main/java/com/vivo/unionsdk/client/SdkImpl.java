/*
 * Implements the client SDK entry points, some by delegating to AccountManager, PayManager and
 * OrderManager and others by answering at once with fixed results. Order of calls matters:
 * initSdk, in the main process, stores the context, app id and start time.
 * registerOrderResultEventHandler needs that context and creates the OrderManager.
 * queryOrderResult and reportOrderComplete need that manager. Order work is posted to the UI
 * thread, while report events go out straight away on the calling thread. A real-name lookup sends
 * cookie-derived parameters and parses the reply into RealNameResult.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import com.vivo.unionsdk.web.WebCookieHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class SdkImpl extends SdkClientBase {
   private String appId;
   private Context context;
   private OrderManager orderManager;
   private long initTime;

   public SdkImpl() {
      super();
   }

   /**
    * These static accessors let the anonymous listeners and tasks below read the private fields
    * through an explicit SdkImpl instance.
    */
   public static long getInitTime(SdkImpl sdk) {
      return sdk.initTime;
   }

   public static OrderManager getOrderManager(SdkImpl sdk) {
      return sdk.orderManager;
   }

   public static String getAppId(SdkImpl sdk) {
      return sdk.appId;
   }

   public static Context getContext(SdkImpl sdk) {
      return sdk.context;
   }

   @Override
   public void exit(Activity activity, final VivoExitCallback callback) {
      // If either argument is null, no dialog is shown and no callback fires.
      if(activity != null && callback != null) {
         String negativeText = StringDecoder.decode(new byte[]{}, 109);
         String positiveText = StringDecryptor.decryptString(new byte[]{}, 89);
         DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
               callback.onExitCancel();
            }
         };
         DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
               callback.onExitConfirm();
               PayManager.getInstance().release();
               // Session length is measured from the start time saved by initSdk. For example, an
               // init at 1,000,000 ms and a confirm at 1,060,000 ms give 60000. If the
               // main-process init never ran, initTime is 0 and the result equals the current
               // time.
               long elapsed = System.currentTimeMillis() - SdkImpl.getInitTime(SdkImpl.this);
               HashMap<String, String> params = new HashMap<>();
               String key = StringDecoder.decode(new byte[]{}, 165);
               String value = String.valueOf(System.currentTimeMillis());
               params.put(key, value);
               key = StringDecoder.decode(new byte[]{}, 214);
               value = StringDecoder.decode(new byte[]{}, 1);
               params.put(key, value);
               key = StringDecoder.decode(new byte[]{}, 195);
               value = String.valueOf(elapsed);
               params.put(key, value);
               // Uses the context stored by initSdk in the main process for both the report and
               // the package name.
               PayReporter.reportWithAppInfo(params, SdkImpl.getContext(SdkImpl.this), 1, SdkImpl.getContext(SdkImpl.this).getPackageName(), null);
            }
         };
         // The dialog cannot be cancelled and ignores outside touches, so only the two buttons
         // close it. Each button fires exactly one of the two callbacks.
         AlertDialog dialog = (new AlertDialog.Builder(activity)).setTitle(StringDecoder.decode(new byte[]{}, 141)).setNegativeButton(negativeText, cancelListener).setPositiveButton(positiveText, confirmListener).setCancelable(false).create();
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();
      }

   }

   @Override
   @Deprecated
   public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
   }

   @Override
   public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
      HashMap<String, String> params = new HashMap<>();
      // The key and the value of the SDK package's cookie entry go out as two separate request
      // parameters. General account parameters are added after them.
      CacheEntry entry = WebCookieHelper.parseCookieDetail(SdkConstants.PACKAGE_NAME);
      String value = entry.resolveKey();
      params.put(StringDecoder.decode(new byte[]{}, 248), value);
      value = entry.resolveValue();
      params.put(StringDecoder.decode(new byte[]{}, 41), value);
      UrlHelpers.appendAccountGeneralParams(activity, params);
      DataLoader.load(StringDecoder.decode(new byte[]{}, 147), params, new DataLoadCallback() {
         @Override
         public void onDataLoadFailed(RequestError error) {
            callback.onGetRealNameInfoFailed();
         }

         @Override
         public void onDataLoadSucceeded(DataResponse response) {
            // The cast holds because the parser below always builds a RealNameResult.
            SdkImpl.RealNameResult result = (SdkImpl.RealNameResult)response;
            int status = result.getRealNameStatus();
            // The status is passed with true only when isSuccess accepts both the code and the
            // status. Every other outcome reports failure with no details.
            if(result.isSuccess()) {
               callback.onGetRealNameInfoSucc(true, status);
            } else {
               callback.onGetRealNameInfoFailed();
            }

         }
      }, new DataParser() {
         @Override
         public DataResponse parseData(JSONObject json) {
            SdkImpl.RealNameResult result = new SdkImpl.RealNameResult();
            result.setResultCode(JsonParser.getInt(json, StringDecryptor.decryptString(new byte[]{}, 158)));
            result.setRealNameStatus(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 125)));
            return result;
         }

         @Override
         public boolean ignorResultCodeCheck() {
            return true;
         }
      });
   }

   @Override
   public CacheEntry getUserInfo(String name) {
      // The name argument is ignored; the current account info from AccountManager is always
      // returned.
      return AccountManager.getInstance().getAccountInfo();
   }

   @Override
   public void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
      // Base initialisation runs first. The subProcess flag and configInfo read below are
      // inherited fields.
      super.initSdk(context, appId, config, sdkInitCallback, initCallback);
      // In a sub-process only a log line is written. context, appId and initTime stay unset, so a
      // later registerOrderResultEventHandler call throws.
      if(this.subProcess) {
         LOG.d(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 214));
      } else {
         AccountManager.getInstance().init(context, this.configInfo);
         this.context = context;
         this.appId = appId;
         SessionCache.getInstance().init(this.context);
         // This start time is later used by exit to compute the session length.
         this.initTime = System.currentTimeMillis();
         HashMap<String, String> params = new HashMap<>();
         String key = StringDecoder.decode(new byte[]{}, 96);
         String value = String.valueOf(this.initTime);
         params.put(key, value);
         params.put(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 68));
         params.put(StringDecryptor.decryptString(new byte[]{}, 216), StringDecryptor.decryptString(new byte[]{}, 195));
         // The parameter is reassigned to the stored context, which is the same object.
         context = this.context;
         PayReporter.reportWithAppInfo(params, context, 1, context.getPackageName(), null);
      }

   }

   @Override
   public void jumpTo(VivoConstants.JumpType type) {
      // The jump type is ignored and a short toast (duration 0) is shown instead.
      Toast.makeText(this.context, StringDecoder.decode(new byte[]{}, 118), 0).show();
   }

   @Override
   public void login(Activity activity) {
      // The runnable keeps this SDK and the activity; LoginTask later reads that activity through
      // its step.
      ThreadUtils.runOnWorkerThread(new LoginRunnable(this, activity));
   }

   @Override
   public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
      PayManager.getInstance().pay(activity, payInfo, callback, payType);
   }

   @Override
   public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
      PayManager.getInstance().pay(activity, payInfo, callback);
   }

   @Override
   public void queryOrderResult(final String orderNumber) {
      // Needs an OrderManager from registerOrderResultEventHandler, otherwise this throws. The
      // query itself is posted to the UI thread, but the report event below is sent at once,
      // before that query runs.
      if(this.orderManager != null) {
         ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
               SdkImpl.getOrderManager(SdkImpl.this).queryOrderStatus(orderNumber, SdkImpl.getAppId(SdkImpl.this));
            }
         });
         PayReporter.reportEvent(this.context, StringDecoder.decode(new byte[]{}, 54), new String[]{StringDecoder.decode(new byte[]{}, 24)});
      } else {
         throw new RuntimeException(StringDecoder.decode(new byte[]{}, 241));
      }
   }

   @Override
   public void queryVibrateStatus(VibrateStatusCallback callback) {
      // Always answers synchronously with status 3.
      callback.onReceivedVibrateStatus(3);
   }

   @Override
   public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
      // Recharge is not carried out; the callback gets -11 and null straight away.
      callback.onMideDexResult(-11, null);
   }

   @Override
   public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
      AccountManager.getInstance().registerCallback(activity, callback);
   }

   @Override
   public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
      // Requires initSdk to have stored a context in the main process; otherwise a
      // RuntimeException is thrown.
      if(this.context != null) {
         boolean subProcess = this.subProcess;
         // In a sub-process nothing is created. In the main process each call replaces any
         // previous OrderManager and turns the pay sandbox on.
         if(!subProcess) {
            this.orderManager = new OrderManager(this.context, handler);
            PayManager.getInstance().setSandbox(true);
         }

      } else {
         throw new RuntimeException(StringDecoder.decode(new byte[]{}, 72));
      }
   }

   @Override
   public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
      // A null handler throws. Any other handler is told the feature is off, with code 4.
      if(handler == null) {
         throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 230));
      } else {
         handler.onSecretaryEnable(false, 4);
      }
   }

   @Override
   public void reportOrderComplete(final List<String> orders, boolean reported) {
      // Without an OrderManager this returns silently, unlike queryOrderResult, which throws.
      if(this.orderManager != null) {
         ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
               SdkImpl.getOrderManager(SdkImpl.this).reportCompleteOrders(orders, SdkImpl.getAppId(SdkImpl.this));
            }
         });
         StringBuilder joined = new StringBuilder();

         // The separator goes only between items, so three ids a, b and c become a, separator, b,
         // separator, c with no trailing separator.
         for(int i = 0; i < orders.size(); ++i) {
            String part = orders.get(i);
            joined.append(part);
            if(i < orders.size() - 1) {
               part = StringDecryptor.decryptString(new byte[]{}, 114);
               joined.append(part);
            }
         }

         // This check runs on the calling thread, so it may run before the posted
         // reportCompleteOrders task.
         boolean pending = this.orderManager.hasPendingOrder(orders);
         // An empty list, or one made only of empty strings, yields an empty join and no event is
         // sent.
         if(!TextUtils.isEmpty(joined.toString())) {
            Context context = this.context;
            String event = StringDecoder.decode(new byte[]{}, 235);
            String state;
            // One of two decoded states is chosen by whether any listed order is still pending;
            // the joined ids are sent along with it.
            if(pending) {
               state = StringDecoder.decode(new byte[]{}, 5);
            } else {
               state = StringDecryptor.decryptString(new byte[]{}, 180);
            }

            PayReporter.reportEvent(context, event, state, joined.toString());
         }
      }

   }

   @Override
   public void requestCommunityInfo(VivoCommunityCallback callback) {
      // Always reports no community info, with two empty strings.
      callback.onCommunityResult(false, "", "");
   }

   /**
    * Holds the parsed real-name reply. The private constructor means only SdkImpl's parser creates
    * it.
    */
   public static class RealNameResult extends DataResponse {
      public int realNameStatus;
      public int resultCode;

      private RealNameResult() {
      }

      public int getRealNameStatus() {
         return this.realNameStatus;
      }

      /**
       * Success needs both code 200 and a status other than -1. For example, 200 with status 0
       * gives true, 200 with -1 gives false, and 404 with 1 gives false.
       */
      public boolean isSuccess() {
         boolean success = false;
         if(this.resultCode == 200) {
            if(this.realNameStatus != -1) {
               success = true;
            }
         }

         return success;
      }

      public void setRealNameStatus(int status) {
         this.realNameStatus = status;
      }

      public void setResultCode(int code) {
         this.resultCode = code;
      }
   }
}
