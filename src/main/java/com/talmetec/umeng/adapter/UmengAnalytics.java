/*
 * Connects the game's tracking calls to the MobclickAgent and UMGameAgent analytics classes.
 * applicationOnCreate pre-initialises with an app key read from manifest meta-data and the channel
 * from Utils, and init sets the inited flag that gates only the pause, resume and destroy hooks.
 * Event calls go through one three-argument event method that builds shared parameters, converts
 * one field to an integer for a particular event, filters the name and sends it. Pay calls map the
 * internal pay type to a payment source through convertPayType.
 */
package com.talmetec.umeng.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.crypto.StringDecoder;
import sdk.base.core.text.codec.TextDecoder;
import sdk.core.listener.TrackingListener;
import app.analytics.AnalyticsHelper;
import sdk.game.util.common.tools.LogUtils;
import ad.sdk.util.thread.EventConfig;

public class UmengAnalytics extends TrackingListener {

	public static final String TAG = null;
	private boolean inited = false;

	/**
	 * Returns a two-element array of device id and MAC address; entries stay null when the context
	 * is null or either lookup throws.
	 */
	public static String[] getTestDeviceInfo(Context context) {
		String[] result = new String[2];
		if (context != null) {
			try {
				result[0] = DeviceConfig.getDeviceIdForGeneral(context);
				result[1] = DeviceConfig.getMac(context);
			} catch (Exception e) {
			}
		}
		return result;
	}

	@Override
	public void applicationAttachBaseContext(Application application) {
		
	}

	@Override
	public void applicationOnCreate(Application application) {
		String appKey = EventConfig.getMetaData(application, TextDecoder.decode(new byte[]{}, 66));
		UMConfigure.preInit(application, appKey, Utils.getChannel());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		if (!inited) {
			return;
		}

		MobclickAgent.onKillProcess(activity);
	}

	@Override
	public void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}

	@Override
	public void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}

	@Override
	public void onPause(Activity activity) {
		if (!inited) {
			return;
		}

		MobclickAgent.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		if (!inited) {
			return;
		}

		MobclickAgent.onResume(activity);
	}

	@Override
	public boolean init(Context context) {
		if (!inited) {
			AnalyticsHelper.init(context);
		}
		inited = true;
		return true;
	}

	@Override
	public void bonus(double coins, int event) {
		UMGameAgent.bonus(coins, event);
	}

	@Override
	public void bonus(String item, int amount, double price, int event) {
		UMGameAgent.bonus(item, amount, price, event);
	}

	@Override
	public void buy(String item, int amount, double price) {
		UMGameAgent.buy(item, amount, price);
	}

	@Override
	public void event(Context context, String event) {
		event(context, event, (HashMap<String, String>) null);
	}

	@Override
	public void event(Context context, String event, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(event, value);
		event(context, event, map);
	}

	@Override
	public void event(Context context, String event, HashMap<String, String> map) {

		// The incoming map may be null, as the one-value overload passes null.
		HashMap values = AnalyticsHelper.buildCommonParams(map);

		LogUtils.d(TextDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 1) + event + StringDecoder.decode(new byte[]{}, 191) + values);

		// For one particular event name, when the values hold a given key, a string value is
		// swapped for its parsed integer under another key.
		if (TextUtils.equals(event, TextDecoder.decode(new byte[]{}, 235)) && values.containsKey(StringDecoder.decode(new byte[]{}, 200))) {
			try {
				String rateCode = (String) values.get(StringDecoder.decode(new byte[]{}, 59));
				values.remove(TextDecoder.decode(new byte[]{}, 105));
				values.put(TextDecoder.decode(new byte[]{}, 184), Integer.parseInt(rateCode));
			} catch (Throwable t) {
				t.printStackTrace();
			}

		}

		// The name is filtered only after the special case above has compared the unfiltered name.
		event = AnalyticsHelper.filterChars(event);

		LogUtils.d(TextDecoder.decode(new byte[]{}, 161), TextDecoder.decode(new byte[]{}, 135) + event);
		// An empty parameter map sends a plain event; otherwise the map goes with it as
		// attributes.
		if (values.size() == 0) {
			MobclickAgent.onEvent(context, event);
		} else {
			MobclickAgent.onEventObject(context, event, values);
		}
	}

	@Override
	public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int duration) {
		MobclickAgent.onEventValue(context, eventId, attributes, duration);
	}

	@Override
	public void failLevel(String level, String extra) {
		// The extra argument is not forwarded; only the level name reaches UMGameAgent.
		UMGameAgent.failLevel(level);
	}

	@Override
	public void finishLevel(String level, String extra) {
		UMGameAgent.finishLevel(level);
	}

	@Override
	public void pay(double cash, double coin, int event) {
		UMGameAgent.pay(cash, coin, convertPayType(event));
	}

	@Override
	public void pay(double cash, String item, int amount, double price, int event) {
		UMGameAgent.pay(cash, item, amount, price, convertPayType(event));
	}

	// Maps the internal pay type to a Umeng payment source; anything out of range falls back to 1.
	private static int convertPayType(int payType) {
		int puType = 1;
		if (payType >= 1 && payType <= 29) {
			// Types 1 to 29 shift up by 20, so 5 becomes 25 and 29 becomes 49.
			int payTypeTemp = payType + (31 - 11);
			if (payTypeTemp > 0) {
				puType = payTypeTemp;
			}

		} else if (payType >= 100 && payType < (150)) {
			// Types 100 to 149 shift down by 50, so 104 becomes 54; 0, negatives and 150 upward
			// keep the default.
			int payTypeTemp = payType + (151 - 101) - (100);
			if (payTypeTemp > 0 && payTypeTemp < 100) {
				puType = payTypeTemp;
			}

		}
		return puType;
	}

	@Override
	public void profileSignIn(String userId) {
		MobclickAgent.onProfileSignIn(userId);
	}

	@Override
	public void profileSignIn(String provider, String userId) {
		MobclickAgent.onProfileSignIn(provider, userId);
	}

	@Override
	public void profileSignOff() {
		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void setDebugMode(boolean allowDebug) {
	}

	@Override
	public void setFirstLaunchEvent(Context context, List<String> primayKeys) {
		MobclickAgent.setFirstLaunchEvent(context, primayKeys);
	}

	/**
	 * 设置玩家等级
	 */
	@Override
	public void setPlayerLevel(int level) {
		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	public void setOpenGLContext(GL10 gl10) {
	}

	@Override
	public void startLevel(String id) {
		UMGameAgent.startLevel(id);
	}

	@Override
	public void use(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}


}
