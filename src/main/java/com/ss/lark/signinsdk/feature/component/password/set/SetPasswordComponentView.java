/*
 * Builds and drives the password step's UI: a password field with a title and tips in the content
 * area, and, for SET_PASSWORD only, a terms-and-privacy line in the bottom area. Every outward
 * effect goes through the ViewDependency passed to the constructor: load status numbers, keyboard
 * and input-complete events, URL opens, login and navigation. The presenter calls getPassword,
 * showToast, changeStatus and the go2/show methods. The type fixed at construction picks the hint,
 * the title, whether tips are visible and whether a bottom view exists at all. getContentView has
 * to run before most other calls, because it binds the fields and sets the Context they use.
 */
package com.ss.lark.signinsdk.feature.component.password.set;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.R2;
import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.widget.LinkClickTextView;
import com.ss.lark.signinsdk.base.widget.dialog.UIDialog;
import com.ss.lark.signinsdk.base.widget.password.PasswordEditText;
import com.ss.lark.signinsdk.base.widget.toast.UIToast;
import com.ss.lark.signinsdk.http.HttpConfig;
import com.ss.lark.signinsdk.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SetPasswordComponentView implements ISetPasswordContract.IView {

    /**
     * Host callbacks. The values this class passes to onLoadStatusChange on its own are 0, 1 and
     * 3; changeStatus forwards whatever value it is given.
     */
    public interface ViewDependency {
        void openUrl(String url);

        void onLoadStatusChange(int status);

        void onKeyboardWillOpen();

        void onInputComplete();

        /**
         * 跳转到个人身份设置
         */
        void onNextComponent(String session, String accountName, String userId);

        void login(UserAccount userAccount);

        void go2SelectTenant(String session, String accountName, RegisterUsers users);
    }

    @BindView(R2.id.password_et)
    PasswordEditText mPasswordEditText;
    @BindView(R2.id.set_pwd_tv)
    TextView mTopTv;
    @BindView(R2.id.tips)
    TextView mTipsTv;
    /**
     * 内容区域View
     */
    private View mContentView;
    /**
     * 底部区域View
     */
    private View mBottomView;
    private Context mContext;
    private ViewDependency mViewDependency;
    private ISetPasswordContract.IView.Delegate mDelegate;
    /**
     * 设置密码类型
     */
    private ISetPasswordContract.Type mType;

    public SetPasswordComponentView(ISetPasswordContract.Type type, ViewDependency viewDependency) {
        mViewDependency = viewDependency;
        mType = type;
    }

    /**
     * Inflates and binds only on the first call and returns the cached view after that, but it
     * refreshes mContext on every call, so later toasts and dialogs use the latest Context.
     * Binding must come before initContentView, because that method reads the bound fields.
     */
    public View getContentView(Context context) {
        mContext = context;
        if (mContentView == null) {
            mContentView = LayoutInflater.from(context).inflate(R.layout.set_password_content_layout, null);
            ButterKnife.bind(this, mContentView);
            initContentView();
        }
        return mContentView;
    }

    private void initContentView() {
        PasswordEditText.Parameters parameters = new PasswordEditText.Parameters()
                .setBottomLineNormalColor(UIUtils.getColor(mContext, R.color.grey_3))
                .setBottomLineInputColor(UIUtils.getColor(mContext, R.color.blue_6))
                .setBottomLineErrorColor(UIUtils.getColor(mContext, R.color.red_6))
                .setTextSize(17)
                .setTextNormalColor(UIUtils.getColor(mContext, R.color.grey_8))
                .setTextErrorColor(UIUtils.getColor(mContext, R.color.red_6))
                .setHintTextColor(UIUtils.getColor(mContext, R.color.grey_4))
                .setCursorDrawable(R.drawable.pw_cursor_bg);
        // A type other than the two handled here leaves the hint unset.
        if (mType == ISetPasswordContract.Type.SET_PASSWORD) {
            parameters.setHintText(UIUtils.getString(mContext, R.string.Lark_Login_PsdPlaceholder));
        } else if (mType == ISetPasswordContract.Type.RESET_PASSWORD) {
            parameters.setHintText(UIUtils.getString(mContext, R.string.Lark_Login_PlaceholderOfResetPassword));
        }
        mPasswordEditText.initView(parameters);
        // Reports status on every text change: 0 while the text fails matchRequirement and 1 once
        // it passes. Clearing the field sends 0 again.
        mPasswordEditText.setTextChangeListener(new PasswordEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (!matchRequirement(text)) {
                    mViewDependency.onLoadStatusChange(0);
                } else {
                    mViewDependency.onLoadStatusChange(1);
                }
            }
        });
        mPasswordEditText.requestInputFocus();
        mPasswordEditText.setKeyboardWillOpenListener(new PasswordEditText.OnKeyboardWillOpenListener() {
            @Override
            public void onKeyboardWillOpen() {
                if (mViewDependency != null) {
                    mViewDependency.onKeyboardWillOpen();
                }
            }
        });
        mPasswordEditText.setOnInputCompleteListener(new PasswordEditText.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String content) {
                if (mViewDependency != null) {
                    mViewDependency.onInputComplete();
                }
            }
        });
        // Only SET_PASSWORD shows the tips line. RESET_PASSWORD hides it with GONE, so it takes up
        // no space.
        if (mType == ISetPasswordContract.Type.SET_PASSWORD) {
            mTopTv.setText(UIUtils.getString(mContext, R.string.Lark_Login_TitleOfSetPassword));
            mTipsTv.setVisibility(View.VISIBLE);
        } else if (mType == ISetPasswordContract.Type.RESET_PASSWORD) {
            mTopTv.setText(UIUtils.getString(mContext, R.string.Lark_Login_TitleOfResetPassword));
            mTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Must stay the same as the presenter's rule. Otherwise status 1 could be shown for a password
     * the presenter then rejects.
     */
    private boolean matchRequirement(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= ISetPasswordContract.MIN_LENGTH;
    }

    @Override
    public View getBottomZoneView(Context context) {
        mContext = context;
        // Returns null for any type other than SET_PASSWORD, so callers must cope with a missing
        // bottom area. For SET_PASSWORD the view is built once and reused.
        if (mType == ISetPasswordContract.Type.SET_PASSWORD) {
            if (mBottomView == null) {     //底部服务协议
                mBottomView = new LinkClickTextView(context);
                ((LinkClickTextView) mBottomView).init(getLinkedText(context));
                ((LinkClickTextView) mBottomView).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        } else {       //重置密码不需要服务协议
            mBottomView = null;
        }
        return mBottomView;
    }

    /**
     * Builds four segments in this order: the description with a trailing space, the service-terms
     * link, the conjunction padded with spaces, and the privacy link. Each link sends the URL
     * stored in its span, read from HttpConfig when the list is built, to openUrl.
     */
    private List<LinkClickTextView.LinkedText> getLinkedText(Context context) {
        List<LinkClickTextView.LinkedText> linkedTexts = new ArrayList<>();
        linkedTexts.add(new LinkClickTextView.LinkedText.Builder(UIUtils.getString(context, R.string.Lark_Login_PolicyDesc) + " ").textSize(UIUtils.getDimensInSp(context, R.dimen.font_size_12)).textColor(R.color.grey_5).build());
        linkedTexts.add(new LinkClickTextView.LinkedText.Builder(UIUtils.getString(context, R.string.Lark_Login_LinktToSUA)).textColor(R.color.grey_7).textSize(UIUtils.getDimensInSp(context, R.dimen.font_size_12)).span(new LinkClickTextView.LinkedText.URLSpan(HttpConfig.getServiceTermUrl(), new LinkClickTextView.LinkedText.URLSpan.OnUrlClickListener() {
            @Override
            public void onClick(View view, LinkClickTextView.LinkedText linkedText) {
                if (mViewDependency != null) {
                    mViewDependency.openUrl(linkedText.getUrlSpan().getUrl());
                }
            }
        })).build());
        linkedTexts.add(new LinkClickTextView.LinkedText.Builder(" " + UIUtils.getString(context, R.string.Lark_Login_Conjunction) + " ").textSize(UIUtils.getDimensInSp(context, R.dimen.font_size_12)).textColor(R.color.grey_5).build());
        linkedTexts.add(new LinkClickTextView.LinkedText.Builder(UIUtils.getString(context, R.string.Lark_Login_LinkToSPP)).textColor(R.color.grey_7).textSize(UIUtils.getDimensInSp(context, R.dimen.font_size_12)).span(new LinkClickTextView.LinkedText.URLSpan(HttpConfig.getPrivacyUrl(), new LinkClickTextView.LinkedText.URLSpan.OnUrlClickListener() {
            @Override
            public void onClick(View view, LinkClickTextView.LinkedText linkedText) {
                if (mViewDependency != null) {
                    mViewDependency.openUrl(linkedText.getUrlSpan().getUrl());
                }
            }
        })).build());
        return linkedTexts;
    }

    @Override
    public String getPassword() {
        return mPasswordEditText.getString();
    }

    @Override
    public void showToast(@StringRes int resId) {
        // Relies on mContext, which stays null until getContentView or getBottomZoneView has run.
        UIToast.showInCenter(mContext, resId);
    }

    @Override
    public void changeStatus(int status) {
        mViewDependency.onLoadStatusChange(status);
    }

    @Override
    public void go2SetPersonalIdentity(String session, String accountName, String userId) {
        // Status 1 is sent before navigating here, whereas go2SelectTenant navigates first and
        // then sends status 1.
        mViewDependency.onLoadStatusChange(1);
        mViewDependency.onNextComponent(session, accountName, userId);
    }

    @Override
    public void go2SelectTenant(String session, String accountName, RegisterUsers users) {
        mViewDependency.go2SelectTenant(session, accountName, users);
        mViewDependency.onLoadStatusChange(1);
    }

    @Override
    public void showSuccess(UserAccount userAccount) {
        // login receives the account first, and only then is status 3 reported.
        mViewDependency.login(userAccount);
        mViewDependency.onLoadStatusChange(3);
    }

    @Override
    public void showFailed(String error) {
        // Marks the field as in error and shows a one-button alert; dismissing the alert puts
        // focus back in the field. Status then returns to 1.
        mPasswordEditText.setError();
        UIDialog.generateSingleAlertDialog(mContext, error, UIUtils.getString(mContext, R.string.Lark_Login_ComfirmToRestPasword), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPasswordEditText.requestInputFocus();
            }
        });
        mViewDependency.onLoadStatusChange(1);
    }

    @Override
    public void setViewDelegate(ISetPasswordContract.IView.Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {
        // The field is bound only after getContentView has run, so it can still be null here.
        if (mPasswordEditText != null) {
            mPasswordEditText.destroy();
        }
    }
}
