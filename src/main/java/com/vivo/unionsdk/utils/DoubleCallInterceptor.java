package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Lets each guarded method through once: a second call of the same method is intercepted. */
public class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<String>();

    public static synchronized boolean intercept(String method) {
        return !CALLED.add(method);
    }
}
