/*
 * Chains reflective calls: reflect wraps a class, method invokes a matching public method and
 * wraps its result, and get unwraps the value. Each wrapper holds a search type and a receiver,
 * and every call returns a fresh wrapper.
 */
package com.talterio.toolkit.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods by name on a class or an object found at run time.
 */
public final class ReflectUtils {
    /**
     * Class whose public methods are searched: the class passed to reflect, or the runtime class
     * of a previous result.
     */
    private final Class<?> type;
    /**
     * Receiver handed to invoke; for reflect it is the Class object itself, which invoke ignores
     * for static methods.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(Class<?> clazz) {
        return new ReflectUtils(clazz, clazz);
    }

    /**
     * Calls the public method of that name whose parameters take the arguments; the result is
     * wrapped for the next call. An exception of the method is rethrown, wrapped.
     */
    public ReflectUtils method(String name, Object... args) {
        // getMethods lists public methods, including inherited ones, in no fixed order; when
        // several overloads accept the arguments, the first one found is called.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    Object result = method.invoke(object, args);
                    // A null result is wrapped with Object.class, so a further method call
                    // searches only Object's methods.
                    return new ReflectUtils(result == null ? Object.class : result.getClass(), result);
                } catch (InvocationTargetException e) {
                    // Unwraps the target's own exception, so the caller sees the real cause rather
                    // than InvocationTargetException.
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " in " + type.getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // Counts must match exactly, so a varargs method needs its array passed as a single
        // argument.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any parameter type, e.g. method("f", (Object) null) picks
            // the first one-parameter method named f.
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // Unchecked cast: a wrong T surfaces as a ClassCastException at the caller's assignment.
        return (T) object;
    }
}
