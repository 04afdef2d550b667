/*
 * Holds the worker thread that WorkerThread.post queues calls on; while it is null nothing is
 * queued.
 */
package com.pelvavik.fusionsdk;

public class WorkerHolder {
    public static WorkerThread workerThread;
}
