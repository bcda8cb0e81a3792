package com.ss.android.callback;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects cancelable callbacks so one cancel() stops them all. Once canceled, any callback added
 * later is canceled at once instead of being stored.
 */
public class CallbackManager {
    private final Object lock = new Object();
    private boolean canceled;
    private List<ICancelableCallback> callbacks = new ArrayList<>();

    /**
     * The lock makes an add that races with cancel() either land in the list before the flag is
     * set, or get canceled right here.
     */
    public <T extends ICancelableCallback> void addCallback(T callback) {
        synchronized (lock) {
            if (!canceled) {
                callbacks.add(callback);
            } else {
                callback.cancel();
            }
        }
    }

    /**
     * The form some models and presenters call: a callback that can be canceled is kept as it is;
     * a data callback that cannot is wrapped in a UIGetDataCallback (answered on the UI thread),
     * which is kept and returned. Returns null when there is no UIGetDataCallback to hand back.
     */
    @SuppressWarnings("unchecked")
    public <Data> UIGetDataCallback<Data> addCallback(ICallback callback) {
        if (callback instanceof ICancelableCallback) {
            addCallback((ICancelableCallback) callback);
            return callback instanceof UIGetDataCallback ? (UIGetDataCallback<Data>) callback : null;
        }
        if (callback instanceof IGetDataCallback) {
            return createUiGetDataCallback((IGetDataCallback<Data>) callback);
        }
        return null;
    }

    /**
     * The form some models call for addProxyCallback; the proxy has the callback's own interfaces.
     */
    @SuppressWarnings("unchecked")
    public <T extends ICallback> T wrapAndAddCallback(ICallback callback) {
        return (T) addProxyCallback(callback);
    }

