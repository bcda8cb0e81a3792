/*
 * Acts as a parent application that builds the module applications supplied by
 * ModuleApplicationProvider and relays lifecycle events to them. attachApplication must be called
 * first: it attaches the host application as base context, runs the base onCreate, records the
 * host and then calls initModules. initModules attaches each module to the host context through
 * reflection and calls every module's onCreate only after all of them are added. The terminate,
 * configuration and memory callbacks run the parent behavior first and then forward to each module
 * in the order added.
 */
package com.bytedance.ee.bear.editor;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.bytedance.ee.bear.editor.config.ModuleApplicationProvider;
import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.log.Log;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocSdkApplication extends BaseApplication {
    /**
     * Copy-on-write list, so the forwarding loops iterate a snapshot even if a module is added
     * during iteration.
     */
    private CopyOnWriteArrayList<Application> applications = new CopyOnWriteArrayList<>();
    private ModuleApplicationProvider moduleProvider;
    private Application hostApplication;

    public void attachApplication(Application application) {
        attachBaseContext(application);
        // The base onCreate is invoked here by hand, after the base context exists, because this
        // object is driven through attachApplication.
        super.onCreate();
        this.hostApplication = application;
        initModules();
        Log.logDebug("DocsPluginApplication", "DocsPluginApplication: onCreate = ");
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        for (Application application : applications) {
            application.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Application application : applications) {
            application.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Application application : applications) {
            application.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (Application application : applications) {
            application.onTrimMemory(level);
        }
    }


    public void initModules() {
        Log.logDebug("DocsPluginApplication", "DocsPluginApplication: init = ");
        moduleProvider = new ModuleApplicationProvider();
        // A null or empty array adds no modules, but the loop below still calls onCreate on every
        // module already in the list.
        Application[] moduleApplications = moduleProvider.provideApplications(getWrappedApplication());
        //初始化子module
        if (moduleApplications != null && moduleApplications.length > 0) {
            for (Application application : moduleApplications) {
                addApplication(application);
            }
        }
        //分别调用子module的onCreate方法
        for (Application application : applications) {
            application.onCreate();
        }
    }

    //添加子application，并通过反射调用子application的attachBaseContext方法
    private void addApplication(Application application) {
        // Depends on hostApplication being set, which attachApplication ensures by assigning it
        // before initModules runs.
        applications.add(application);
        attachBaseContextReflectively(application, hostApplication);
    }

    // 通过反射调用子application的attachBaseContext方法
    private void attachBaseContextReflectively(Application application, Context context) {
        try {
            // attachBaseContext is protected on ContextWrapper, so it is reached through
            // reflection; any failure is only logged, and the module stays in the list unattached.
            Method method = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(application, context);
            }
        } catch (NoSuchMethodException e) {
            Log.logError("DocsPluginApplication", "attachBaseContext error", e);
        } catch (Throwable e) {
            Log.logError("DocsPluginApplication", "attachBaseContext error", e);

        }
    }
}
