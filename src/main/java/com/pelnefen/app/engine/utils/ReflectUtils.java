/*
 * Reads a field declared on the object's own runtime class via reflection, ignoring access
 * modifiers.
 */
package com.pelnefen.app.engine.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    public static <T> T getFieldValue(Object obj, String fieldName){
        try {
            Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(obj);
        } catch (Exception ex){
        }
        // Any failure yields null, including a field declared only in a superclass.
        return null;
    }

}
