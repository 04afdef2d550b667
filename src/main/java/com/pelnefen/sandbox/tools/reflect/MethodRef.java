package com.pelnefen.sandbox.tools.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method of a class known only by name; invoke throws what the method throws (unchecked).
 */
public class MethodRef<T> {
	final Method method;

	MethodRef(Method method) {
		this.method = method;
		method.setAccessible(true);
	}

	@SuppressWarnings("unchecked")
	public T invoke(Object receiver, Object... args) {
		try {
			return (T) method.invoke(receiver, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
