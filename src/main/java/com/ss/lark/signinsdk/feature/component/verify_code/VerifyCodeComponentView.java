/*
 * Builds and drives the verification-code input screen. On the first getContentView it inflates
 * the layout, binds the four widgets, sets up the six-digit input and starts a 60-second resend
 * countdown on a main-looper Handler. Entered codes go to the presenter's delegate, and the
 * presenter's outcomes come back through the IView methods, most of which set a load status and
 * then hand off to the host's ViewDependency. create must be called before getContentView, because
 * initContentView starts the countdown with the Handler and CountdownTask made there; destroy
 * removes any pending countdown tick.
 */
package com.ss.lark.signinsdk.feature.component.verify_code;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.R2;
import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.widget.dialog.UIDialog;
import com.ss.lark.signinsdk.base.widget.toast.UIToast;
import com.ss.lark.signinsdk.base.widget.verifycode.VerifyCodeEditText;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeResult;
import com.ss.lark.signinsdk.util.UIUtils;

public class VerifyCodeComponentView implements IVerifyCodeContract.IView {

    @BindView(R2.id.address_type_tv)
    TextView mAddressTypeTv;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;
    @BindView(R2.id.vc_et)
    VerifyCodeEditText mVerifyCodeEditText;
    @BindView(R2.id.countdown_tv)
    TextView mCountdownTv;

    /**
     * A submitted code must have exactly this many characters; the edit text is also set up with a
     * length of 6.
     */
    private static final int CODE_LENGTH = 6;
    /**
     * Countdown length in ticks; with an INTERVAL of 1000 ms each tick is one second, so resending
     * unlocks after 60 seconds.
     */
    public static final int COUNTDOWN_TIME = 60;
    public static final int INTERVAL = 1 * 1000;
    private String mContactPoint;
    private boolean mIsPhoneNumber;
    /**
     * Set by getContentView and getBottomZoneView; until one of them runs, updateCountdownTv does
     * nothing.
     */
    private Context mContext;
    private ViewDependency mViewDependency;
    private IVerifyCodeContract.IView.Delegate mDelegate;
    private Handler mHandler;
    private CountdownTask mCountdownTask;
    private View mContentView;

    /**
     * 初始化输入完成监听，在提交结果错误时使用
     */
    private VerifyCodeEditText.OnInputCompleteListener mOnInputCompleteListener = new VerifyCodeEditText.OnInputCompleteListener() {
        @Override
        public void onInputComplete(String code) {
            // A code of any other length only shows a toast; for example, "12345" never reaches
            // the presenter.
            if (code.length() != CODE_LENGTH) {
                UIToast.showInCenter(mContext, R.string.Lark_Login_ErrorCode);
                return;
            }
            // Submits the code, then reports load status 2 to the host.
            mDelegate.onInputFinish(mContext, code);
            mViewDependency.onLoadStatusChange(2);
        }
    };


    public VerifyCodeComponentView(String contactPoint, boolean isPhoneNumber, ViewDependency viewDependency) {
        mViewDependency = viewDependency;
        mContactPoint = contactPoint;
        mIsPhoneNumber = isPhoneNumber;
    }


