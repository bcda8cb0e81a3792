/*
 * Keeps one instance per SingletonService type in a map keyed by class name. registerSingleton
 * stores an object only if both the class and the object are SingletonService types, and
 * getSingleton looks the entry up by the same name and casts it to the requested type. The HashMap
 * is not synchronized.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.AbsModuleSingletonService;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Map;

public class ModuleSingleTonServiceImp extends AbsModuleSingletonService {

    /**
     * Keyed by Class.getName. Registering again under the same class replaces the earlier object.
     */
    private Map<String, Object> services = new HashMap<>();

    @Override
    public void registerSingleton(@NonNull Class<? extends SingletonService> cls, @NonNull Object object) {
        if (null != cls) {
            String className = cls.getName();
            Log.i("ModuleSingleTonServiceImp", "put className: " + className);
            // The object is checked only against SingletonService, not against cls itself, so
            // getSingleton's unchecked cast is what finally types it.
            if (SingletonService.class.isAssignableFrom(cls)
                    && object instanceof SingletonService) {
                Log.i("ModuleSingleTonServiceImp", "put class name: " + cls.getName());
                services.put(className, object);
            } else {
                throw new IllegalArgumentException("cls cannot " +
                        "Assignable to SingletonService or object cannot implement "
                        + "SingletonService");
            }
        } else {
            // A null class is logged and ignored rather than rejected.
            Log.i("ModuleSingleTonServiceImp", "put cls is null");
        }
    }


    @Override
    public <T extends SingletonService> T getSingleton(@NonNull Class<T> cls) {
        if (null != cls) {
            // Returns null if nothing was registered under this class name.
            return (T) services.get(cls.getName());
        }
        Log.i("ModuleSingleTonServiceImp", "get object is null");
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void init(Application app) {

    }
}
