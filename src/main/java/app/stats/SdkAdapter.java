/*
 * Abstract contract a platform SDK implementation fills in: setup, forwarding of Activity
 * lifecycle callbacks, payment reports and event tracking.
 */
package app.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import sdk.core.listener.TrackingListener;

// 平台SDK 的适配接口
public abstract class SdkAdapter extends TrackingListener {

	public   abstract boolean init(Context context);
	
	public   abstract void onCreate(Activity activity);

	public   abstract void onActivityResult(Activity activity, int requestCode, int responseCode, Intent intent);

	public   abstract void onResume(Activity activity);

	public   abstract void onPause(Activity activity);

	public   abstract void onDestroy(Activity activity);

	public abstract  void pay(double amount, String orderId, int num, double coin, int channel);

	public abstract void pay(double amount, double level, int channel);

	/**
	 * The event overloads let callers send an id alone, with one label, or with a key-value map.
	 */
	public abstract    void event(Context context, String eventId, HashMap<String, String> data);
	public abstract    void event(Context context, String eventId, String label);
	/**
	 * The only concrete method has an empty body, so a subclass need not override it, and calls do
	 * nothing unless it does.
	 */
	public    void trackEvent(Context context, String eventId, HashMap<String, String> data){};
	public abstract    void event(Context context, String eventId);


}
