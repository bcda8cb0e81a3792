/*
 * Trampoline activity that reads a route model from the "data" extra, hands it to the little-app
 * service by its concrete type, and then closes itself. If the service reports that it opened the
 * target, the activity lives until it stops or until 3 seconds pass, whichever comes first.
 * Otherwise it finishes at once. The status bar is set transparent before anything else runs.
 */
package com.ss.android.lark.littleapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

import com.jaeger.library.StatusBarUtil;
import com.ss.android.lark.littleapp.entity.BaseRouteModel;
import com.ss.android.lark.littleapp.entity.RouteFileDetailModel;
import com.ss.android.lark.littleapp.entity.RouteProfileModel;
import com.ss.android.lark.littleapp.entity.RouteQRModel;
import com.ss.android.lark.littleapp.entity.RouteShareModel;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.RomUtils;

public class LittleAppRouterActivity extends Activity {
    private BaseRouteModel route;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.TRANSPARENT);
        route = parseRoute();
        if (dispatchRoute(route)) {
            // 启动成功后延时3s关闭activity
            scheduleFinish();
        } else {
            finish();
        }
    }

    /**
     * Once the opened screen covers this one, the activity closes right away and does not wait for
     * the timer.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the delayed finish posted by
        // scheduleFinish is dropped along with the activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },3000);
    }

    /**
     * Returns null when there is no intent, no extras or no "data" entry, and dispatchRoute then
     * reports failure.
     */
    private BaseRouteModel parseRoute() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable("data");
    }

    /**
     * The type checks run in the order shown, and the result is the service's own open result. A
     * null route or any other model type gives false, which makes onCreate finish immediately.
     */
    private boolean dispatchRoute(BaseRouteModel route) {
        if (route == null) {
            return false;
        }
        ILittleAppService service = LarkModuleManager.getModule(ILittleAppModule.class).getService();
        if (route instanceof RouteProfileModel) {
            return service.openProfile(this, (RouteProfileModel) route);
        } else if (route instanceof RouteQRModel) {
            return service.openQRCode(this, (RouteQRModel) route);
        } else if (route instanceof RouteShareModel) {
            return service.openShare(this, (RouteShareModel) route);
        } else if (route instanceof RouteFileDetailModel) {
            return service.openFileDetail(this, (RouteFileDetailModel)route);
        }
        return false;
    }

    /**
     * The color is applied only when RomUtils reports that this window allows it. onCreate passes
     * transparent.
     */
    protected void setStatusBarColor(@ColorInt int color) {
        if (RomUtils.canSetStatusBar(this, getWindow())) {
            StatusBarUtil.a(this, color);
        }
    }
}
