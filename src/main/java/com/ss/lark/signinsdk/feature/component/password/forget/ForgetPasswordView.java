/*
 * Drives the forget-password input screen. It shows either a phone input or a mail input and
 * cross-fades between them when the label view changes mode. It forwards input events to its
 * ViewDependency, which the container turns into status and routing calls. create() must run
 * first: it binds the widget fields through the dependency, configures the inputs from the
 * constructor values, then prepares the country picker fragment. mMode decides which widget
 * getContactPoint, getRegionCode and updateCountryInfo read or update.
 */
package com.ss.lark.signinsdk.feature.component.password.forget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.widget.toast.UIToast;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.feature.country.CountrySelectFragment;
import com.ss.lark.signinsdk.feature.country.ICountrySelect;
import com.ss.lark.signinsdk.feature.widget.IInputInterface;
import com.ss.lark.signinsdk.feature.widget.InputLabelView;
import com.ss.lark.signinsdk.feature.widget.MailInput;
import com.ss.lark.signinsdk.feature.widget.PhoneInput;
import com.ss.lark.signinsdk.util.interpolator.InterpolatorUtil;

import java.util.ArrayList;
import java.util.List;

public class ForgetPasswordView implements IForgetPasswordContract.IView {

    /**
     * Implemented by ForgetPasswordInputContainer, which binds the widgets and relays status,
     * routing and keyboard events.
     */
    public interface ViewDependency {
        void injectView(IForgetPasswordContract.IView view);

        void changeStatusToNormal();

        void changeStatusToDisabled();

        void forward(Bundle bundle);

        void onKeyboardWillOpen();

        void onInputComplete();
    }

    private ViewDependency mDependency;
    private Context mContext;
    private boolean mIsPhoneNum;
    private String mContactPoint;
    private String mRegionCode;

    /**
     * Length of the mode-switch cross-fade, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;
    private int mMode = 0;
    @BindView(R.id.phone_input_label)
    InputLabelView mInputLabelView;
    @BindView(R.id.phone_input)
    PhoneInput mPhoneInput;
    @BindView(R.id.mail_input)
    MailInput mMailInput;
    /**
     * Each cross-fade animator is kept here so that destroy can cancel one that is still running.
     * Entries are never removed, so the list grows by one per mode switch.
     */
    private List<ValueAnimator> animatorList = new ArrayList<>();

    /**
     * Must be set before create if it is to receive the initial region code from initView.
     */
    private Delegate mViewDelegate;
    private CountrySelectFragment mCountrySelectFragment;
    private FragmentManager mFragmentManager;

    public ForgetPasswordView(Context context, String contactPoint, boolean isPhoneNum, String regionCode, ViewDependency dependency){
        mContext = context;
        mDependency = dependency;
        mIsPhoneNum = isPhoneNum;
        mContactPoint = contactPoint;
        mRegionCode = regionCode;
    }

    @Override
    public void setViewDelegate(Delegate viewDelegate) {
        mViewDelegate = viewDelegate;
    }

    @Override
    public void create() {
        // Binding must come before initView, which touches the bound widgets. initFragment runs
        // last and sets the fragment fields that the region-select tap needs later.
        if(mDependency != null){
            mDependency.injectView(this);
        }
        initView();
        initFragment();
    }

