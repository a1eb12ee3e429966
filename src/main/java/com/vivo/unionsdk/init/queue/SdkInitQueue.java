/*
 * Holds SDK calls until initialization has begun, then replays them one at a time. startInit
 * records the client, posts initSdk through ThreadUtils.runOnUiThread, and then drains the queue.
 * enqueue adds a ReflectiveInvoker and tries to drain, but draining returns at once while
 * sdkClient is still null, so calls made before startInit wait in the queue. Each drain task polls
 * one invoker, runs it against sdkClient, and then calls processQueue again, which posts the next
 * task.
 */
package com.vivo.unionsdk.init.queue;

import android.content.Context;

import com.vivo.unionsdk.client.load.SdkInitManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SdkInitQueue {

	private ISdkClient sdkClient;
	/**
	 * Holds at most 100 pending invokers; enqueue uses offer, which does not block and returns
	 * false when the queue is full.
	 */
	private ArrayBlockingQueue<ReflectiveInvoker> taskQueue = new ArrayBlockingQueue<ReflectiveInvoker>(100);

	public void startInit(ISdkClient sdkClient, Context context, String appKey, Map<String, String> otherConfigs, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
		this.sdkClient = sdkClient;
		runInitOnUiThread(context, appKey, otherConfigs, sdkInitCallback, initCallback);
		// Draining is started here because sdkClient has just been set; before this point
		// processQueue returned without doing anything.
		processQueue();
	}

	private void runInitOnUiThread(final Context context, final String appKey, final Map<String, String> otherConfigs, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
		ThreadUtils.runOnUiThread(new SafetyTask() {
			@Override
			public void doTask() {
				try {
					LOG.d(StringDecryptor.decryptString(new byte[]{82, 106, 90, 102, 71, 51, 73, 66, 99, 82, 66, 107, 66, 50, 56, 75, 101, 65, 61, 61, 10}, 7), StringDecoder.decode(new byte[]{}, 93));
					sdkClient.initSdk(context, appKey, otherConfigs, sdkInitCallback, initCallback);
				} catch (Throwable throwable) {
					LOG.e(StringDecryptor.decryptString(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 26));
					SdkInitManager.getInstance().getProxyClient().onCrash(throwable);
				}
			}
		});
	}

	public void enqueue(ReflectiveInvoker proxyMethod) {
		taskQueue.offer(proxyMethod);
		processQueue();
	}

	// Runs one queued call per UI-thread pass until the queue is drained.
	private void processQueue() {
		LOG.d(StringDecoder.decode(new byte[]{}, 20), StringDecryptor.decryptString(new byte[]{}, 208));
		if (taskQueue.isEmpty() || sdkClient == null) {
			return;
		}
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 197));

		ThreadUtils.runOnUiThread(new SafetyTask() {
			@Override
			public void doTask() {
				// Checked again because the queue can change between posting this task and running
				// it.
				if (!taskQueue.isEmpty()) {
					taskQueue.poll().invoke(sdkClient);
				}
				processQueue();
			}
		});
	}
}
