/*
 * Binds an object by calling the static bind method of a companion class named "<class
 * name>$$ModuleBinder", loaded through the object's class loader. bindAll starts at the runtime
 * class and climbs superclasses, stopping before the first one whose name starts with java.,
 * javax. or android.; bindWithHierarchy can stop after the runtime class. Found bind methods go
 * into a small shared access-ordered cache keyed by class name, and every failure is printed
 * rather than thrown.
 */
package com.ss.android.lark.module.api;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModuleBinder {
    /**
     * Keyed by the bound class's name, not the binder's; synchronizedMap is needed because get
     * reorders an access-ordered map.
     */
    private static final Map<String, Method> methodCache =
            Collections.synchronizedMap(new LRUCache<String, Method>(10));

    public static void bindAll(Object object) {
        if (object == null) {
            return;
        }

        Class<?> clazz = object.getClass();
        while (clazz != null) {
            bindClass(object, clazz);
            clazz = getBindableSuperclass(clazz);
        }
    }

    public static void bindWithHierarchy(Object object, boolean hierarchy) {
        if (object == null) {
            return;
        }

        Class<?> clazz = object.getClass();
        while (clazz != null) {
            bindClass(object, clazz);
            if (!hierarchy) {
                break;
            }
            clazz = getBindableSuperclass(clazz);
        }
    }

    private static void bindClass(Object object, Class<?> clazz) {
        if (object == null) {
            return;
        }

        if (clazz == null) {
            return;
        }

        String name = clazz.getName();
        Method cacheMethod = methodCache.get(name);
        if (cacheMethod != null) {
            try {
                // If the cached method throws, the error is printed and the code falls through to
                // look the binder up again.
                cacheMethod.invoke(null, object);
                return;
            } catch (Exception e) {
                System.out.print("method invoke error : " + e);
                e.printStackTrace();
            }
        }

        String classFullName = name + "$$ModuleBinder";
        try {
            Class<?> bindClass = object.getClass().getClassLoader().loadClass(classFullName);
            if (bindClass == null) {
                return;
            }

            // The bind parameter must be exactly the class being bound, since getDeclaredMethod
            // does not match supertypes.
            Method method = bindClass.getDeclaredMethod("bind", clazz);
            if (method == null) {
                return;
            }

            method.invoke(null, object);
            // Cached only after a successful invoke; a missing binder class throws
            // ClassNotFoundException, caught below, so it is searched for again on every call.
            methodCache.put(name, method);
        } catch (Throwable e) {
            System.out.print("register find method error : " + e);
            e.printStackTrace();
        }
    }

    private static Class<?> getBindableSuperclass(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        Class<?> superClazz = clazz.getSuperclass();
        String superClassName = superClazz.getName();
        if (superClassName.startsWith("java.") || superClassName.startsWith("javax.") || superClassName.startsWith("android.")) {
            return null;
        }
        return superClazz;
    }

    static class LRUCache<K, V> extends LinkedHashMap<K, V> {
        private int cacheSize;

        public LRUCache(int cacheSize) {
            super(16, 0.75f, true);
            this.cacheSize = cacheSize;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Eviction fires once size reaches cacheSize after an insert, so with 10 the map keeps
            // at most 9 entries, dropping the least recently accessed.
            return size() >= cacheSize;
        }
    }
}
