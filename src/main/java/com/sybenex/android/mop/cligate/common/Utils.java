/*
 * Offers reflection helpers and a connectivity check. Each invokePrivateMethod variant ends in the
 * Class[] overload. That overload builds a fresh instance through the class's no-argument
 * constructor, makes the named declared method accessible, and calls it with the given arguments.
 * Failures are printed and swallowed, and the invoked method's return value is discarded.
 */
package com.sybenex.android.mop.cligate.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@SuppressWarnings({"unused", "rawtypes"})
public class Utils {

    public static void invokePrivateMethod(String className, String methodName, Class[] paramTypes, Object ... params) {
        try {
            Class clazz = Class.forName(className);
            // With an explicit Class[] argument, this call resolves to the overload that takes
            // parameter types.
            invokePrivateMethod(clazz, methodName, paramTypes, params);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Returns false when there is no connectivity service, no active network, or a
    // NullPointerException such as from a null context.
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return (networkInfo != null && networkInfo.isConnected());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    // The parameter types are taken from a method declared on the class with the given name
    // whose parameters fit the passed params.
    public static void invokePrivateMethod(Class clazz, String methodName, Object...params) {
        // If no declared method fits, the types are null. getDeclaredMethod then looks for a
        // method with no parameters.
        invokePrivateMethod(clazz, methodName, paramTypesFor(clazz, methodName, params), params);
    }

    // Returns the parameter types of the first declared method with the same name and argument
    // count whose reference-type parameters accept each argument. getDeclaredMethods has no set
    // order, so when several overloads fit, which one is picked is unspecified.
    private static Class[] paramTypesFor(Class clazz, String methodName, Object[] params) {
        int count = params == null ? 0 : params.length;
        for (Method method : clazz.getDeclaredMethods()) {
            Class[] types = method.getParameterTypes();
            if (!method.getName().equals(methodName) || types.length != count) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < count; i++) {
                // Primitive parameters and null arguments always count as fitting. For example, a
                // String passed for an int parameter is accepted here and then fails with
                // IllegalArgumentException at invoke, which is caught and printed.
                if (!types[i].isPrimitive() && params[i] != null && !types[i].isInstance(params[i])) {
                    fits = false;
                }
            }
            if (fits) {
                return types;
            }
        }
        return null;
    }

    public static void invokePrivateMethod(Class clazz, String methodName, Class[] paramTypes, Object...params) {
        try {
            // The class must have a no-argument constructor. A new instance is made on every call,
            // so state left by an earlier invocation is not seen.
            Constructor constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();

            // getDeclaredMethod finds only methods declared on this class itself, not inherited
            // ones.
            Method method = instance.getClass().getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            method.invoke(instance, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
