package com.alibaba.mobileim.gingko.plugin.action;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helper of the action bridge: finds a class by name and a method of it by
 * signature, and calls it.
 */
public class Hack {

    public static <T> HackedClass<T> into(String className) throws HackDeclaration.HackAssertionException {
        try {
            @SuppressWarnings("unchecked")
            Class<T> clazz = (Class<T>) Class.forName(className);
            return new HackedClass<T>(clazz);
        } catch (ClassNotFoundException e) {
            throw new HackDeclaration.HackAssertionException(e);
        }
    }

    public static class HackDeclaration {
        public static class HackAssertionException extends Exception {
            public HackAssertionException(Throwable cause) {
                super(cause);
            }
        }
    }

    public static class HackedClass<C> {
        private final Class<C> mClass;

        HackedClass(Class<C> clazz) {
            mClass = clazz;
        }

        /** The public method of that name and parameter types. */
        public HackedMethod method(String name, Class<?>... parameterTypes) throws HackDeclaration.HackAssertionException {
            try {
                return new HackedMethod(mClass.getMethod(name, parameterTypes));
            } catch (NoSuchMethodException e) {
                throw new HackDeclaration.HackAssertionException(e);
            }
        }
    }

    public static class HackedMethod {
        private final Method mMethod;

        HackedMethod(Method method) {
            mMethod = method;
            mMethod.setAccessible(true);
        }

        public Method getMethod() {
            return mMethod;
        }

        /** @return what the method returned; null when it threw (the failure is printed) */
        public Object invoke(Object receiver, Object... args) {
            try {
                return mMethod.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.getTargetException().printStackTrace();
            }
            return null;
        }
    }
}
