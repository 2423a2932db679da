package com.ew.commonlogsdk.util.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * 调用参数个数和类型与 args 相符的公共静态方法
     */
    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Object[] values = args == null ? new Object[0] : args;
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), values)) {
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // 基本类型参数按其包装类比较
            Class<?> type = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
            if (values[i] != null && !type.isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }
}
