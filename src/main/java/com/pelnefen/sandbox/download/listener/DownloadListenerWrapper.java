package com.pelnefen.sandbox.download.listener;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands a download's callbacks on to a listener that may be absent (null: the callbacks are dropped, so a task can
 * go on without anyone watching it).
 */
public class DownloadListenerWrapper extends FileDownloadListener {
	private final FileDownloadListener listener;

	public DownloadListenerWrapper(FileDownloadListener listener) {
		this.listener = listener;
	}

	/** The callbacks are protected in FileDownloadListener, so they are reached by reflection. */
	private void call(String name, Class<?>[] types, Object... args) {
		if (listener == null) {
			return;
		}
		try {
			Method m = FileDownloadListener.class.getDeclaredMethod(name, types);
			m.setAccessible(true);
			m.invoke(listener, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		call("pending", new Class<?>[]{BaseDownloadTask.class, int.class, int.class}, task, soFarBytes, totalBytes);
	}

	@Override
	protected void started(BaseDownloadTask task) {
		call("started", new Class<?>[]{BaseDownloadTask.class}, task);
	}

	@Override
	protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
		call("connected", new Class<?>[]{BaseDownloadTask.class, String.class, boolean.class, int.class, int.class}, task, etag, isContinue, soFarBytes, totalBytes);
	}

	@Override
	protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		call("progress", new Class<?>[]{BaseDownloadTask.class, int.class, int.class}, task, soFarBytes, totalBytes);
	}

	@Override
	protected void blockComplete(BaseDownloadTask task) throws Throwable {
		call("blockComplete", new Class<?>[]{BaseDownloadTask.class}, task);
	}

	@Override
	protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
		call("retry", new Class<?>[]{BaseDownloadTask.class, Throwable.class, int.class, int.class}, task, ex, retryingTimes, soFarBytes);
	}

	@Override
	protected void completed(BaseDownloadTask task) {
		call("completed", new Class<?>[]{BaseDownloadTask.class}, task);
	}

	@Override
	protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
		call("paused", new Class<?>[]{BaseDownloadTask.class, int.class, int.class}, task, soFarBytes, totalBytes);
	}

	@Override
	protected void error(BaseDownloadTask task, Throwable e) {
		call("error", new Class<?>[]{BaseDownloadTask.class, Throwable.class}, task, e);
	}

	@Override
	protected void warn(BaseDownloadTask task) {
		call("warn", new Class<?>[]{BaseDownloadTask.class}, task);
	}
}
