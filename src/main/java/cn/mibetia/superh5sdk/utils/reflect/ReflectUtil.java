package cn.mibetia.superh5sdk.utils.reflect;

import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * 反射调用静态方法
     *
     * @param args 参数, 无参数时可为null
     * @return 方法的返回值, 类或方法不存在时为null
     */
    public static Object invokeStatic(String className, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    return method.invoke(null, args);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
