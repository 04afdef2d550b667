package com.pelnefen.sandbox.tools.reflect;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A fire-and-forget call of a method known only by name: a static method takes the arguments as they
 * are, an instance method takes its receiver as the first argument. Failures are logged, not thrown.
 */
public class ReportCallback<T> {
	private final Method method;

	ReportCallback(Method method) {
		this.method = method;
		method.setAccessible(true);
	}

	@SuppressWarnings("unchecked")
	public T call(Object... args) {
		try {
			if (Modifier.isStatic(method.getModifiers())) {
				return (T) method.invoke(null, args);
			}
			Object[] rest = new Object[args.length - 1];
			System.arraycopy(args, 1, rest, 0, rest.length);
			return (T) method.invoke(args[0], rest);
		} catch (Throwable e) {
			Log.w("LSB", "call " + method.getName() + " failed: " + e);
			return null;
		}
	}
}
