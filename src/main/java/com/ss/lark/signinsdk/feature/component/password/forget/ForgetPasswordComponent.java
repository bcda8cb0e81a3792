/*
 * Hosts the forget-password step inside the sign-in flow. It keeps the bundle from init and lazily
 * builds a ForgetPasswordInputContainer from it. When the container passes a bundle to its route
 * listener, the component re-packs it and asks the router to move to VerifyCodeComponent. Listener
 * setters, forward and finish are handed to the container, so they only take effect after
 * getContentView has built it.
 */
package com.ss.lark.signinsdk.feature.component.password.forget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ss.lark.signinsdk.base.component.BaseComponent;
import com.ss.lark.signinsdk.base.component.IRouter;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.verify_code.VerifyCodeComponent;

public class ForgetPasswordComponent extends BaseComponent implements ILoginComponent{
    /**
     * Created on the first getContentView call and reused afterwards; null until then.
     */
    ForgetPasswordInputContainer mContentView;

    /**
     * Receives the bundle the container passes on from its forward step.
     */
    public interface OnRouteNextListener {
        void onNext(Bundle bundle);
    }

    private Bundle mBundle;

    /**
     * Keys that init's bundle must use; the container reads these same four keys.
     */
    public static final String EXTER_IS_PHONE_NUMBER = "phone_number";
    public static final String EXTER_CONTACT_POINT = "contact_point";
    public static final String EXTER_REGION_CODE = "region_code";
    public static final String EXTER_SESSION = "session";

    @Override
    public View getBottomTextView(Context context) {
        return null;
    }

    @Override
    public View getBottomZoneView(Context context) {
        return null;
    }

    @Override
    public View getContentView(Context context) {
        // init must run first. The container reads mBundle directly, so with a null bundle its
        // init throws a NullPointerException.
        if(mContentView == null){
            mContentView = new ForgetPasswordInputContainer(context);
            mContentView.init(mBundle);

            // 添加跳转监听
            mContentView.setOnRouteNextListener(new OnRouteNextListener() {
                @Override
                public void onNext(Bundle bundle) {
                    IRouter.IComponentRouter router = getRouter();
                    // Without a router, the route request is dropped silently.
                    if(router != null){
                        Bundle nextBundle = new Bundle();
                        // Copies values stored under ForgetPasswordConstants keys into keys whose
                        // strings equal EXTER_CONTACT_POINT, EXTER_SESSION and
                        // EXTER_IS_PHONE_NUMBER. The region code is not carried over, and the type
                        // value 2 is passed as is.
                        nextBundle.putString("contact_point", bundle.getString(ForgetPasswordConstants.KEY_CONTACT_POINT));
                        nextBundle.putString("session", bundle.getString(ForgetPasswordConstants.KEY_SUITE_SESSION_KEY));
                        nextBundle.putBoolean("phone_number", bundle.getBoolean(ForgetPasswordConstants.KEY_IS_PHONE_NUMBER));
                        nextBundle.putInt("type", 2);
                        router.next(VerifyCodeComponent.class, nextBundle);
                    }
                }
            });
        }
        return mContentView;
    }

    @Override
    public boolean shouldPushStack() {
        return true;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public boolean showBottomZoneView() {
        return true;
    }

    @Override
    public void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener listener) {
        // Before getContentView has run, this call is dropped, so the host must build the content
        // view first.
        if(mContentView != null){
            mContentView.setOnStatusChangeListener(listener);
        }
    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener listener) {
        if(mContentView != null){
            mContentView.setOnKeyboardWillShowListener(listener);
        }
    }

    @Override
    public void init(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void forward() {
        if(mContentView != null){
            mContentView.onForward();
        }
    }

    @Override
    public void finish() {
        // The router goes back before the container tears down its presenter.
        if(getRouter() != null){
            getRouter().back();
        }
        if(mContentView != null){
            mContentView.finish();
        }
    }
}
