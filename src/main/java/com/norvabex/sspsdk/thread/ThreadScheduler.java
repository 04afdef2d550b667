/*
 * Base class for the SDK's thread pools. The constructor calls the subclass's configure(), which
 * overwrites the protected defaults, and then builds a ThreadPoolExecutor from whatever values are
 * left. execute submits tasks; when verbose logging is on, it wraps each task to log pool
 * statistics before running it.
 */
package com.norvabex.sspsdk.thread;

import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理
 *
 */
public abstract class ThreadScheduler {
    ThreadPoolExecutor executor;
    private volatile boolean shutdown;
    /**
     * Read once for all schedulers when the class loads.
     */
    protected static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs, core is max(2, min(7, 4)) = 4; with 1 CPU it is 2, with max 3.
     */
    protected int poolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    protected int maxPoolSize = cpuCount * 2 + 1;
    protected long keepAliveSeconds = 30L;
    protected TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Capacity is 2^11 = 2048. Threads beyond core start only after the queue fills.
     */
    protected BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>((int) Math.pow(2.0, 11.0));
    /**
     * The default policy drops rejected tasks without any error.
     */
    protected RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardPolicy();
    protected ThreadFactory threadFactory = new NamedThreadFactory("base Scheduler");
    protected boolean allowCoreTimeout = true;

    /**
     * 初始化线程池
     */
    public ThreadScheduler() {
        // configure runs inside the superclass constructor, before subclass field initializers and
        // constructor bodies. It should therefore only set these inherited fields.
        configure();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(this.poolSize, this.maxPoolSize, this.keepAliveSeconds, this.timeUnit, this.workQueue, this.threadFactory, this.rejectedHandler);
        threadPoolExecutor.allowCoreThreadTimeOut(this.allowCoreTimeout);
        executor = threadPoolExecutor;
    }

    public final int getPoolSize() {
        // Reports 0 once the shutdown flag is set instead of querying the executor.
        if (!shutdown) {
            return executor.getPoolSize();
        }
        return 0;
    }

    /*线程池配置信息*/
    public abstract void configure();



    /**
     * 提交新任务
     *
     * @param command 任务
     */
    public final void execute(final Runnable command) {
        try {
            if (!shutdown) {
                // Verbose mode is checked at submission to decide whether to wrap the task, and
                // again at run time, so turning it off in between skips the log line.
                final Runnable r = Logger.isVerbose() ? new Runnable() {
                    public final void run() {
                        if (Logger.isVerbose()) {
                            try {
                                StringBuilder sb = new StringBuilder();
                                sb.append(", Thread Name:" + Thread.currentThread().getName() + ","
                                        + "ThreadPool Size:" + getPoolSize() + ",Thread ActiveCount:" + executor.getActiveCount() + ","
                                        + "ThreadPool TaskCount:" + executor.getTaskCount() + ",ThreadPool WorkQueueSize:" + executor.getQueue().size() + ","
                                        + "ThreadPool CompletedTaskCount:" + executor.getCompletedTaskCount());
                                Logger.warn("ssp_Scheduler", new Object[]{sb.toString()});
                            } catch (Exception e) {
                                Logger.logErrorThrowable("wrapperRunnable:", e);
                            }
                        }
                        command.run();
                    }
                } : command;
                // Tasks the pool rejects go to rejectedHandler. Any exception from submission is
                // swallowed, so callers cannot tell whether a task was queued.
                executor.execute(r);
            }
        } catch (Exception e) {
            return;
        }
    }
}
