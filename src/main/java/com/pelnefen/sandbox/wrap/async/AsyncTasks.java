package com.pelnefen.sandbox.wrap.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs work off the main thread and hands its result to the main thread.
 */
public class AsyncTasks {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static <T> Task<T> when(Callable<T> work) {
		Task<T> task = new Task<>();
		EXECUTOR.execute(() -> {
			try {
				task.complete(work.call());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		return task;
	}

	public static class Task<T> {
		private boolean completed;
		private T result;
		private Consumer<T> callback;

		private void complete(T value) {
			Consumer<T> cb;
			synchronized (this) {
				completed = true;
				result = value;
				cb = callback;
			}
			if (cb != null) {
				MAIN.post(() -> cb.accept(value));
			}
		}

		public void done(Consumer<T> cb) {
			boolean now;
			T value;
			synchronized (this) {
				callback = cb;
				now = completed;
				value = result;
			}
			if (now) {
				MAIN.post(() -> cb.accept(value));
			}
		}
	}
}
