/*
 * Holds one eagerly created cached thread pool for the whole process; execute and executeNow both
 * hand the runnable to that pool, which reuses idle threads and makes new ones as needed, so
 * neither call waits behind busy tasks.
 */
package app.message.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background pool that loaders and syncs run their work on. */
public final class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void executeNow(Runnable runnable) {
        pool.execute(runnable);
    }
}
