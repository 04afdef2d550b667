package com.pelnefen.sandbox.tools.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A constructor of a class known only by name.
 */
public class CtorRef<T> {
	private final Constructor<?> ctor;

	CtorRef(Constructor<?> ctor) {
		this.ctor = ctor;
		ctor.setAccessible(true);
	}

	@SuppressWarnings("unchecked")
	public T newInstance(Object... args) {
		try {
			return (T) ctor.newInstance(args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