    public void cancel() {
        synchronized (lock) {
            canceled = true;
            Log.d("lark", "cancel CallbackManager");
        }

        // This runs outside the lock. After the flag is set, addCallback no longer touches the
        // list. Entries are never removed, so a second cancel() cancels every entry again.
        for (ICancelable cancelable : callbacks) {
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    /**
     * The wrapper is registered before it is returned, so cancel() stops delivery even if the
     * request is still running.
     */
    public <Data> UIGetDataCallback<Data> createUiGetDataCallback(IGetDataCallback<Data> callback) {
        UIGetDataCallback<Data> uiCallback = newUiGetDataCallback(callback);
        addCallback(uiCallback);
        return uiCallback;
    }

    // The callers name the wrappers wrapAndAddGetDataCallback/wrapAndAddCallback/wrap (registered, as
    // createUiGetDataCallback) and wrapCallback (not registered).
    public <Data> UIGetDataCallback<Data> wrapAndAddGetDataCallback(IGetDataCallback<Data> callback) {
        return createUiGetDataCallback(callback);
    }

    public <Data> UIGetDataCallback<Data> wrapAndAddCallback(IGetDataCallback<Data> callback) {
        return createUiGetDataCallback(callback);
    }

    public <Data> UIGetDataCallback<Data> wrap(IGetDataCallback<Data> callback) {
        return createUiGetDataCallback(callback);
    }

    public <Data> UIGetDataCallback<Data> wrapCallback(IGetDataCallback<Data> callback) {
        return newUiGetDataCallback(callback);
    }

    private <Data> UIGetDataCallback<Data> newUiGetDataCallback(IGetDataCallback<Data> callback) {
        return new UIGetDataCallback<>(callback);
    }

    /**
     * The cast holds because the proxy always implements ICancelableCallback. A failed proxy is
     * null, and cancel() skips null entries.
     */
    public <T extends ICallback> T addProxyCallback(T callback) {
        T proxyCallback = createCallbackProxy(callback);
        addCallback((ICancelableCallback) proxyCallback);
        return proxyCallback;
    }

    /**
     * The form most callers use: registers a proxy of the callback (as addProxyCallback) and hands
     * it back as the callback type the caller passes it on as.
     */
    @SuppressWarnings("unchecked")
    public <T extends ICallback> T wrap(ICallback callback) {
        return (T) addProxyCallback(callback);
    }

    /**
     * Create a proxy for given callback, the proxy will forward all received method call to given callback, and be
     * released itself and make callbacks return default when be canceled(call cancel method)<br/>
     * 创建一个代理回调。这个代理回调会将接收到的方法调用全部转交给传入的回调，并且在被调用cancel后释放自己（不再转交方法调用，返回default值）。
     *
     * @param callback callback to forward method call<br/>方法调用转交的目标回调
     * @param <T>      callback type<br/>回调类型
     * @return callback proxy<br/>回调代理
     */
    public <T extends ICallback> T createCallbackProxy(T callback) {
        // A null callback yields a null proxy.
        if (callback == null) {
            return null;
        } else {
            T result = null;
            try {
                Class<? extends ICallback> callbackClass = callback.getClass();
                List<Class<?>> interfaceList = new ArrayList<>();
                for (Class<?> c = callbackClass; c != null; c = c.getSuperclass()) {
                    for (Class<?> itf : c.getInterfaces()) {
                        if (!interfaceList.contains(itf)) {
                            interfaceList.add(itf);
                        }
                    }
                }
                Class<?>[] interfaces = interfaceList.toArray(new Class<?>[0]);
                boolean haveICancelableCallback = false;
                boolean haveICancelable = false;
                // The interfaces declared on the runtime class and on its superclasses are
                // scanned, each listed once.
                for (int i = 0; i < interfaces.length; i++) {
                    if (ICancelableCallback.class.equals(interfaces[i])) {
                        haveICancelableCallback = true;
                        haveICancelable = true;
                    }
                }
                // The target is cancelable by another route, such as a superclass or a
                // sub-interface, so the proxy will forward cancel() to it.
                if (!haveICancelableCallback && ICancelable.class.isAssignableFrom(callbackClass)) {
                    haveICancelable = true;
                }
                if (!haveICancelableCallback) {
                    //复制一份接口列表，并添加上ICancelableCallback，使得result转型后不会抛出ClassCastException
                    interfaces = Arrays.copyOf(interfaces, interfaces.length + 1);
                    interfaces[interfaces.length - 1] = ICancelableCallback.class;
                }
                // The proxy is defined in the target's class loader, so every listed interface
                // must be visible there. Any failure, such as duplicate or invisible interfaces,
                // is caught below and returns null.
                result = (T) Proxy.newProxyInstance(callbackClass.getClassLoader(), interfaces, new CallbackInvocationHandler<T>(callback, haveICancelable));
            } catch (Throwable e) {
                return null;
            }
            return result;
        }
    }

    /**
     * Forwards calls to the target until cancel() is called. After that it drops its reference, so
     * the target can be collected and later calls reach nothing.
     */
    static class CallbackInvocationHandler<T extends ICallback> implements InvocationHandler {
        private T target;
        private boolean cancelable;

        CallbackInvocationHandler(T target, boolean cancelable) {
            this.target = target;
            this.cancelable = cancelable;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            T target = this.target;
            if (target == null) {
                // A released proxy reports itself as canceled.
                if (method.equals(ICancelable.class.getMethod("isCanceled"))) {
                    return true;
                }

                // Boxed zeros and false are returned for primitive types, because returning null
                // from a proxy method with a primitive return type throws NullPointerException.
                boolean returnBoolean = false;
                byte returnByte = 0;
                char returnChar = 0;
                short returnShort = 0;
                int returnInt = 0;
                long returnLong = 0;
                float returnFloat = 0;
                double returnDouble = 0;

                //如果已经release了，那么方法调用都将返回默认值
                Class<?> returnClass = method.getReturnType();
                // getReturnType never returns null. Void methods get void.class and fall through
                // to the last branch, which also returns null.
                if (returnClass == null) {
                    //1. 无返回类型：返回null
                    return null;
                } else if (returnClass == boolean.class || returnClass == Boolean.class) {
                    //2. boolean 类型的方法：返回false
                    return returnBoolean;
                } else if (returnClass == byte.class || returnClass == Byte.class) {
                    //3. byte 类型的方法：无默认值，返回0
                    return returnByte;

                } else if (returnClass == char.class || returnClass == Character.class) {
                    //4. char 类型的方法：无默认值，返回0
                    return returnChar;

                } else if (returnClass == short.class || returnClass == Short.class) {
                    //5. short 类型的方法：无默认值，返回0
                    return returnShort;

                } else if (returnClass == int.class || returnClass == Integer.class) {
                    //6. int 类型的方法：无默认值，返回0
                    return returnInt;

                } else if (returnClass == long.class || returnClass == Long.class) {
                    //7. long 类型的方法：无默认值，返回0
                    return returnLong;

                } else if (returnClass == float.class || returnClass == Float.class) {
                    //8. float 类型的方法：无默认值，返回0
                    return returnFloat;

                } else if (returnClass == double.class || returnClass == Double.class) {
                    //9. double 类型的方法：无默认值，返回0
                    return returnDouble;

                } else {
                    //10. 其他类型的方法，拦截，返回null
                    return null;
                }
            } else {//如果没有release
                // The target is taken before release, so the forwarded cancel() still reaches it.
                if (method.equals(ICancelable.class.getMethod("cancel"))) {
                    //调用了ICancelable中的方法，这里特殊处理一下
                    T callback = target;
                    // Releasing first means a re-entrant call made during the target's own
                    // cancel() gets default values.
                    release();
                    // Forward only if the target implements ICancelable; invoking the method on
                    // any other object would fail.
                    if (cancelable) {
                        return method.invoke(callback, args);//转交原callback的对应方法
                    } else {
                        return null;//拦截掉这个cancel请求
                    }
                } else if (method.equals(ICancelable.class.getMethod("isCanceled"))) {
                    //调用了ICancelable中的方法，这里特殊处理一下
                    return cancelable ? isReleased() && (boolean) method.invoke(target, args) : isReleased();
                } else {
                    //直接转交原callback中的对应方法
                    return method.invoke(target, args);
                }
            }
        }

        private void release() {
            target = null;
        }

        private boolean isReleased() {
            return target == null;
        }
    }
}
