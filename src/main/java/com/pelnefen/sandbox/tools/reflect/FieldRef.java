package com.pelnefen.sandbox.tools.reflect;

import java.lang.reflect.Field;

/**
 * A field of a class known only by name: get() reads a static field, get(obj) an instance's.
 */
public class FieldRef<T> {
	private final Field field;

	FieldRef(Field field) {
		this.field = field;
		field.setAccessible(true);
	}

	public T get() {
		return get(null);
	}

	@SuppressWarnings("unchecked")
	public T get(Object obj) {
		try {
			return (T) field.get(obj);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
