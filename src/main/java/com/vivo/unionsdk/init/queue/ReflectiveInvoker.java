/*
 * Holds a reflected Method and its arguments so the call can be stored now and replayed later
 * against whichever object invoke is given.
 */
package com.vivo.unionsdk.init.queue;

import com.vivo.unionsdk.client.load.SdkInitManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ReflectiveInvoker {

	private Method method;
	private Object[] args;

	public ReflectiveInvoker(Method method, Object[] args) {
		this.method = method;
		this.args = args;
	}

	public void invoke(Object instance) {
		try {
			// Exceptions thrown inside the target arrive here wrapped in
			// InvocationTargetException, so that wrapper is what onCrash receives.
			method.invoke(instance, args);
			LOG.d(StringDecoder.decode(new byte[]{}, 108), StringDecryptor.decryptString(new byte[]{}, 133) + method.getName());
		} catch (Throwable e) {
			String errMessage = StringDecoder.decode(new byte[]{}, 118) + method.getName();
			LOG.d(StringDecryptor.decryptString(new byte[]{}, 40), errMessage);
			String methodName = method.getName();
			// A failure from one excluded method name is only logged; a failure from any other
			// name is also passed to the proxy client's onCrash.
			if (!StringDecoder.decode(new byte[]{}, 181).equals(methodName)) {
				SdkInitManager.getInstance().getProxyClient().onCrash(e);
			}
		}
	}
}
