package com.vivo.mobilead.util;

import com.vivo.ic.dm.thread.ThreadManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** Runs the SDK's background work on the shared pool of {@link ThreadManager}. */
public class TaskExecutor {

    public static void execute(Runnable task) {
        ThreadManager.getInstance().execute(task);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return ThreadManager.getInstance().getExecutor().submit(task);
    }
}
