/*
 * Lazily created process-wide pool of three worker threads.
 */
package com.pelnefen.app.engine.process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {
    ThreadPoolExecutor executor = null;

    private ThreadPoolHelper() {
        // Core and maximum are both 3 and the queue is unbounded, so a fourth task waits rather
        // than spawning a thread; the 60-second keep-alive never applies to core threads here.
        executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static ThreadPoolHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    static class InstanceHolder {
        static ThreadPoolHelper INSTANCE = new ThreadPoolHelper();
    }
}
