/*
 * Entry screen of sign-in. It lazily builds a LoginInputContainer as its content, a language
 * switcher as its bottom zone and, only in the overseas environment, a create-team link text. When
 * the container reports a login result, the component copies the values under the key names the
 * next screens read and routes to the verify-code screen for step 0 or the password screen for
 * step 1. Listener setters, reset and forward reach the container only after getContentView has
 * created it, so earlier calls are dropped.
 */
package com.ss.lark.signinsdk.feature.component.login_input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.base.component.BaseComponent;
import com.ss.lark.signinsdk.base.component.IRouter;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.base.widget.LinkClickTextView;
import com.ss.lark.signinsdk.feature.SuiteLoginActivity;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.password.input.InputPasswordComponent;
import com.ss.lark.signinsdk.feature.component.verify_code.VerifyCodeComponent;
import com.ss.lark.signinsdk.feature.widget.LanguageSwitcher;
import com.ss.lark.signinsdk.http.HttpConfig;
import com.ss.lark.signinsdk.util.UIUtils;
import com.ss.lark.signinsdk.web.UrlOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 输入登录信息Component入口类
 */

public class LoginInputComponent extends BaseComponent implements ILoginComponent {

    /**
     * Created on the first getContentView call and reused afterwards.
     */
    LoginInputContainer mContentView;
    LanguageSwitcher mBottomView;
    LinkClickTextView mBottomText;

    public LoginInputComponent() {
    }

    @Override
    public void init(Bundle extra) {

    }

    @Override
    public void finish() {
    }

    @Override
    public void setOnStatusChangeListener(ILoginComponent.IOnStatusChangeListener l) {
        // Ignored if getContentView has not yet created the container.
        if (mContentView != null) {
            mContentView.setOnStatusChangeListener(l);
        }
    }

    @Override
    public View getContentView(Context context) {
        if (mContentView == null) {
            mContentView = new LoginInputContainer(context);
            mContentView.setOnRouteNextListener(new OnRouteNextListener() {
                @Override
                public void onNext(int target, Bundle data) {
                    // With no router attached the result goes nowhere.
                    IRouter.IComponentRouter componentRouter = getRouter();
                    if (componentRouter != null) {
                        // Re-keys the container's values, e.g. KEY_CONTACT_POINT becomes
                        // contact_point; region_code is null unless the container was in mode 0,
                        // the only mode in which it puts a country code.
                        Bundle nextData = new Bundle();
                        nextData.putString("contact_point", data.getString(LoginInputConstants.KEY_CONTACT_POINT));
                        nextData.putString("session", data.getString(LoginInputConstants.KEY_SUITE_SESSION_KEY));
                        nextData.putBoolean("phone_number", data.getBoolean(LoginInputConstants.KEY_IS_PHONE_NUMBER));
                        nextData.putString("region_code", data.getString(LoginInputConstants.KEY_COUNTRY_CODE));
                        // target is the next step from the login response; any value other than 0
                        // or 1 routes nowhere.
                        switch (target) {
                            case 0:
                                // Only the verify-code route carries a type value.
                                nextData.putInt("type", 1);
                                componentRouter.next(VerifyCodeComponent.class, nextData);
                                break;
                            case 1://输入
                                componentRouter.next(InputPasswordComponent.class, nextData);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
        return mContentView;
    }

    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener l) {
        if (mContentView != null) {
            mContentView.setOnKeyboardWillShowListener(l);
        }
    }


    @Override
    public void reset(Bundle extra) {
        // A null extra keeps the entered data.
        if (extra == null) {
            if (mContentView != null) {
                mContentView.reset(false);
            }
        } else {
            // A missing key defaults to false, so data is cleared only when a caller such as
            // AccountDisabledComponent.finish puts true.
            Boolean data = extra.getBoolean(LoginInputConstants.KEY_SHOULD_CLEAR_DATA, false);
            if (mContentView != null) {
                mContentView.reset(data);
            }
        }
    }

    @Override
    public void forward() {
        if (mContentView != null) {
            mContentView.onForward();
        }
    }

    @Override
    public View getBottomTextView(Context context) {
        // Outside the overseas environment there is no bottom text.
        if (!SigninManager.getInstance().getSignInConfig().getCommonEnv().isOverSea()) {
            return null;
        }
        if (mBottomText == null) {
            mBottomText = new LinkClickTextView(context);
            mBottomText.init(getBottomText(context));
            mBottomText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }
        return mBottomText;
    }

    private List<LinkClickTextView.LinkedText> getBottomText(Context context) {
        List<LinkClickTextView.LinkedText> linkedTexts = new ArrayList<>();
        String url = HttpConfig.getCreationTeamUrl();
        // Two segments: a description in grey_5, then a link in grey_7, both at the font_size_12
        // size.
        linkedTexts.add(new LinkClickTextView.LinkedText.Builder(UIUtils.getString(context, R.string.Lark_Login_DescToCreateTeam))
                .textColor(R.color.grey_5).textSize(UIUtils.getDimensInSp(context, R.dimen.font_size_12)).build());
        linkedTexts.add(new LinkClickTextView.LinkedText.Builder(UIUtils.getString(context, R.string.Lark_Login_LinkToCreateTeam))
                .textColor(R.color.grey_7)
                .textSize(UIUtils.getDimensInSp(context, R.dimen.font_size_12))
                .span(new LinkClickTextView.LinkedText.URLSpan(url, new LinkClickTextView.LinkedText.URLSpan.OnUrlClickListener() {
                    @Override
                    public void onClick(View view, LinkClickTextView.LinkedText text) {
                        // The URL is read back from the clicked text's span, and nothing opens
                        // when the span is missing.
                        LinkClickTextView.LinkedText.URLSpan span = text.getUrlSpan();
                        if (span != null) {
                            UrlOpenHelper.openUrl(view.getContext(), span.getUrl());
                        }
                    }
                }))
                .build());
        return linkedTexts;
    }

    @Override
    public View getBottomZoneView(final Context context) {
        if (mBottomView == null) {
            mBottomView = new LanguageSwitcher(context);
            mBottomView.setLocaleSelectedListener(new LanguageSwitcher.OnLocaleSelectListener() {
                @Override
                public void onLocaleSelected(Locale locale) {
                    // Picking a language restarts SuiteLoginActivity in a fresh task. CLEAR_TASK
                    // removes the existing activities, and it takes effect only together with
                    // NEW_TASK.
                    Intent intent = new Intent(context, SuiteLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });
        }
        return mBottomView;
    }

    @Override
    public boolean shouldPushStack() {
        return true;
    }

    @Override
    public boolean showTitle() {
        return false;
    }

    @Override
    public boolean showBottomZoneView() {
        return true;
    }

    /**
     * Receives the next-step number and the bundle built by LoginInputContainer.
     */
    public interface OnRouteNextListener {
        void onNext(int target, Bundle data);
    }

}
