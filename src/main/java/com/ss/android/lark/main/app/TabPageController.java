package com.ss.android.lark.main.app;

import android.content.Context;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.app.fragment.FragmentInfo;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.api.IModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tab pages of the main screen. Each comes from the module of its part, asked through
 * LarkModuleManager; a part that is not in the app (its module interface absent, or no implementation
 * registered) has no tab. The first tab is the default one. A page is "loaded" once its fragment is
 * made for the pager; the pager holds the loaded pages in tab order.
 */
public class TabPageController {
    private static final String TAG = "MainModule_TabPageController";

    /**
     * The tabs in their order: the module interface, then the calls that lead to the tab page (the
     * last one takes the context and the menu controller, the ones before take nothing).
     */
    private static final String[][] TAB_SOURCES = {
            {"com.ss.android.lark.feed.IFeedModule", "getFeed", "createTabPage"},
            {"com.ss.android.lark.calendar.ICalendarModule", "createTabPageSpec"},
            {"com.ss.android.lark.doc.IDocModule", "createTabPageSpec"},
            {"com.ss.android.lark.appcenter.wrapper.IAppCenterModule", "getAppCenter", "createTabPageSpec"},
            {"com.ss.android.lark.oldapp.api.IOldAppModule", "createTabPageSpec"},
    };

    private final List<TabPageSpec> tabPageSpecs = new ArrayList<>();
    private final Set<String> loadedPages = new HashSet<>();

    /** The tabs of the main screen now shown (the last one set up and not yet released). */
    private static volatile TabPageController current;

    public static TabPageController getCurrent() {
        return current;
    }

    public void init(Context context, IMenuController menuController) {
        tabPageSpecs.clear();
        loadedPages.clear();
        tabPageSpecs.addAll(createTabPageSpecs(context, menuController));
        current = this;
    }

    /**
     * Asks the modules again for their tabs. Tabs that are still there keep their page; the names of
     * the tabs that are gone are returned (their pages are to be removed).
     */
    public List<String> reload(Context context, IMenuController menuController) {
        List<TabPageSpec> fresh = createTabPageSpecs(context, menuController);
        List<TabPageSpec> merged = new ArrayList<>();
        for (TabPageSpec spec : fresh) {
            TabPageSpec old = getTabPageSpec(spec.getName());
            if (old != null) {
                spec.destroy();
                merged.add(old);
            } else {
                merged.add(spec);
            }
        }
        List<String> removed = new ArrayList<>();
        for (TabPageSpec old : tabPageSpecs) {
            if (!merged.contains(old)) {
                removed.add(old.getName());
                loadedPages.remove(old.getName());
                old.destroy();
            }
        }
        tabPageSpecs.clear();
        tabPageSpecs.addAll(merged);
        return removed;
    }

    public void release() {
        for (TabPageSpec spec : tabPageSpecs) {
            spec.destroy();
        }
        tabPageSpecs.clear();
        loadedPages.clear();
        if (current == this) {
            current = null;
        }
    }

    public List<TabPageSpec> getTabPageSpecs() {
        return new ArrayList<>(tabPageSpecs);
    }

    public TabPageSpec getTabPageSpec(String name) {
        for (TabPageSpec spec : tabPageSpecs) {
            if (spec.getName().equals(name)) {
                return spec;
            }
        }
        return null;
    }

    public TabPageSpec getDefaultTabPageSpec() {
        return tabPageSpecs.isEmpty() ? null : tabPageSpecs.get(0);
    }

    public boolean isPageLoaded(String name) {
        return loadedPages.contains(name);
    }

    /** Makes the pager's page of the tab; from now on the page counts as loaded. */
    public FragmentInfo createFragmentInfo(TabPageSpec spec) {
        loadedPages.add(spec.getName());
        return new FragmentInfo(spec.getName(), spec.getPageContent());
    }

    /** The position of the tab's page in the pager: the number of loaded pages before it. */
    public int getPageIndex(String name) {
        int index = 0;
        for (TabPageSpec spec : tabPageSpecs) {
            if (spec.getName().equals(name)) {
                return index;
            }
            if (loadedPages.contains(spec.getName())) {
                index++;
            }
        }
        return -1;
    }

    private static List<TabPageSpec> createTabPageSpecs(Context context, IMenuController menuController) {
        List<TabPageSpec> specs = new ArrayList<>();
        for (String[] source : TAB_SOURCES) {
            TabPageSpec spec = createTabPageSpec(source, context, menuController);
            if (spec != null) {
                specs.add(spec);
            }
        }
        return specs;
    }

    @SuppressWarnings("unchecked")
    private static TabPageSpec createTabPageSpec(String[] source, Context context, IMenuController menuController) {
        Class<? extends IModule> moduleClass;
        try {
            moduleClass = (Class<? extends IModule>) Class.forName(source[0]);
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object target = LarkModuleManager.getModule(moduleClass);
        if (target == null) {
            return null;
        }
        try {
            // each call is looked up on the type the previous one declares (the module's interfaces)
            Class<?> type = moduleClass;
            for (int i = 1; i < source.length - 1; i++) {
                Method step = type.getMethod(source[i]);
                target = step.invoke(target);
                if (target == null) {
                    return null;
                }
                type = step.getReturnType();
            }
            Method create = type.getMethod(source[source.length - 1], Context.class, IMenuController.class);
            return (TabPageSpec) create.invoke(target, context, menuController);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no tab from " + source[0], e);
            return null;
        }
    }
}
