/*
 * ThreadFactory that makes non-daemon threads named from a prefix, a pool number and a per-factory
 * thread counter, with a range-checked priority.
 */
package com.norvabex.sspsdk.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * The counter is static, so every factory gets a distinct pool number; the second factory
     * created gets prefix "<name>-pool-2-thread-".
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private String namePrefix;
    private int priority;

    /**
     * 自定义线程池
     *
     * @param name     名称
     * @param priority 优先级
     */
    public NamedThreadFactory(String name, int priority) {
        this.namePrefix = name;
        this.priority = priority;
        this.namePrefix = this.namePrefix + "-pool-" + poolNumber.getAndIncrement() + "-thread-";
    }

    /**
     * 线程池
     *
     * @param name 名称
     */
    public NamedThreadFactory(String name) {
        this(name, Thread.NORM_PRIORITY);
    }

    public final Thread newThread(Runnable runnable) {
        // For example, the first thread of pool 2 is named "ssp_thread_manager mName # io
        // scheduler-pool-2-thread-1".
        Thread t = new Thread(runnable, "ssp_thread_manager mName # " + this.namePrefix + this.threadNumber.getAndIncrement());
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        // Values above MAX_PRIORITY, or zero and below, fall back to NORM_PRIORITY, since
        // setPriority throws outside its valid range.
        boolean outOfRange = this.priority > Thread.MAX_PRIORITY || this.priority <= 0;
        t.setPriority(outOfRange ? Thread.NORM_PRIORITY : this.priority);
        return t;
    }
}
