/*
 * Base AppCompat activity that builds a per-activity service context in attachBaseContext and
 * wraps the base context with the LocaleService locale. It splits creation into onBeforeCreate and
 * onDoCreate hooks, and lets registered TouchStartIntercept objects claim a gesture at its down
 * event. Once one claims it, every later event of that gesture is rewritten to ACTION_CANCEL
 * before normal dispatch.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;

import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.permission.IPermissionCheckInterface;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends LifeCycleActivity implements IPermissionCheckInterface, ServicesHolder, TouchMonitor {

    private ServiceContext mServiceContext;
    private Services mServices;
    private boolean touchStartIntercepted;
    private List<TouchStartIntercept> touchStartIntercepts;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables from
        // resources are enabled for every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Final, so subclasses work through the hooks: onBeforeCreate runs before super.onCreate, and
     * onDoCreate runs only after it and only when services exist.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        TrafficPrinter.printTraffic(getClass().getSimpleName() + ".onCreate");
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        if (mServices != null) {
            onDoCreate(savedInstanceState);
        } else {
            Log.logInfo("Services hasn't initialized! please call Services.init() first!");
            // Without services the activity finishes instead of running onDoCreate.
            finish();
        }
    }

    protected void onBeforeCreate(@Nullable Bundle savedInstanceState) {

    }

    protected void onDoCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        TrafficPrinter.printTraffic(getClass().getSimpleName() + ".onDestroy");
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context base) {
        mServices = new Services();
        mServiceContext = new ServiceContext(mServices);
        LocaleService localeService = getService(LocaleService.class);
        Locale locale = localeService != null ? localeService.getLocale() : null;
        // With no LocaleService, or a null locale, the base context is attached unwrapped.
        super.attachBaseContext(locale != null ? LanguageContextWrapper.wrap(base, locale) : base);
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        // The theme is also set on the base context, which may be the locale wrapper, so lookups
        // made through it use the same theme.
        getBaseContext().setTheme(resid);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction includes pointer bits, so only a true first-finger down resets the flag;
        // ACTION_POINTER_DOWN counts as a later event of the same gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartIntercepted = false;
            if (touchStartIntercepts != null) {
                // Asked in registration order; the first true stops the loop and later intercepts
                // are not asked.
                for (TouchStartIntercept intercept : touchStartIntercepts) {
                    if (intercept.intercept(ev)) {
                        touchStartIntercepted = true;
                        break;
                    }
                }
            }
        } else if (touchStartIntercepted) {
            // The event object itself is changed, so for a claimed gesture a move or up reaches
            // the views below as ACTION_CANCEL.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void registerTouchStartIntercept(TouchStartIntercept intercept) {
        // The list is created on first registration; contains uses equals, so registering the same
        // intercept twice keeps one entry.
        if (touchStartIntercepts == null) {
            touchStartIntercepts = new ArrayList<>();
        }
        if (!touchStartIntercepts.contains(intercept)) {
            touchStartIntercepts.add(intercept);
        }
    }

    @Override
    public void unregisterTouchStartIntercept(TouchStartIntercept intercept) {
        if (touchStartIntercepts != null) {
            touchStartIntercepts.remove(intercept);
        }
    }

    public <T> T getService(Class<T> tClass) {
        // Uses mServices directly, so it works only after attachBaseContext has run.
        return mServices.getService(tClass);
    }

    public ServiceContext serviceContext() {
        return mServiceContext;
    }

    @Override
    public boolean onNeedCheckPermission() {
        return true;
    }
}
