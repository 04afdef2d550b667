package com.pelnefen.sandbox.tools.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fills a mirror holder: loads the named class and sets each static MethodRef, ReportCallback, FieldRef
 * and CtorRef field of the holder to the member of that class with the field's name (the constructor for
 * a CtorRef), matched by @ParamTypes or @ListenerClass where given. A member that is missing leaves its
 * field null; a class that is missing gives null and leaves every field null.
 */
public class Reflections {
	public static Class<?> load(Class<?> holder, String className) {
		Class<?> type;
		try {
			type = Class.forName(className, true, holder.getClassLoader());
		} catch (Throwable e) {
			return null;
		}
		for (Field f : holder.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				Object ref = null;
				Class<?> kind = f.getType();
				if (kind == MethodRef.class) {
					ref = new MethodRef<>(findMethod(type, f));
				} else if (kind == ReportCallback.class) {
					ref = new ReportCallback<>(findMethod(type, f));
				} else if (kind == FieldRef.class) {
					ref = new FieldRef<>(findField(type, f.getName()));
				} else if (kind == CtorRef.class) {
					ref = new CtorRef<>(type.getDeclaredConstructor(paramTypes(f)));
				}
				if (ref != null) {
					f.setAccessible(true);
					f.set(null, ref);
				}
			} catch (Throwable ignored) {
				// the member is not there: the field stays null
			}
		}
		return type;
	}

	private static Class<?>[] paramTypes(Field f) throws ClassNotFoundException {
		ParamTypes types = f.getAnnotation(ParamTypes.class);
		if (types != null) {
			return types.value();
		}
		ListenerClass listener = f.getAnnotation(ListenerClass.class);
		if (listener != null) {
			return new Class<?>[]{Class.forName(listener.value(), true, f.getDeclaringClass().getClassLoader())};
		}
		return null;
	}

	private static Method findMethod(Class<?> type, Field f) throws ReflectiveOperationException {
		Class<?>[] params = paramTypes(f);
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				if (params != null) {
					return c.getDeclaredMethod(f.getName(), params);
				}
				for (Method m : c.getDeclaredMethods()) {
					if (m.getName().equals(f.getName())) {
						return m;
					}
				}
			} catch (NoSuchMethodException ignored) {
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + f.getName());
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldException(type.getName() + "." + name);
	}
}
