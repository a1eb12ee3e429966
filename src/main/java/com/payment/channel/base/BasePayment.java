/*
 * Base for a payment channel: subclasses supply init, pay and their fee file name, while this
 * class loads fee items from that file and handles the end of each payment. initFeeInfo must run
 * before the fee getters and registers the launch-consume listener with the shared OrderManager.
 * When a subclass reports a result through onPayFinish, it is recorded, logged and, on result code
 * 0, stored under a per-type key; if consuming is switched on, a PaySuccessTask is queued two
 * seconds later. The result is then passed to PaymentCallbacks and to any PayFinishListener.
 */
package com.payment.channel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.crypto.StringDecoder;
import sdk.base.core.text.codec.TextDecoder;
import app.consent.config.SdkBridge;
import sdk.game.util.common.ui.ToastHelper;
import ad.sdk.util.thread.MainHandler;
import sdk.game.util.common.tools.LogUtils;
import sdk.game.util.common.tools.UiThreadExecutor;
import app.model3.Profile;
import app.model3.Settings;
import app.pay.order.XmlConfigLoader;
import sdk.game.pay.order.ConsumeSwitch;
import app.sdk.pay.order.PaymentCallbacks;
import app.pay.order.OrderManager;
import app.pay.order.OrderState;
import app.pay.order.QuotaTracker;

public abstract class BasePayment{
    /**
     * Optional recorder; onPayFinish skips it while it is null, and the constructor sets it to
     * null.
     */
    public QuotaTracker mPayAgentRecord;
    /**
     * Null until initFeeInfo runs; getFeeInfoString and the one-argument haveFeeItem call through
     * it without a null check.
     */
    public XmlConfigLoader mFeeInfo;
    private volatile OrderManager.ResultCallback mLaunchConsumeListener;
    public boolean mIsInited;
    private PayFinishListener onBasePayFinish;

	/**
	 * Does nothing while the OrderManager reports the version as blocked.
	 */
	private void processPaySuccess(String orderId, int payType) {
    	if (!OrderManager.getInstance().isVersionBlocked()) {
    		// Pay types 10 and 11 share one preference key, and 104, 106 and 107 share another;
    		// other types are not appended at all.
    		if (payType == 10 || payType == 11) {
    			OrderManager.getInstance().appendToPrefs(StringDecoder.decode(new byte[]{}, 13), orderId);
    		}else if(payType == 104 || payType == 106 || payType == 107){
    			OrderManager.getInstance().appendToPrefs(TextDecoder.decode(new byte[]{}, 8), orderId);
    		}
    		// An order already held under this key is removed from the store; only an order not
    		// found there is scheduled for a consume query, and only when ConsumeSwitch is
    		// enabled.
    		if(OrderManager.getInstance().prefsContains(StringDecoder.decode(new byte[]{}, 54), orderId)){
    			OrderManager.getInstance().removeFromStore(StringDecoder.decode(new byte[]{}, 188), orderId);
    		}else if(ConsumeSwitch.isEnabled()){
    			MainHandler.postDelayed3(new PaySuccessTask(this, orderId), 2000);
    		}
    	}
	}
	private boolean mInitFinished;

	public BasePayment()	
    {
        mFeeInfo = null;
        mIsInited = false;
        mInitFinished = false;
        mPayAgentRecord = null;
        // Forwards order results from the OrderManager to PaymentCallbacks; it is registered in
        // initFeeInfo, not here.
        mLaunchConsumeListener = new OrderManager.ResultCallback(){
            @Override
			public void onResult(Settings settings,Profile profile) {
				PaymentCallbacks.getInstance().handleOrderResult(settings,profile);
			}
        };
    }
    
    public XmlConfigLoader getFeeInfo(){
    	return mFeeInfo;
    }

    public String getFeeInfoString(){
        return mFeeInfo.getContent();
    }
    
    public abstract String getFeeInfoFileName();
    
    public String getMarketPackage(){
        return "";
    }
    
    public PayFinishListener getOnBasePayFinish(){
        return onBasePayFinish;
    }
    
    public abstract int getPayAttribute();
    
    public abstract int getPayType();
    
    public boolean haveFeeItem(String s){
        XmlConfigLoader feeinfoloader = mFeeInfo;
        return feeinfoloader.findItemsByName(s) != null;
    }
    
    /**
     * Unlike the one-argument overload, this returns false when the fee info has not been loaded
     * yet.
     */
    public boolean haveFeeItem(String s, int i){
        if(mFeeInfo == null)
            return false;
        else
            return mFeeInfo.findItem(s, i) != null;
    }
    
    public abstract boolean init(Context context);

    public boolean initFeeInfo(Context context){
        return initFeeInfo(context, getFeeInfoFileName());
    }

    /**
     * Returns false only for a null context; otherwise it returns true whatever the load produced,
     * and each call replaces the loader and re-registers the listener.
     */
    public boolean initFeeInfo(Context context, String filename){
        if(context == null)
            return false;
        OrderManager.getInstance().setListener(mLaunchConsumeListener);
        mFeeInfo = new XmlConfigLoader();
        mFeeInfo.load(context, filename);
        mFeeInfo.getItemCount();
        return true;
    }

    public boolean isInitFinished(){
        return mInitFinished;
    }

    public boolean isInited(){
        return mIsInited;
    }

    public boolean isSupportLogin()
    {
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent){}

    public void onDestroy(Activity activity){
    }

    /**
     * Subclasses call this once their channel is ready; both flags become true before
     * PaymentCallbacks is notified.
     */
    public void onInitFinish(){
        mIsInited = true;
        mInitFinished = true;

        PaymentCallbacks.getInstance().notifyChannelReady(this);
    }

    public void onNewIntent(Intent intent){}

    public void onPause(Activity activity){}

    /**
     * Order matters: the record and the success handling run before PaymentCallbacks and the
     * listener see the result, so stored order ids are in place when they react.
     */
    public void onPayFinish(OrderState tpayconfig){
        if(mPayAgentRecord != null)
            mPayAgentRecord.recordResult(tpayconfig);
        String orderId = tpayconfig.getOrderId();
        int payType = tpayconfig.getPayType();
        String s1 = StringDecoder.decode(new byte[]{}, 67);
        s1 = s1 + payType;
        LogUtils.i(StringDecoder.decode(new byte[]{}, 9), s1);
        // A result code of 0 counts as success; any other code skips the storing and consume
        // scheduling.
        if(tpayconfig.getResultCode() == 0)
        {
           processPaySuccess(orderId , payType );
        }
        PaymentCallbacks.getInstance().startPay(tpayconfig);
        if(onBasePayFinish != null)
            onBasePayFinish.onPayResult(tpayconfig);
    }


    public void onRestart(Activity activity){}

    public void onResume(Activity activity){}

    public void onStart(Activity activity){}

    public void onStop(Activity activity){}

    public abstract void pay(Activity activity, OrderState tpayconfig);

    public void reportUserGameInfo(String gameRoleId, String gameRoleName, int gameRoleLevel, String serverId, String serverName, String vipLevel, int balance, int extraInfo, String partyName){
    }

    public void setOnBasePayFinish(PayFinishListener paylistener){
        onBasePayFinish = paylistener;
    }

    /**
     * Posts the toast through UiThreadExecutor so it can be called from any thread, using the
     * context held by SdkBridge.
     */
    public void showText(final String text){
    	UiThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				ToastHelper.show(SdkBridge.getInstance().getContext(), text);
			}
		});
    }
    
    public interface PayFinishListener{

        void onPayResult(OrderState tpayconfig);
    }
}
