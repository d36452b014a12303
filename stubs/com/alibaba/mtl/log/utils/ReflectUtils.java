// Stand-in for the UT log SDK's reflection helper (not served): calls a method by name through java.lang.reflect.
package com.alibaba.mtl.log.utils;

public class ReflectUtils {

    public static Object invokeStaticMethod(String className, String methodName) throws Exception {
        return Class.forName(className).getMethod(methodName).invoke(null);
    }

    public static Object invokeMethod(Object target, String methodName) throws Exception {
        return target.getClass().getMethod(methodName).invoke(target);
    }

    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>... types) throws Exception {
        return target.getClass().getMethod(methodName, types).invoke(target, args);
    }
}
