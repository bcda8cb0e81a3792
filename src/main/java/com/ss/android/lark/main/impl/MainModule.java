/*
 * Hands out one listener registry (MainImpl) and one launcher for the whole module's life. Tab
 * views are looked up in the TabPageController currently set up, so they exist only while a main
 * screen holds its tabs. An account change reaches the listeners as follows: the event bus
 * delivers a LoginStatusChangedEvent, and notifyAccountChanged then calls each listener.
 */
package com.ss.android.lark.main.impl;

import android.view.View;

import com.ss.android.lark.main.app.TabPageController;
import com.ss.android.lark.maincore.TabPageSpec;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.LoginStatusChangedEvent;
import com.ss.android.lark.main.IMain;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainService;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.annotation.ImplementModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main module. Between init and afterInit (the app's module start-up and shut-down) it tells the
 * main screen's listeners of every login and logout.
 */
@ImplementModule(module = IMainModule.class)
public class MainModule implements IMainModule {
    private final MainImpl main = new MainImpl();
    private final IMainLauncher mainLauncher = new MainLauncher();

    @Override
    public IMain getMain() {
        return main;
    }

    @Override
    public IMainLauncher getMainLauncher() {
        return mainLauncher;
    }

    @Override
    public IMainService getMainService() {
        // A new lambda is built on each call. It passes a null tab, so the screen opens on its
        // default tab.
        return (context, arguments) -> mainLauncher.startMainActivity(context, null, arguments);
    }

    @Override
    public View getTabView(String tabName) {
        // getCurrent is null before any main screen has set up its tabs and after the last one has
        // released them; an unknown tab name also yields null.
        TabPageController controller = TabPageController.getCurrent();
        TabPageSpec spec = controller == null ? null : controller.getTabPageSpec(tabName);
        return spec == null ? null : (View) spec.getTabContent();
    }

    @Override
    public View getTabPage(String tabName) {
        return getTabView(tabName);
    }

    @Override
    public void init() {
        // main serves as the subscriber key, so afterInit can unregister by it. POSTING runs the
        // listeners on whichever thread posted the event, which need not be the UI thread.
        EventBus.getDefault().register(main, LoginStatusChangedEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(BaseEvent event) {
                main.notifyAccountChanged();
            }
        }, ThreadMode.POSTING);
    }

    @Override
    public void afterInit() {
        EventBus.getDefault().unregister(main);
    }

    static class MainImpl implements IMain {
        /**
         * Iteration walks a snapshot, so a listener may add or remove listeners during
         * notifyAccountChanged without an exception. Such a change only takes effect on the next
         * notification.
         */
        private final List<OnAccountChangeListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void addAccountChangeListener(OnAccountChangeListener listener) {
            // Null listeners are ignored, and the contains check keeps a listener from being
            // registered twice and called twice per change.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeAccountChangeListener(OnAccountChangeListener listener) {
            listeners.remove(listener);
        }

        void notifyAccountChanged() {
            for (OnAccountChangeListener listener : listeners) {
                listener.onAccountChanged();
            }
        }
    }
}
