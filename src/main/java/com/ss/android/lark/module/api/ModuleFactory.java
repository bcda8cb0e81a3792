/*
 * Builds module implementations reflectively from a lazily created singleton; a null info, a null
 * class or any exception from construction yields null instead of an exception.
 */
package com.ss.android.lark.module.api;

import com.ss.android.lark.module.api.reflect.MethodUtils;

public class ModuleFactory {
    private static final String TAG = "ModuleFactory";

    public static ModuleFactory getInstance() {
        return HOLDER.INSTANCE;
    }

    private ModuleFactory() {
    }

    public <T> T createModule(ModuleImplInfo moduleInfo, Object... constructorArgs) {
        if (moduleInfo == null) {
            return null;
        }

        Class<? extends IModule> implClazz = moduleInfo.getModuleClass();
        if (implClazz == null) {
            return null;
        }

        try {
            // The result is cast to T unchecked, so a wrong T only fails where the caller uses the
            // module.
            return (T) MethodUtils.newInstance(implClazz, constructorArgs);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }


    static final class HOLDER {
        private static final ModuleFactory INSTANCE = new ModuleFactory();

        private HOLDER() {
        }
    }
}