    private void initView(){
        // 0 = phone mode, 1 = mail mode
        if (mIsPhoneNum){
            mMode = 0;
        } else {
            mMode = 1;
        }

        // The label view is told the starting mode so that its display matches the input shown
        // below it.
        mInputLabelView.showContent(mMode);

        if (mMode == 0) {
            mPhoneInput.setVisibility(View.VISIBLE);
            mMailInput.setVisibility(View.GONE);
            mPhoneInput.setRegionCode(mRegionCode);
            if (mViewDelegate != null) {
                // The delegate is told the initial region code directly, because the region code
                // listener is only attached further down.
                mViewDelegate.onRegionCodeInput(mRegionCode);
            }
            mPhoneInput.setSimplePhoneNum(mContactPoint);

            // Status is raised to normal at start only when both the region code and the number
            // are already filled in. Otherwise it stays as the container last set it.
            if (!TextUtils.isEmpty(mPhoneInput.getRegionCode()) && !TextUtils.isEmpty(mPhoneInput.getSimplePhoneNum())) {
                if (mDependency != null) {
                    mDependency.changeStatusToNormal();
                }
            }
        } else {
            mMailInput.setVisibility(View.VISIBLE);
            mPhoneInput.setVisibility(View.GONE);
            mMailInput.setContactPoint(mContactPoint);
            if (!TextUtils.isEmpty(mMailInput.getMail())) {
                if (mDependency != null) {
                    mDependency.changeStatusToNormal();
                }
            }
        }

        mInputLabelView.setFixLabel("忘记密码");
        mInputLabelView.setListener(new InputLabelView.OnModeChangeListener() {
            @Override
            public void onModeChange(int mode) {
                // Any mode is stored, but only 0 or 1 starts an animation; another value would
                // make getContactPoint return null. Switching disables the status because the
                // incoming input is cleared, and the status stays disabled until the enabled
                // listener reports otherwise.
                mMode = mode;
                if(mode == 0){
                    doChangeToPhoneAnimation();
                    if (mDependency != null) {
                        mDependency.changeStatusToDisabled();
                    }
                }else if(mode == 1){
                    doChangeToEmailAnimation();
                    if (mDependency != null) {
                        mDependency.changeStatusToDisabled();
                    }
                }
            }
        });
        // Both inputs share the same enable, completion and keyboard listeners, so status and
        // routing work the same whichever input is visible.
        mMailInput.setInputEnabledChangeListener(mInputEnabledChangeListener);
        mMailInput.setOnInputCompleteListener(mOnInputCompleteListener);
        mPhoneInput.setInputEnabledChangeListener(mInputEnabledChangeListener);
        mMailInput.setOnKeyBoardWillOpenListener(mKeyboardWillOpenListener);
        mPhoneInput.setOnKeyBoardWillOpenListener(mKeyboardWillOpenListener);
        mPhoneInput.setOnInputCompleteListener(mOnInputCompleteListener);

        mPhoneInput.setOnRegionSelectedListener(new PhoneInput.OnRegionSelectedListener() {
            @Override
            public void onRegionSelect() {
                // Each tap adds the same fragment instance unless it is already added. commit() is
                // asynchronous, so the fragment appears on a later frame.
                mFragmentManager.executePendingTransactions();
                if (mCountrySelectFragment.isAdded()) {
                    return;
                }
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.translate_from_bottom, R.anim.translate_to_bottom);
                ft.add(R.id.login_content_frame_container, mCountrySelectFragment, "CountrySelectFragment");
                ft.commit();
            }
        });

