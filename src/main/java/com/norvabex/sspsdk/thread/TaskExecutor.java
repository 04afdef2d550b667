/*
 * Central registry of the SDK's thread pools. Each scheduler kind is created on first access
 * through a static holder class. Its subclass's configure() sets the pool parameters, which
 * ThreadScheduler's constructor reads before building the executor. getInstance, getIoExecutor and
 * the executor field set by init all point to the same io pool. Main-thread work is posted through
 * MainThreadPoster.
 */
package com.norvabex.sspsdk.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * SSP所有线程.
 *
 */
public final class TaskExecutor {

    /** The worker the ad loaders hand their building to; set by init(). */
    public static ThreadScheduler executor;
    /** Runs on the main thread. */
    public static final java.util.concurrent.Executor uiExecutor = new java.util.concurrent.Executor() {
        @Override
        public void execute(Runnable command) {
            // Posts through a new main-looper Handler on each call; post failures are swallowed
            // there.
            MainThreadPoster.post(command);
        }
    };
    /** A handler of the main thread; set by prepare(). */
    public static Handler handler;

    /**
     * The executor field stays null until init runs.
     */
    public static void init() {
        executor = io();
    }

    public static void prepare() {
        // Creates the main-thread handler only once; there is no locking.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /** The general worker pool (downloads and their callbacks). */
    public static ThreadScheduler getInstance() {
        return io();
    }

    public static ThreadScheduler getIoExecutor() {
        return io();
    }

    public static ThreadScheduler io() {
        return IoHolder.instance;
    }

    /**
     * The JVM loads the holder class on the first io() call and initializes it exactly once, which
     * makes the lazy creation thread-safe.
     */
    private static final class IoHolder {
        static final ThreadScheduler instance = new IoScheduler();
    }

    public static ThreadScheduler computation() {
        return ComputationHolder.instance;
    }

    private static final class ComputationHolder {
        static final ThreadScheduler instance = new ComputationScheduler();
    }

    public static ThreadScheduler tracking() {
        return TrackingHolder.instance;
    }

    private static final class TrackingHolder {
        static final ThreadScheduler instance = new TrackingScheduler();
    }

    public static ThreadScheduler single() {
        return TaskExecutor.SingleHolder.instance;
    }

    private static final class SingleHolder {
        static final ThreadScheduler instance = new SingleScheduler();
    }

    public static ThreadScheduler player() {
        return TaskExecutor.PlayerHolder.instance;
    }

    private static final class PlayerHolder {
        static final ThreadScheduler instance = new PlayerScheduler();
    }

    public static MainThreadPoster mainThread() {
        return TaskExecutor.MainThreadHolder.instance;
    }

    private static final class MainThreadHolder {
        static final MainThreadPoster instance = new MainThreadPoster();
    }

    public static Reserved reserved() {
        return TaskExecutor.ReservedHolder.instance;
    }

    private static final class ReservedHolder {
        static final Reserved instance = new Reserved();
    }

    private static class SingleScheduler extends ThreadScheduler {
        private SingleScheduler() {
        }

        public void configure() {
            // One thread that never times out runs tasks in submission order. It inherits the
            // 2048-slot queue and DiscardPolicy. Core timeout must stay false because
            // allowCoreThreadTimeOut(true) rejects a zero keep-alive.
            poolSize = 1;
            maxPoolSize = 1;
            keepAliveSeconds = 0L;
            threadFactory = new NamedThreadFactory("single scheduler");
            allowCoreTimeout = false;
        }
    }

    private static final class PlayerScheduler extends SingleScheduler {
        private PlayerScheduler() {
        }

        public final void configure() {
            super.configure();
            // Uses a 128-slot queue. When the queue is full, DiscardOldestPolicy drops the oldest
            // waiting task to admit the new one.
            workQueue = new LinkedBlockingQueue<>((int) Math.pow(2, 7));
            threadFactory = new NamedThreadFactory("ssp_player scheduler");
            rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
        }
    }

    private static final class IoScheduler extends ThreadScheduler {
        private IoScheduler() {
        }

        public final void configure() {
            // With 8 CPUs: core 4, max 17. Threads above core start only once the 2048-slot queue
            // is full; after that, rejected tasks are dropped silently.
            poolSize = Math.min(cpuCount, 4);
            maxPoolSize = cpuCount * 2 + 1;
            threadFactory = new NamedThreadFactory("io scheduler", Thread.MAX_PRIORITY);
        }
    }

    private static final class TrackingScheduler extends ThreadScheduler {
        private TrackingScheduler() {
        }

        public final void configure() {
            // Two core threads; with 8 CPUs the max is 17 and the queue and discard policy keep
            // the base defaults.
            poolSize = 2;
            maxPoolSize = cpuCount * 2 + 1;
            threadFactory = new NamedThreadFactory("tracking scheduler");
        }
    }

    private static class ComputationScheduler extends ThreadScheduler {
        private ComputationScheduler() {
        }

        public final void configure() {
            // With 8 CPUs: core 4, max 9. When saturated, the oldest queued task is dropped
            // instead of the new one.
            poolSize = Math.min(cpuCount, 4);
            maxPoolSize = cpuCount + 1;
            threadFactory = new NamedThreadFactory("computation scheduler", Thread.MAX_PRIORITY);
            rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
        }
    }


    public static final class Reserved {

    }

    /**
     * 主线程
     */
    public static final class MainThreadPoster {
        /**
         * Any exception from posting is swallowed, so callers get no signal that the runnable was
         * not queued.
         */
        public static void post(final Runnable runnable) {
            try {
                new Handler(Looper.getMainLooper()).post(runnable);
            } catch (Exception e) {

            }
        }
    }

}
