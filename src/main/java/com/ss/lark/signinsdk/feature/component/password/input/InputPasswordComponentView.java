/*
 * Shows the password-entry screen for one contact point and passes what happens there to an
 * outside ViewDependency, doing no sign-in work itself. getContentView inflates the layout once,
 * binds the three widgets and wires their listeners; later calls return the same view. Typing
 * reports a load status through the dependency, and a tap on the forget-password link goes to the
 * Delegate given to setViewDelegate. The presenter's results come back through showSuccess,
 * showFailed and the go2 methods, and each is forwarded to the dependency along with a status
 * update. setViewDelegate must be called before the link is tapped, and a non-null dependency is
 * needed for typing and result callbacks.
 */
package com.ss.lark.signinsdk.feature.component.password.input;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.widget.dialog.UIDialog;
import com.ss.lark.signinsdk.base.widget.password.PasswordEditText;
import com.ss.lark.signinsdk.base.widget.toast.UIToast;
import com.ss.lark.signinsdk.util.UIUtils;

/**
 * 输入密码组件 view
 */
public class InputPasswordComponentView implements IInputPasswordContract.IView {
    //外部依赖，View本身不做处理，直接交给依赖方
    private ViewDependency mViewDependency;
    /**
     * Inflated on the first getContentView call and reused afterwards; it is null until then.
     */
    private View mContentView;

    @BindView(R.id.tips)
    TextView mTipsTv;
    @BindView(R.id.password_ed)
    PasswordEditText mPasswordEditText;
    @BindView(R.id.forget_pwd_tv)
    TextView mForgetPwTv;
    /**
     * Set by getContentView and getBottomZoneView and null before either runs, so getContext,
     * showToast and showFailed depend on one of them having been called.
     */
    private Context mContext;
    private IInputPasswordContract.IView.Delegate mDelegate;

    /**
     * The contact point, region code and phone flag only feed the tip text; the region code is
     * shown only when the flag is true.
     */
    private String mContactPoint;
    private boolean mIsPhoneNumber;
    private String mRegionCode;

    public InputPasswordComponentView(String contactPoint, String regionCode, boolean isPhoneNumber, ViewDependency viewDependency) {
        mViewDependency = viewDependency;
        this.mContactPoint = contactPoint;
        this.mIsPhoneNumber = isPhoneNumber;
        this.mRegionCode = regionCode;
    }

    @Override
    public void create() {

    }


    @Override
    public View getContentView(Context context) {
        mContext = context;
        // Because of the null check, inflation, binding and listener setup happen once, so
        // repeated calls neither add listeners twice nor lose text already typed.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.input_password_layout, null);
            // Binding must come before initContentView, which reads the three annotated widget
            // fields.
            ButterKnife.bind(this, mContentView);
            initContentView();
        }

