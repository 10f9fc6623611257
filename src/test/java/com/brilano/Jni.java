/*
 * calls is a shared log that test shadows append to and that tests clear before each case. make
 * and call choose a member by name and argument count only, never by parameter types. When members
 * share a count, the first one reflection lists wins. Both return null when nothing matches.
 */
package com.brilano;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;

/** Reaches private members as the engine's JNI does, then idles the main looper. */
public class Jni {
    public static final List<String> calls = new ArrayList<>();

    public static Object make(Class<?> c, Object... args) throws Exception {
        for (Constructor<?> k : c.getDeclaredConstructors()) {
            if (k.getParameterCount() == args.length) {
                k.setAccessible(true);
                return idle(k.newInstance(args));
            }
        }
        return null;
    }

    public static Object call(Object o, String name, Object... args) throws Exception {
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return idle(m.invoke(o, args));
            }
        }
        return null;
    }

    /**
     * idleMainLooper runs only the tasks already due; delayed tasks need the clock to be advanced.
     */
    private static Object idle(Object result) {
        ShadowLooper.idleMainLooper();
        return result;
    }
}
