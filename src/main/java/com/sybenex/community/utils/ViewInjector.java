/*
 * Walks the target's class chain up to, but not including, Object. For each annotated field it
 * looks the id up under the root and sets the field, even to null when no view has that id. It
 * binds a click only when a view was found and an onClick name was given. The click method is
 * resolved once by reflection and invoked on every click. Reflective failures surface as unchecked
 * exceptions.
 */
package com.sybenex.community.utils;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills the {@link ViewInject} fields of an object, its superclasses' included, with the views
 * that the root view holds under their ids, and binds their onClick methods.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(final Object target, View root) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot inject " + field, e);
                }
                if (view != null && !inject.onClick().isEmpty()) {
                    bindClick(target, view, inject.onClick());
                }
            }
        }
    }

    private static void bindClick(final Object target, View view, String methodName) {
        // The method is looked up at bind time, so a misspelled name fails during inject rather
        // than on the first click.
        final Method method = findMethod(target.getClass(), methodName);
        // A single parameter can only mean the View overload, since findMethod accepts just the
        // View and no-argument shapes.
        final boolean takesView = method.getParameterTypes().length == 1;
        method.setAccessible(true);
        view.setOnClickListener(v -> {
            try {
                if (takesView) {
                    method.invoke(target, v);
                } else {
                    method.invoke(target);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the exception the method itself threw, so a runtime exception reaches
                // the caller as itself.
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
            }
        });
    }

    private static Method findMethod(Class<?> type, String name) {
        // At each class the View overload wins over the no-argument one, and a subclass's method
        // wins over its superclass's.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, View.class);
            } catch (NoSuchMethodException ignored) {
            }
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + type);
    }
}