    @Override
    public View getContentView(Context context) {
        mContext = context;
        // Inflation and binding happen once; later calls return the same view but still replace
        // mContext.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.verify_code_compnent_layout, null);
            ButterKnife.bind(this, mContentView);
            initContentView();
        }
        return mContentView;
    }

    private void initContentView() {
        //填写手机/邮箱地址的类型
        if (mIsPhoneNumber) {
            mAddressTypeTv.setText(UIUtils.getString(mContext, R.string.Lark_Login_TitleOfAuthentication));
        } else {
            mAddressTypeTv.setText(UIUtils.getString(mContext, R.string.Lark_Login_TitleOfAuthentication));
        }
        //填写验证码的提示
        mTipTv.setText(UIUtils.mustacheFormat(mContext, R.string.Lark_Login_SubtitleOfAuthentication, "contact", mContactPoint));
        // The resend link starts disabled; updateCountdownTv enables it once the count reaches
        // zero.
        mCountdownTv.setEnabled(false);
        // Starts the first 60-second wait at once, which needs mHandler and mCountdownTask from
        // create.
        startCountdown();
        mCountdownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link can only be clicked once the countdown has ended; a successful resend
                // restarts the countdown through the presenter's call to startCountdown.
                mDelegate.onRegainVerifyCode(mContext);
            }
        });
        mVerifyCodeEditText.initStyle(new VerifyCodeEditText.VerifyCodeEditTextParams()
                .setShowCursor(true)
                .setFlickerCursor(true)
                .setCursorColor(UIUtils.getColor(mContext, R.color.blue_6))
                .setTextSize(17)
                .setTextColor(UIUtils.getColor(mContext, R.color.grey_8))
                .setUnSelectedLineColor(UIUtils.getColor(mContext, R.color.grey_3))
                .setSelectedLineColor(UIUtils.getColor(mContext, R.color.blue_6))
                .setSplitWidth(12)
                .setCodeLength(6)
                .setBgColor(Color.TRANSPARENT)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setErrorColor(UIUtils.getColor(mContext, R.color.red_6))
        );

        // After a finished entry is submitted, the input-complete listener is removed; showFailed
        // adds it back after a failed check.
        mVerifyCodeEditText.setOnTextFinishListener(new VerifyCodeEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String text) {
                mDelegate.onInputFinish(mContext, text);
                mViewDependency.onLoadStatusChange(2);
                mVerifyCodeEditText.removeOnInputCompleteListener();
            }
        });

        mVerifyCodeEditText.setOnKeyboardWillShowListener(new VerifyCodeEditText.OnKeyboardWillShowListener() {
            @Override
            public void onKeyboardWillShow() {
                if(mViewDependency != null){
                    mViewDependency.onKeyboardWillOpen();
                }
            }
        });
        mVerifyCodeEditText.showKeyboard();
        mVerifyCodeEditText.setOnInputCompleteListener(mOnInputCompleteListener);
    }

    @Override
    public void startCountdown() {
        // Shows 60 at once and schedules the first tick one interval later; reset first removes
        // any pending tick, so a call during a running countdown restarts it instead of running
        // two.
        updateCountdownTv(COUNTDOWN_TIME);
        mCountdownTask.reset();
        mHandler.postDelayed(mCountdownTask, INTERVAL);
    }

    @Override
    public void showSuccess(CheckVerifyCodeResult result, String session, String contactPoint) {
        // Sets load status 1, then passes the check result, session and contact point to the host
        // so it can move to the next component.
        mViewDependency.onLoadStatusChange(1);
        mViewDependency.toNextComponent(result, session, contactPoint);
    }

    @Override
    public void showFailed(String failMsg) {
        mViewDependency.onLoadStatusChange(1);
        // Marks the input as wrong and shows a one-button alert; dismissing it clears the text and
        // reopens the keyboard for another try, and the input-complete listener is attached again.
        mVerifyCodeEditText.setError();
        UIDialog.generateSingleAlertDialog(mContext, failMsg,
                UIUtils.getString(mContext, R.string.Lark_Login_ComfirmToRestPasword),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mVerifyCodeEditText.clearText();
                        mVerifyCodeEditText.showKeyboard();
                    }
                });
        mVerifyCodeEditText.setOnInputCompleteListener(mOnInputCompleteListener);
    }

    @Override
    public View getBottomZoneView(Context context) {
        // Records the context but supplies no bottom view, so callers get null.
        mContext = context;
        return null;
    }

    @Override
    public void showError(String msg) {
        // Resend errors show a dialog without marking the input or changing the load status.
        UIDialog.generateSingleButtonDialog(mContext, msg, UIUtils.getString(mContext, R.string.Lark_Login_ComfirmToRestPasword));
    }

    @Override
    public void forward() {
        // Submits whatever is typed now, with no length check and no load-status change, unlike
        // the input listeners.
        mDelegate.onInputFinish(mContext, mVerifyCodeEditText.getVerifyCodeText());
    }

    @Override
    public void login(UserAccount userAccount) {
        // Status 3 is used only for a completed login.
        mViewDependency.onLoadStatusChange(3);
        mViewDependency.login(userAccount);
    }

    @Override
    public void go2SelectTenant(String sessionName, String contactPoint, RegisterUsers users) {
        mViewDependency.onLoadStatusChange(1);
        mViewDependency.go2SelectTenant(sessionName, contactPoint, users);
    }

    @Override
    public void go2SetPersonalIdentity(String sessionName, String contactPoint, String freezeAccountEmployeeCode) {
        mViewDependency.onLoadStatusChange(1);
        mViewDependency.go2SetPersonalIdentity(sessionName, contactPoint, freezeAccountEmployeeCode);
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void create() {
        // The handler is tied to the main looper, so countdown ticks run on the main thread, where
        // the TextView is updated.
        mHandler = new Handler(Looper.getMainLooper());
        mCountdownTask = new CountdownTask(COUNTDOWN_TIME);
    }

    @Override
    public void destroy() {
        // reset removes the pending tick, so no further countdown updates are posted after
        // destroy.
        mCountdownTask.setCancel(true);
        mCountdownTask.reset();
    }

    private void updateCountdownTv(int countdownTime) {
        if(mContext == null){
            return;
        }
        // Zero or below shows the resend text in blue and enables the link; a positive count shows
        // the remaining seconds in grey with the link disabled.
        if (countdownTime <= 0) {
            mCountdownTv.setText(UIUtils.getString(mContext, R.string.Lark_Login_ClickDescOfAuthentication));
            mCountdownTv.setTextColor(UIUtils.getColor(mContext, R.color.blue_6));
            mCountdownTv.setEnabled(true);
        } else {
            mCountdownTv.setText(UIUtils.mustacheFormat(mContext, R.string.Lark_Login_DescOfAuthentication, "time", "" + countdownTime));
            mCountdownTv.setTextColor(UIUtils.getColor(mContext, R.color.grey_5));
            mCountdownTv.setEnabled(false);
        }
    }

    public interface ViewDependency {
        /**
         * Receives a numeric status: this view sends 2 when a code is submitted, 1 when a result
         * returns control to the screen, and 3 on login.
         */
        void onLoadStatusChange(int status);

        void login(UserAccount userAccount);

        void go2SelectTenant(String sessionName, String useContactPoint, RegisterUsers users);

        void go2SetPersonalIdentity(String sessionName, String useContactPoint, String freezeAccountEmployeeCode);

        void onKeyboardWillOpen();

        void toNextComponent(CheckVerifyCodeResult result, String session, String mContactPoint);
    }

    /**
     * Lowers countdownTime by one each INTERVAL on mHandler, starting from time; startCountdown
     * resets it before each first posting, so it always starts from the full value.
     */
    class CountdownTask implements Runnable{

        private final int time;
        private boolean isCancel;
        private int countdownTime;

        public CountdownTask(int time) {
            this.time = time;
        }

        public void setCancel(boolean cancel) {
            isCancel = cancel;
        }

        public void reset() {
            mHandler.removeCallbacks(this);
            isCancel = false;
            countdownTime = time;
        }

        @Override
        public void run() {
            // With time 60, the first run shows 59, and the sixtieth run lowers the count to 0 and
            // already shows the resend text. One more run then takes the else branch, shows that
            // text again, sets countdownTime back to 60 and posts nothing further.
            if (!isCancel && countdownTime > 0) {
                countdownTime--;
                updateCountdownTv(countdownTime);
                mHandler.postDelayed(this, INTERVAL);
            } else {
                // A cancelled task also ends up here: it shows the resend text and clears the
                // flag.
                updateCountdownTv(0);
                isCancel = false;
                countdownTime = time;
            }
        }
    }

}
