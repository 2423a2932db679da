/*
 * Reads Android system properties by loading android.os.SystemProperties through reflection and
 * calling its static get(key, default). The class is cached after the first lookup. Any reflection
 * failure prints a stack trace and returns the caller's default.
 */
package com.ew.commonlogsdk.util;

import com.ew.commonlogsdk.util.reflect.ReflectUtils;

import java.lang.reflect.InvocationTargetException;

public class SystemPropertyUtils {

    private static Class<?> systemPropertiesClass;

    private static Class getSystemPropertiesClass() throws ClassNotFoundException {
        if (systemPropertiesClass == null) {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
        }
        return systemPropertiesClass;
    }

    private static String getSystemProperty(String key, String defaultValue) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {
        Class clazz = getSystemPropertiesClass();
        return (String) ReflectUtils.invokeStaticMethod(clazz, "get", new Object[]{key, defaultValue});
    }

    public static String get(String key, String defaultValue) {
        try {
            return getSystemProperty(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    public static boolean containsKey(String key) {
        // Passes "" as the default, so a property that is set but empty counts as absent.
        return !get(key, "").equals("");
    }
}