        mPhoneInput.setRegionCodeListener(new PhoneInput.OnRegionInputListener(){

            @Override
            public void onRegionCodeInput(String regionCode) {
                if(mViewDelegate != null){
                    mViewDelegate.onRegionCodeInput(regionCode);
                }
            }
        });
    }

    private void initFragment() {
        // The context must be a FragmentActivity, or this cast throws a ClassCastException.
        mFragmentManager = ((FragmentActivity)mContext).getSupportFragmentManager();
        // The fragment is built once and reused for every region-select tap.
        if(mCountrySelectFragment == null){
            mCountrySelectFragment = new CountrySelectFragment();
            mCountrySelectFragment.setOnCountrySelectListener(new ICountrySelect.OnCountrySelectListener() {
                @Override
                public void onCountrySelect(CountryBean countryBean) {
                    // A picked country fills in the phone input's region info. The fragment stays
                    // open until its close listener removes it.
                    mPhoneInput.updateRegionInfo(countryBean);
                }
            });
            mCountrySelectFragment.setCloseListener(new ICountrySelect.OnPageCloseListener() {
                @Override
                public void onPageClose() {
                    // Removal uses the same custom animations as the add in onRegionSelect.
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.anim.translate_from_bottom, R.anim.translate_to_bottom);
                    ft.remove(mCountrySelectFragment);
                    ft.commit();
                }
            });
        }
    }

    // 键盘将要打开时的监听
    private IInputInterface.OnKeyboardWillOpenListener mKeyboardWillOpenListener = new IInputInterface.OnKeyboardWillOpenListener() {
        @Override
        public void onKeyboardWillOpen() {
            if(mDependency != null){
                mDependency.onKeyboardWillOpen();
            }
        }
    };

    // 输入完毕的监听
    private IInputInterface.OnInputCompleteListener mOnInputCompleteListener = new IInputInterface.OnInputCompleteListener() {
        @Override
        public void onInputComplete() {
            // Routes completion to the container, which reports status 2 and moves the presenter
            // forward.
            mDependency.onInputComplete();
        }
    };

    private void doChangeToPhoneAnimation() {
        // The incoming input starts fully transparent and empty, and both inputs are disabled so
        // that neither takes input mid-fade.
        mPhoneInput.setAlpha(0.0f);
        mPhoneInput.clearContent();
        mPhoneInput.clearInputFocus();
        mPhoneInput.setVisibility(View.VISIBLE);

        mPhoneInput.setEnabled(false);
        mMailInput.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(ANIMATION_DURATION);
        animator.setInterpolator(InterpolatorUtil.getBezierInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha follows the animated fraction. At 0.25 the phone input is at 0.25 and the
                // mail input at 0.75; at 1.0 the mail input is hidden and only the phone input is
                // enabled again.
                float value = animation.getAnimatedFraction();
                mPhoneInput.setAlpha(value);
                mMailInput.setAlpha(1.0f - value);
                if(value >= 1.0f){
                    mMailInput.setVisibility(View.GONE);
                    mPhoneInput.setVisibility(View.VISIBLE);
                    mPhoneInput.setEnabled(true);
                }
            }
        });
        animator.start();
        animatorList.add(animator);
    }

    private void doChangeToEmailAnimation(){
        // Mirrors doChangeToPhoneAnimation with the roles of the two inputs swapped.
        mMailInput.setAlpha(0.0f);
        mMailInput.clearContent();
        mMailInput.clearInputFocus();
        mMailInput.setVisibility(View.VISIBLE);

        mMailInput.setEnabled(false);
        mPhoneInput.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATION_DURATION);
        animator.setInterpolator(InterpolatorUtil.getBezierInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                mMailInput.setAlpha(value);
                mPhoneInput.setAlpha(1.0f - value);
                if(value >= 1.0f){
                    mPhoneInput.setVisibility(View.GONE);
                    mMailInput.setVisibility(View.VISIBLE);
                    mMailInput.setEnabled(true);
                }
            }
        });
        animator.start();
        animatorList.add(animator);
    }

    @Override
    public void destroy() {
        // Widgets are destroyed first, then any animator still running is cancelled so its update
        // listener stops changing their alpha and visibility.
        mPhoneInput.destroy();
        mMailInput.destroy();
        mInputLabelView.destroy();
        for(ValueAnimator animator : animatorList){
            if(animator != null && animator.isRunning()){
                animator.cancel();
            }
        }
    }

    @Override
    public String getContactPoint() {
        // Phone mode returns getPhoneNum, not the simple number set in initView; any mode other
        // than 0 or 1 yields null.
        if(mMode == 0){
            return mPhoneInput.getPhoneNum();
        } else if(mMode == 1){
            return mMailInput.getMail();
        }
        return null;
    }

    @Override
    public void showLoginFailedToast(String msg) {
        UIToast.showInCenter(mContext, msg);
    }

    @Override
    public void changeStatusToNormal() {
        if(mDependency != null){
            mDependency.changeStatusToNormal();
        }
    }

    @Override
    public int getMode() {
        return mMode;
    }

    private IInputInterface.OnInputEnabledChangedListener mInputEnabledChangeListener = new IInputInterface.OnInputEnabledChangedListener() {
        // Maps the input's enabled state onto the container status: enabled gives normal, disabled
        // gives disabled.
        @Override
        public void onInputEnabledChanged(boolean enabled) {
            if (mDependency != null) {
                if (enabled) {
                    mDependency.changeStatusToNormal();
                } else {
                    mDependency.changeStatusToDisabled();
                }
            }
        }
    };

    @Override
    public String getRegionCode() {
        // Mail mode has no region, so it returns an empty string rather than null.
        if(mMode == 0){
            return mPhoneInput.getRegionCode();
        }
        return "";
    }

    @Override
    public void forwardNextStep(Bundle bundle) {
        if(mDependency != null){
            mDependency.forward(bundle);
        }
    }

    @Override
    public void updateCountryInfo(CountryBean defaultCountry) {
        // Country data that arrives while in mail mode is ignored.
        if(mMode == 0){
            mPhoneInput.updateRegionInfo(defaultCountry);
        }
    }
}
