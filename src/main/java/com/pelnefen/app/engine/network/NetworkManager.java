/*
 * Process-wide entry point that starts plain, streaming and upload tasks, numbers them and keeps
 * them so they can be aborted by id. Each send method takes the next id from a shared counter and
 * stamps it on the options. It wraps the caller's callback so finished tasks are pruned after each
 * response, runs the task, then records it in the task map. The map holds weak references, so a
 * task nothing else keeps alive can be collected, and its entry is dropped on the next prune.
 * Access to the map is serialized on the instance lock.
 */
package com.pelnefen.app.engine.network;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkManager {
    /**
     * Volatile so that the double-checked lazy init in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static NetworkManager instance;
    /**
     * Starts at 100 and is incremented before use, so the first id handed out is 101, the next
     * 102.
     */
    private AtomicInteger requestIdCounter = new AtomicInteger(100);
    /**
     * Keyed by request id and guarded by this object's lock, which addTask, removeFinishedTasks
     * and abortRequest all take.
     */
    private Map<Integer, WeakReference<RequestTask>> tasks = new HashMap<>();
    String appId;
    String userAgent;

    private NetworkManager() {

    }

    public static NetworkManager getInstance(){
        if(instance == null){
            synchronized(NetworkManager.class){
                if(instance == null){
                    instance = new NetworkManager();

                }
            }
        }
        return instance;
    }

    /** The web views' user agent, for requests made on the app's behalf. */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public synchronized void removeFinishedTasks() {
        // 删除已经结束的request
        List<Integer> expiredTasks = new ArrayList<>();
        // Keys are gathered first and removed afterwards, because removing from a HashMap while
        // iterating its entry set throws ConcurrentModificationException. An entry counts as
        // expired when its task was collected or reports finished.
        for(Map.Entry<Integer, WeakReference<RequestTask>> item: this.tasks.entrySet()) {
           RequestTask task = item.getValue().get();
           if(task == null || task.isFinished()) {
               expiredTasks.add(item.getKey());
           }
        }

        for(Integer requestId: expiredTasks) {
            this.tasks.remove(requestId);
        }
    }

    private synchronized void addTask(int requestId, RequestTask task) {
        this.tasks.put(requestId, new WeakReference<>(task));
    }

    public int sendRequest(final RequestOptions2 options, final RequestTask.Callback callback) {
        int requestId = requestIdCounter.incrementAndGet();
        options.setRequestId(requestId);

        RequestTask task = new RequestTask(options);
        // The wrapper accepts a null caller callback and prunes the map after each response.
        task.setCallback(new RequestTask.Callback() {
            @Override
            public void onResponse(HttpResult response) {
                if(callback != null ) {
                    callback.onResponse(response);
                }
                removeFinishedTasks();
            }
        });
        task.run();
        this.addTask(requestId, task);
        this.removeFinishedTasks();
        return requestId;
    }

    public int sendRequest(final RequestOptions2 options, final StreamRequestTask.StreamCallback callback) {
        int requestId = requestIdCounter.incrementAndGet();
        options.setRequestId(requestId);

        StreamRequestTask task = new StreamRequestTask(options);
        task.setCallback(new StreamRequestTask.StreamCallback() {
            @Override
            public void onResponse(HttpResult response, Object data) {
                if(callback != null ) {
                    callback.onResponse(response, data);
                }
                removeFinishedTasks();
            }
        });
        task.run();
        this.addTask(requestId, task);
        this.removeFinishedTasks();
        return requestId;
    }

    public int sendUploadRequest(final UploadRequestOptions options, final UploadTask.UploadCallback callback) {
        int requestId = requestIdCounter.incrementAndGet();
        options.setRequestId(requestId);

        UploadTask task = new UploadTask(options);
        task.setCallback(new UploadTask.UploadCallback() {
            @Override
            public void onProgress(UploadRequestOptions options, int current, int fileLen, int percent) {
                if(callback != null) {
                    callback.onProgress(options, current, fileLen, percent);
                }
            }

            @Override
            public void onResponse(HttpResult response) {
                if(callback != null ) {
                    callback.onResponse(response);
                }
                removeFinishedTasks();
            }
        });
        task.run();
        this.addTask(requestId, task);
        this.removeFinishedTasks();
        return requestId;
    }

    /**
     * The lookup happens under the lock, but cancel runs outside it. Unknown ids, pruned ids and
     * collected tasks are ignored silently.
     */
    public void abortRequest(int requestId) {
        WeakReference<RequestTask> item;
        synchronized (this) {
            item = this.tasks.get(requestId);
        }
        if(item == null) {
            return;
        }

        RequestTask task = item.get();
        if(task != null) {
            task.cancel();
        }
    }
}
