package com.pelnefen.app.engine.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    public static <T> T getFieldValue(Object obj, String fieldName){
        try {
            Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(obj);
            return (T) value;
        } catch (Exception ex){
        }
        return null;
    }

}
