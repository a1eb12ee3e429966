/*
 * Connects the host app to a separately installed plugin service and routes the plugin's results
 * back into the SDK. start() may launch the plugin's activity, then binds the service 100 ms
 * later; bindWithRetry() repeats launch and bind for up to three attempts before reporting result
 * 3 to the listener. On connection, callbacks are registered according to the plugin version, and
 * a connection that follows a disconnect replays login state and any pending command. Account and
 * payment callbacks post their work to mainHandler, so the SDK manager calls run on the main
 * looper.
 */
package com.vivo.unionsdk.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PluginConnector extends Session {
	/**
	 * Set only after startActivity succeeded; bindWithRetry skips relaunching while it is true and
	 * clears it once a bind cycle ends, whether it succeeded or gave up.
	 */
	private boolean activityStarted = false;
	/**
	 * Fixed at construction; the 600 threshold chooses the registration path in
	 * onServiceConnected.
	 */
	private int pluginVersion = 0; //app中插件的版本号
	private Handler mainHandler;
	private ExecuteServiceAIDL executeService; //控制服务
	/**
	 * Set by onServiceDisconnected; decides whether the next connection replays state or reports 0
	 * to the listener.
	 */
	private boolean needReconnect = false; //连接服务后，是否需要重连
	/**
	 * Stored by sendCommand and delivered only in the reconnect branch of onServiceConnected.
	 */
	private BaseCommand pendingCommand = null; //当前未发送的command
	/**
	 * Bind attempts in the current cycle; reset to 0 on success or after the third failure.
	 */
	private int retryCount;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Null again after a disconnect, so getExecuteService can return null before or
			// between connections.
			executeService = ExecuteServiceAIDL.Stub.asInterface(service);
			try {
				// Example: version 599 registers the three separate callbacks plus the screen
				// orientation; 600 registers the command client with appId and type, plus a Binder
				// token for process-death tracking.
				if (pluginVersion < 600) {
					executeService.registerCallBack(context.getPackageName(), accountCallback, payRechargeCallback, context.getResources().getConfiguration().orientation, singlePayCallback);
				} else {
					executeService.registerClient(clientCallback, context.getPackageName(), appId, type, 4771);
					executeService.registerProcessDeath(new Binder(), context.getPackageName());
				}
			} catch (RemoteException e) {
				// A remote failure counts as a failed connection: binding is retried and the early
				// return skips the steps below, so needReconnect keeps its value.
				LOG.e(StringDecryptor.decrypt(new byte[]{}, 218), StringDecryptor.decrypt(new byte[]{}, 195) + activityStarted + StringDecryptor.decrypt(new byte[]{}, 240) + retryCount);
				bindWithRetry();
				e.printStackTrace();
				return;
			}

			LOG.i(StringDecryptor.decrypt(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 191) + needReconnect);
			if (needReconnect) {
				//通知插件重连
				CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());

				CacheEntry entry = SessionCache.getInstance().findEntry(context.getPackageName());
				if (entry != null) {
					LOG.d(StringDecoder.decode(new byte[]{}, 38), StringDecryptor.decrypt(new byte[]{}, 129) + entry.getKey());
					RestoreLoginStateCommand cmd = new RestoreLoginStateCommand();
					cmd.setCommandPrams(entry);
					// The parent entry is attached only when the entry is valid and its parent key
					// resolves to a cached entry.
					if (entry.isValid()) {
						CacheEntry parentEntry = SessionCache.getInstance().getEntry(entry.getParentKey());
						if (parentEntry != null) {
							LOG.d(StringDecryptor.decrypt(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 18) + parentEntry.getKey());
							cmd.addParentParam(parentEntry);
						}
					}
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
				}

				if (pendingCommand != null) {
					BaseCommand command = pendingCommand;
					// Cleared before sending, so each stored command is sent once.
					pendingCommand = null;
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
				}
			} else {
				// A first connection only reports 0 to the listener.
				listener.onSessionResult(0);
			}
			// Cleared in both branches, so only the first connection after a disconnect replays
			// state.
			needReconnect = false;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LOG.i(StringDecryptor.decrypt(new byte[]{}, 125), StringDecryptor.decrypt(new byte[]{}, 174) + name);
			// Later registerClient calls then hit a null reference, which its catch block logs.
			executeService = null;
			needReconnect = true;
			UnionSdkManager.getInstance().checkPendingOrders();
		}
	};

	private IClient clientCallback = new IClient.Stub() {
		@Override
		public void doCommandCallback(int commandId, String params) {
			// Unlike the other callbacks, this is not posted to mainHandler, so the command is
			// handled on the calling thread.
			CommandClient.getInstance().onReceiveServerCommand(commandId, params, true);
		}
	};

	private IAccountCallBack accountCallback = new IAccountCallBack.Stub() {
		@Override
		public void loginResult(String openId, String nickName, String accountName) {
			LOG.i(StringDecoder.decode(new byte[]{}, 33), StringDecryptor.decrypt(new byte[]{}, 58));
			// The nickname becomes the user name and accountName becomes the token.
			final CacheEntry entry = new CacheEntry();
			entry.setOpenId(openId);
			entry.setUserName(nickName);
			entry.setToken(accountName);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Registered under the package name, the same key onServiceConnected uses with
					// findEntry, before login runs.
					SessionCache.getInstance().register(context.getPackageName(), entry, null);
					UnionSdkManager.getInstance().login(entry);
				}
			});
		}

		@Override
		public void loginCancel() {
			LOG.i(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 75));
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					UnionSdkManager.getInstance().handleCallbackEvent(StringDecryptor.decrypt(new byte[]{}, 82));
				}
			});
		}

		@Override
		public void updateCancel() {
			LOG.i(StringDecryptor.decrypt(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 116));
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					UnionSdkManager.getInstance().handleCallbackEvent(StringDecoder.decode(new byte[]{}, 65));
				}
			});
		}
	};

	private IPayAndRechargeCallBack payRechargeCallback = new IPayAndRechargeCallBack.Stub() {
		@Override
		public void payResult(final String transNo, final boolean isSuccess, final String errMsg, String orderType, String accessKey) {
			LOG.i(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 164) + transNo + StringDecryptor.decrypt(new byte[]{}, 202) + errMsg);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Three outcomes: success goes to onOrderResult; an errMsg equal to the fixed
					// cancel string goes to onOrderFailed; anything else goes to onOrderResult
					// with errMsg. Because equals is called on the constant, a null errMsg falls
					// into the last case.
					OrderResultInfo orderRes = new OrderResultInfo.Builder().transNo(transNo).build();
					if (isSuccess) {
						//支付成功
						UnionSdkManager.getInstance().onOrderResult(orderRes, false);
					} else {
						if (StringDecryptor.decrypt(new byte[]{}, 234).equals(errMsg)) {
							//用户取消
							UnionSdkManager.getInstance().onOrderFailed(orderRes, false, false);
						} else {
							//支付失败，错误详情见errMsg
							UnionSdkManager.getInstance().onOrderResult(orderRes, errMsg, false);
						}
					}
				}
			});
		}

		@Override
		public void rechargeResult(final String transNo, final boolean isSuccess, final String errMsg, String transType, String accessKey) {
			LOG.i(StringDecoder.decode(new byte[]{}, 13), StringDecryptor.decrypt(new byte[]{}, 156) + errMsg);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Recharge results build no OrderResultInfo, so null is passed on every path.
					if (isSuccess) {
						//支付成功
						UnionSdkManager.getInstance().onOrderResult((OrderResultInfo) null, false);
					} else {
						if (StringDecoder.decode(new byte[]{}, 248).equals(errMsg)) {
							//用户取消
							UnionSdkManager.getInstance().onOrderFailed(null, false, false);
						} else {
							//支付失败，错误详情见errMsg
							UnionSdkManager.getInstance().onOrderResult(null, errMsg, false);
						}
					}
				}
			});
		}
	};

	private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {
		@Override
		public void payResult(final String transNo, final boolean isSuccess, final String errMsg, String transType, String accessKey) {
			LOG.i(StringDecryptor.decrypt(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 127) + transNo + StringDecoder.decode(new byte[]{}, 126) + errMsg);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Same outcome mapping as payRechargeCallback.payResult.
					OrderResultInfo orderRes = new OrderResultInfo.Builder().transNo(transNo).build();
					if (isSuccess) {
						//支付成功
						UnionSdkManager.getInstance().onOrderResult(orderRes, false);
					} else {
						if (StringDecryptor.decrypt(new byte[]{}, 202).equals(errMsg)) {
							//用户取消
							UnionSdkManager.getInstance().onOrderFailed(orderRes, false, false);
						} else {
							//支付失败，错误详情见errMsg
							UnionSdkManager.getInstance().onOrderResult(orderRes, errMsg, false);
						}
					}
				}
			});
		}
	};

	public PluginConnector(Context context, String appId, int type, int pluginVersion, Listener listener) {
		super(context, appId, type, listener);
		this.pluginVersion = pluginVersion;
		// Tied to the context's main looper, so every posted runnable and the delayed bind in
		// start() run on the main thread.
		mainHandler = new Handler(context.getMainLooper());
	}

	public int getPluginVersion() {
		return pluginVersion;
	}

	public ExecuteServiceAIDL getExecuteService() {
		return executeService;
	}

	public boolean isVersionBelow600() {
		return pluginVersion < 600;
	}

	public boolean isVersionBelow620() {
		return pluginVersion < 620;
	}

	@Override
	public void start() {
		LOG.init(LOG.LopPrefix.SDKTOAPK);
		// On non-vivo devices the activity is launched up front; otherwise it is launched only
		// from bindWithRetry.
		if (!Helpers.isVivoMobile()) {
			startPluginActivity();
		}

		// A failed first bind enters bindWithRetry only while retryCount is below 3.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean isSucess = bindPluginService();
				LOG.i(StringDecoder.decode(new byte[]{}, 12), StringDecryptor.decrypt(new byte[]{}, 152) + pluginVersion + StringDecryptor.decrypt(new byte[]{}, 139) + isSucess);
				if (!isSucess) {
					if (retryCount < 3) {
						bindWithRetry();
					}
				}
			}
		}, 100);
	}

	private boolean bindPluginService() {
		boolean result = false;
		Intent serviceIntent = new Intent(StringDecryptor.decrypt(new byte[]{}, 254));
		serviceIntent.setPackage(StringDecoder.decode(new byte[]{}, 149));
		serviceIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 122), StringDecryptor.decrypt(new byte[]{}, 156)));
		// True means only that the system accepted the bind; the connection itself arrives later
		// in onServiceConnected.
		result = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		return result;
	}

	private void startPluginActivity() {
		try {
			Intent conveyIntent = new Intent();
			conveyIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 45), StringDecryptor.decrypt(new byte[]{}, 72)));
			conveyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(conveyIntent);
			// Stays false if startActivity threw, so the next retry tries the launch again.
			activityStarted = true;
		} catch (Exception e) {
			LOG.e(StringDecryptor.decrypt(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 170));
		}
	}

	public void sendCommand(BaseCommand command) {
		LOG.i(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 114) + command);
		// Replaces any earlier unsent command; it is delivered when the rebind connects with
		// needReconnect set.
		pendingCommand = command;
		bindWithRetry();
	}

	public void registerClient(int type) {
		try {
			// type is updated even if the remote call then fails.
			this.type = type;
			executeService.registerClient(clientCallback, context.getPackageName(), appId, type, 4771);
		} catch (Exception e) {
			LOG.e(StringDecryptor.decrypt(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 190) + e);
		}
	}

	//先拉起插件界面再绑定服务，最多尝试3次，仍失败则回调错误
	private void bindWithRetry() {
		// Trace from retryCount 0: a failed attempt makes it 1 and recurses, a second failure
		// makes it 2 and recurses, a third makes it 3, after which the state resets and the
		// listener gets 3. That gives three binds at most per cycle.
		if (!activityStarted) {
			startPluginActivity();
		}
		retryCount += 1;
		boolean result = bindPluginService();
		if (result) {
			activityStarted = false;
			retryCount = 0;
		} else {
			if (retryCount < 3) {
				bindWithRetry();
			} else {
				activityStarted = false;
				retryCount = 0;
				if (listener != null) {
					listener.onSessionResult(3);
				}
			}
		}
	}
}
