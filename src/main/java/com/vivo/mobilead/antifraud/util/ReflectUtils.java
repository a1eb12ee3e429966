/*
 * Finds classes, fields and methods by name through reflection and catches every Throwable. A
 * missing class or member therefore gives an empty field array or null instead of an exception.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers of the device collectors: a failed lookup or call gives null (or no fields). */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static Field[] getFields(String className) {
        try {
            return Class.forName(className).getDeclaredFields();
        } catch (Throwable e) {
            return new Field[0];
        }
    }

    public static Object getStaticFieldValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            // setAccessible lets private fields be read. get(null) works only for static fields,
            // so an instance field throws here and the result is null.
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String name) {
        return invokeMethod(target, name, new Class[0], new Object[0]);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null || name == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, that match the exact
            // parameter types. The no-argument overload passes empty arrays, so it matches a
            // method with no parameters.
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