        return mContentView;
    }

    private void initContentView() {
        //拼接提示文字：手机号带区号，邮箱直接显示
        StringBuilder contactPoint = new StringBuilder();
        // Example: region code 86 and number 12345678 give the phone title followed by " +86
        // 12345678", while an email address gets the email title, one space and the address.
        if (mIsPhoneNumber) {
            contactPoint.append(UIUtils.getString(mContext, R.string.Lark_Login_HomeTitleTele));
            contactPoint.append(" +");
            contactPoint.append(mRegionCode);
            contactPoint.append(" ");
            contactPoint.append(mContactPoint);
        } else {
            contactPoint.append(UIUtils.getString(mContext, R.string.Lark_Login_HomeTitleEmail));
            contactPoint.append(" " + mContactPoint);
        }
        mTipsTv.setText(contactPoint);

        mForgetPwTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap goes to the presenter's delegate with the current context;
                // setViewDelegate must have been called before this point.
                mDelegate.onForgetPasswordClick(mContext);
            }
        });

        PasswordEditText.Parameters param = new PasswordEditText.Parameters()
                .setBottomLineNormalColor(UIUtils.getColor(mContext, R.color.grey_3)) //默认底线颜色
                .setBottomLineInputColor(UIUtils.getColor(mContext, R.color.blue_6))  //输入中下划线颜色
                .setBottomLineErrorColor(UIUtils.getColor(mContext, R.color.red_6))   //错误时下划线颜色
                .setTextSize(17)                                                   //文字大小
                .setTextNormalColor(UIUtils.getColor(mContext, R.color.grey_8))       //正常文字
                .setTextErrorColor(UIUtils.getColor(mContext, R.color.red_6))         //错误文字
                .setHintTextColor(UIUtils.getColor(mContext, R.color.grey_4))         //占位字符颜色
                .setCursorDrawable(R.drawable.pw_cursor_bg)                        //光标样式
                .setHintText(UIUtils.getString(mContext, R.string.Lark_Login_PsdPlaceholder));   //占位字符


        mPasswordEditText.initView(param);
        // The field takes input focus as soon as the view is built, and the keyboard listener
        // below can fire from this.
        mPasswordEditText.requestInputFocus();
        // Worked example: null or "abc1234" (7 characters) reports status 0, and "abc12345" (8
        // characters) reports status 1; each edit is checked again from scratch.
        mPasswordEditText.setTextChangeListener(new PasswordEditText.TextChangeListener() {
            @Override
            public void onTextChanged(String password) {
                // 密码不少于 8 位时按钮可用
                if (password == null || password.length() < 8) {
                    mViewDependency.onLoadStatusChange(0);
                } else {
                    mViewDependency.onLoadStatusChange(1);
                }
            }
        });

        mPasswordEditText.setKeyboardWillOpenListener(new PasswordEditText.OnKeyboardWillOpenListener() {
            @Override
            public void onKeyboardWillOpen() {
                // Unlike the text listener, the keyboard and completion listeners skip the call
                // when no dependency was supplied.
                if (mViewDependency != null) {
                    mViewDependency.onKeyboardWillOpen();
                }
            }
        });

        mPasswordEditText.setOnInputCompleteListener(new PasswordEditText.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String password) {
                // The password passed in here is not used; the dependency is only told that input
                // is complete, and the password is read later through getPassword.
                if (mViewDependency != null) {
                    mViewDependency.onInputComplete();
                }
            }
        });
    }

    @Override
    public View getBottomZoneView(Context context) {
        // Only records the context; this view has no bottom zone, so callers get null.
        mContext = context;
        return null;
    }

    @Override
    public String getPassword() {
        // Returns the widget's current text; it is valid only after getContentView has bound the
        // widget.
        return mPasswordEditText.getString();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void showToast(@StringRes int resId) {
        UIToast.showInCenter(mContext, resId);
    }

    @Override
    public void showSuccess(UserAccount userAccount) {
        // The account is handed on first, and status 3 is reported after that.
        mViewDependency.toNextComponent(userAccount);
        mViewDependency.onLoadStatusChange(3);
    }

    @Override
    public void showFailed(String msg) {
        // Sends status 1, the same value the text listener sends for an entry of 8 or more
        // characters. The field is then marked as an error and an alert shows the message;
        // dismissing the alert puts focus back in the field so the user can type again.
        mViewDependency.onLoadStatusChange(1);
        mPasswordEditText.setError();
        UIDialog.generateSingleAlertDialog(mContext,
                msg,
                UIUtils.getString(mContext, R.string.Lark_Login_ComfirmToRestPasword),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mPasswordEditText.requestInputFocus();
                    }
                });
    }


    @Override
    public void changeStatus(int status) {
        mViewDependency.onLoadStatusChange(status);
    }

    @Override
    public void go2ForgetPassword(String contactPoint, String regionCode, boolean isPhone, String session) {
        mViewDependency.go2ForgetPassword(contactPoint, regionCode, isPhone, session);
    }

    @Override
    public void go2VerifyCode(Bundle bundle) {
        // Here navigation comes before the status update; the identity and tenant routes below
        // send status 1 first and navigate after.
        mViewDependency.go2VerifyCode(bundle);
        mViewDependency.onLoadStatusChange(1);
    }

    @Override
    public void go2SetPersonalIdentity(String session, String type, String contactPoint) {
        mViewDependency.onLoadStatusChange(1);
        mViewDependency.go2SetPersonalIdentity(session, type, contactPoint);
    }

    @Override
    public void go2SelectTenant(String session, String contactPoint, RegisterUsers users) {
        mViewDependency.onLoadStatusChange(1);
        mViewDependency.go2SelectTenant(session, contactPoint, users);
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void destroy() {
        // The null check covers destroy before getContentView has run, or after unbind has cleared
        // the field.
        if (mPasswordEditText != null) {
            mPasswordEditText.destroy();
        }
    }

    /**
     * 外部依赖，由 View 直接回调
     */
    public interface ViewDependency {
        void toNextComponent(UserAccount userAccount);

        void go2ForgetPassword(String contactPoint, String regionCode, boolean isPhoneNumber, String session);

        /**
         * Takes raw integers. This view sends 0 or 1 while typing, 1 after a failure or a
         * navigation, 3 after success, and whatever value is passed to changeStatus.
         */
        void onLoadStatusChange(int status);

        void onKeyboardWillOpen();

        void onInputComplete();

        void go2VerifyCode(Bundle bundle);

        void go2SelectTenant(String session, String contactPoint, RegisterUsers users);

        void go2SetPersonalIdentity(String session, String type, String contactPoint);
    }
}
