/*
 * Binds a target object's methods to the push service by reflection. Each declared method with a
 * Push annotation becomes an IPushListener, registered under the annotation's value. The collector
 * records those listeners so that unregisterListeners removes exactly the ones it added.
 * Unregistering does nothing until a registration has looked up the service.
 */
package com.ss.android.lark.push.service;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushAnnotationCollector {
    private Object target;
    private final Map<String, IPushListener> listeners = new ConcurrentHashMap<String, IPushListener>();
    private IPushService pushService;

    public PushAnnotationCollector(Object target) {
        this.target = target;
    }

    /**
     * 注册类里面被注册到的接口
     */
    public void registerAnnotatedListeners() {
        if (pushService == null) {
            pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
        }
        // getDeclaredMethods returns only methods declared on the target's own class, not
        // inherited ones, and each annotated method is invoked with the message as its single
        // argument.
        Method[] methods = target.getClass().getDeclaredMethods();
        for (final Method method : methods) {
            if (method.isAnnotationPresent(Push.class)) { // 标记为Push实现
                String cmd = method.getAnnotation(Push.class).value();
                IPushListener listener = new IPushListener() {
                    @Override
                    public void onPush(JSONObject msg) {
                        try {
                            // Access failures and exceptions thrown inside the annotated method
                            // are printed and swallowed. Other exceptions from invoke, such as
                            // those from a wrong parameter list, propagate to the dispatcher.
                            method.invoke(target, msg);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // 同一个类， 同种类型  只能添加一个监听
                if (listeners.containsKey(cmd)) {
                    // Two annotated methods with the same value end up here, and so does a second
                    // call on the same collector, because the map still holds the earlier entries.
                    // Commands registered before the throw stay registered.
                    throw new RuntimeException("同一个类里面，同种类型Push只能注册一个, 不要重复添加，类:"
                            + String.valueOf(target.getClass()) + "，事件: " + cmd);
                }

                // 执行注册
                pushService.addListener(cmd, listener);

                // 进行记录标记
                listeners.put(cmd, listener);
            }
        }
    }

    /**
     * 取消监听
     */
    public void unregisterListeners() {
        if (pushService == null) {
            return;
        }
        for (String action : listeners.keySet()) {
            IPushListener listener = listeners.get(action);
            pushService.removeListener(action, listener);
        }
        // Clearing the record after removal lets the same collector register again without
        // tripping the duplicate check.
        listeners.clear();
    }
}
