/*
 * Finds an Activity to use as a Context by looking up host classes through reflection, so none of
 * them is a compile-time dependency. findEngineContext keeps the first lookup that returns
 * non-null. Each lookup catches its own exceptions, logs them and returns null, so a missing class
 * never stops the chain from reaching the next step. The result is null when no lookup finds an
 * activity.
 */
package com.sybenex.sdk.community.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GameEngineUtils {
    private static final String TAG = GameEngineUtils.class.getSimpleName();

    /**
     * Reads the public static "activity" field of the sample app class. When that class or field
     * is absent, the exception is logged at error level and null is returned.
     */
    public static Context debugTestContext() {
        Context context = null;
        try {
            Class<?> cls = Class.forName("com.sybenex.sdk.community.sample.App");
            Field field = cls.getField("activity");
            field.setAccessible(true);
            context = (Activity) field.get(null);
        } catch (Exception e) {
            CLog.e(TAG, "Exception : ", e);
        }
        return context;
    }

    // Tries Unreal, Unity and Cocos2d-x in turn, then the sample app's activity.
    public static Context findEngineContext() {
        Context context = getUnrealContext();
        if (context == null) {
            context = getUnityContext();
        }
        if (context == null) {
            context = getCocos2dxContext();
        }
        if (context == null) {
            context = debugTestContext();
        }
        return context;
    }

    public static Context getCocos2dxContext() {
        try {
            Class clazz = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            Method method = clazz.getMethod("getContext");
            Object objectActivity = method.invoke(null);
            // A returned object that is not an Activity throws ClassCastException. The catch turns
            // that into null, the same as a missing class.
            return (Activity) objectActivity;
        } catch (Exception e) {
            CLog.w(TAG, "Can not found Cocos2dxActivity.");
        }
        return null;
    }

    public static Context getUnityContext() {
        try {
            Class clazz = Class.forName("com.unity3d.player.UnityPlayer");
            Field field = clazz.getField("currentActivity");
            Object currentActivity = field.get(null);
            return (Activity) currentActivity;
        } catch (Exception e) {
            CLog.w(TAG, "Can not found UnityPlayer.");
        }
        return null;
    }

    public static Context getUnrealContext() {
        try {
            Class clazz = Class.forName("com.epicgames.ue4.GameActivity");
            Method method = clazz.getMethod("Get");
            Object objectActivity = method.invoke(null);
            return (Activity) objectActivity;
        } catch (Exception e) {
            CLog.w(TAG, "Can not found GameActivity.");
        }
        return null;
    }
}
