/*
 * Pairs a module implementation class with a flag ModuleManager reads: true makes each getModule
 * call build a new instance, false shares one cached instance per interface.
 */
package com.ss.android.lark.module.api;

public class ModuleImplInfo {

    private Class<? extends IModule> moduleClass;

    private boolean multiInstance;

    public ModuleImplInfo(Class<? extends IModule> path, boolean multiIns) {
        this.moduleClass = path;
        this.multiInstance = multiIns;
    }

    public Class<? extends IModule> getModuleClass() {
        return moduleClass;
    }

    public boolean getMultiInstance() {
        return multiInstance;
    }

    @Override
    public String toString() {
        return "modulePath:" + (moduleClass == null ? "" : moduleClass.toString()) + ", "
                + "multiInstance:" + multiInstance;
    }

}
