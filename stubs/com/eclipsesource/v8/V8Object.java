// Plain stand-in of the J2V8 engine (com.eclipsesource.v8): it runs no JavaScript. An object keeps
// what the code adds to it (values, objects, Java methods registered as functions) by name, so the
// engine's side can read them back and call a registered function as a script would. A name never
// set reads as null.
package com.eclipsesource.v8;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class V8Object extends V8Value {
    private final Map<String, Object> members = new LinkedHashMap<>();

    public V8Object(V8 v8) {
        super(v8);
    }

    public V8Object add(String key, V8Value value) {
        synchronized (members) {
            members.put(key, value);
        }
        return this;
    }

    public V8Object getObject(String key) {
        synchronized (members) {
            Object value = members.get(key);
            return value instanceof V8Object ? (V8Object) value : null;
        }
    }

    public V8Object registerJavaMethod(JavaCallback callback, String jsFunctionName) {
        return add(jsFunctionName, new V8Function(v8, callback));
    }

    public V8Object registerJavaMethod(JavaVoidCallback callback, String jsFunctionName) {
        return add(jsFunctionName, new V8Function(v8, callback));
    }

    /** The named public method of the object, called with the function's arguments. */
    public V8Object registerJavaMethod(final Object object, String methodName, String jsFunctionName, Class<?>[] parameterTypes) {
        final Method method;
        try {
            method = object.getClass().getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
        return registerJavaMethod(new JavaCallback() {
            @Override
            public Object invoke(V8Object receiver, V8Array parameters) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Object arg = i < parameters.length() ? parameters.get(i) : null;
                    if (arg instanceof Number && (types[i] == int.class || types[i] == Integer.class)) {
                        arg = ((Number) arg).intValue();
                    } else if (arg instanceof Number && (types[i] == long.class || types[i] == Long.class)) {
                        arg = ((Number) arg).longValue();
                    } else if (arg instanceof Number && (types[i] == double.class || types[i] == Double.class)) {
                        arg = ((Number) arg).doubleValue();
                    }
                    args[i] = arg;
                }
                try {
                    return method.invoke(object, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw new V8ScriptExecutionException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new V8ScriptExecutionException(e);
                }
            }
        }, jsFunctionName);
    }

    /** Calls the function kept under the name with this object as receiver, as a script's call would. */
    public Object executeFunction(String name, V8Array parameters) {
        V8Object function = getObject(name);
        if (!(function instanceof V8Function)) {
            throw new V8ScriptExecutionException(new IllegalStateException(name + " is not a function"));
        }
        return ((V8Function) function).call(this, parameters);
    }
}
