/*
 * Holds the phone-or-email input step of the login screen. mMode picks which of the two input
 * widgets is visible and which one the contact point, simple phone number and region code are read
 * from. create must run after the three bound widget fields are filled: it hands this view to the
 * dependency, wires the listeners and builds the country picker. Widget events are relayed to
 * ViewDependency, which drives the forward button, while typed region codes go to the presenter's
 * Delegate. Mode switches cross-fade the two inputs using animators collected for destroy, and the
 * country picker is a fragment added to the host FragmentActivity.
 */
package com.ss.lark.signinsdk.feature.component.login_input;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import butterknife.BindView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.R2;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.base.widget.toast.UIToast;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.feature.country.CountrySelectFragment;
import com.ss.lark.signinsdk.feature.country.ICountrySelect;
import com.ss.lark.signinsdk.feature.widget.IInputInterface;
import com.ss.lark.signinsdk.feature.widget.InputLabelView;
import com.ss.lark.signinsdk.feature.widget.MailInput;
import com.ss.lark.signinsdk.feature.widget.PhoneInput;
import com.ss.lark.signinsdk.http.login.LoginService;
import com.ss.lark.signinsdk.util.KeyboardUtils;
import com.ss.lark.signinsdk.util.UIUtils;
import com.ss.lark.signinsdk.util.interpolator.InterpolatorUtil;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoginInputView implements ILoginInputContract.IView {


    /**
     * Callbacks into the hosting screen: it receives the login result, switches the forward button
     * between normal and disabled, and is told about keyboard and input-complete events.
     * injectView is called once from create with this view.
     */
    public interface ViewDependency {
        void forward(LoginService.UILoginResponse response);

        void changeStatusToNormal();

        void changeStatusToDisabled();

        void onKeyboardWillOpen();

        void onInputComplete();

        void injectView(ILoginInputContract.IView view);
    }

    /**
     * Fade length of a mode switch in milliseconds, as passed to ValueAnimator.setDuration.
     */
    private static final int ANIMATION_DURATION = 300;

    @BindView(R2.id.phone_input_label)
    InputLabelView mInputLabelView;
    @BindView(R2.id.phone_input)
    PhoneInput mPhoneInput;
    @BindView(R2.id.mail_input)
    MailInput mMailInput;

    private ViewDependency mDependency;
    private Context mContext;
    private Delegate mViewDelegate;
    /**
     * Created once in initFragment and then reused. Closing hides it rather than removing it, so
     * later opens show it again.
     */
    private CountrySelectFragment mCountrySelectFragment;
    private FragmentManager mFragmentManager;
    // 0: phone, 1: email
    private int mMode = 0;
    /**
     * Each mode switch adds its animator here so destroy can cancel any still running.
     */
    private List<ValueAnimator> animatorList = new ArrayList<>();
    /**
     * Records whether the soft keyboard was up when the picker opened, so closing the picker can
     * put the keyboard back the same way.
     */
    private boolean mIsKeyboardShown = false;
    private IInputInterface.OnKeyboardWillOpenListener mKeyboardWillOpenListener = new IInputInterface.OnKeyboardWillOpenListener() {
        @Override
        public void onKeyboardWillOpen() {
            if (mDependency != null) {
                mDependency.onKeyboardWillOpen();
            }
        }
    };
    /**
     * Shared by both inputs: whenever an input reports its enabled flag, the forward button is
     * switched to normal for true and to disabled for false.
     */
    private IInputInterface.OnInputEnabledChangedListener mInputEnabledChangedListener = new IInputInterface.OnInputEnabledChangedListener() {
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

    private IInputInterface.OnInputCompleteListener mOnInputCompleteListener = new IInputInterface.OnInputCompleteListener() {
        @Override
        public void onInputComplete() {
            //当联系方式输入完成,下一步
            if (mDependency != null) {
                mDependency.onInputComplete();
            }
        }
    };

    /**
     * mContext is later cast to Activity and FragmentActivity, so it must be a FragmentActivity.
     */
    public LoginInputView(Context context, ViewDependency dependency) {
        mContext = context;
        mDependency = dependency;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        mViewDelegate = delegate;
    }

    @Override
    public void create() {
        if (mDependency != null) {
            // The dependency is given this view before the widgets are set up, so it holds the
            // reference before any widget callback can reach it.
            mDependency.injectView(this);
        }
        initView();
        initFragment();
    }

    private void initView() {

        setTopMargin();

        // The label widget is told the starting mode so its display matches the visible input.
        mInputLabelView.showContent(mMode);
        if (mMode == 0) {
            mPhoneInput.setVisibility(View.VISIBLE);
            mMailInput.setVisibility(View.GONE);
            //如果是手机输入则默认弹出键盘
            mPhoneInput.requestInputFocus();
            // Forward is enabled up front only when the phone input already holds both a number
            // and a region code; otherwise it stays as the dependency set it.
            if (!TextUtils.isEmpty(mPhoneInput.getSimplePhoneNum()) && !TextUtils.isEmpty(mPhoneInput.getRegionCode())) {
                if (mDependency != null) {
                    mDependency.changeStatusToNormal();
                }
            }
        } else {
            mMailInput.setVisibility(View.VISIBLE);
            mPhoneInput.setVisibility(View.GONE);
            mMailInput.requestInputFocus();
            if (!TextUtils.isEmpty(mMailInput.getMail())) {
                if (mDependency != null) {
                    mDependency.changeStatusToNormal();
                }
            }

        }


        mInputLabelView.setListener(new InputLabelView.OnModeChangeListener() {
            @Override
            public void onModeChange(int mode) {
                // mMode changes at once, before the fade ends, so getters read the incoming input
                // even during the animation. The incoming input is cleared, so forward is disabled
                // until it reports input again. Values other than 0 and 1 update mMode only.
                mMode = mode;
                if (mode == 0) {
                    //执行切换动画
                    doChangeToPhoneAnimation();
                    //这里disable下一步按钮
                    if (mDependency != null){
                        mDependency.changeStatusToDisabled();
                    }
                } else if (mode == 1) {
                    //执行切换动画
                    doChangeToEmailAnimation();

                    //这里disable下一步按钮
                    if (mDependency != null){
                        mDependency.changeStatusToDisabled();
                    }
                }
            }
        });
        mMailInput.setInputEnabledChangeListener(mInputEnabledChangedListener);
        mMailInput.setOnKeyBoardWillOpenListener(mKeyboardWillOpenListener);
        mMailInput.setOnInputCompleteListener(mOnInputCompleteListener);
        mPhoneInput.setInputEnabledChangeListener(mInputEnabledChangedListener);
        mPhoneInput.setOnKeyBoardWillOpenListener(mKeyboardWillOpenListener);
        mPhoneInput.setOnInputCompleteListener(mOnInputCompleteListener);
        mPhoneInput.setOnRegionSelectedListener(new PhoneInput.OnRegionSelectedListener() {
            @Override
            public void onRegionSelect() {
                //打开选择地区的Fragment
                // 打开选择地区的Fragment前,将键盘隐藏
                mIsKeyboardShown = KeyboardUtils.isSoftShowing((Activity) mContext);
                if (mIsKeyboardShown) {
                    KeyboardUtils.hideKeyboard(mContext);
                }
                // Runs any pending transaction first so isAdded reflects an add still in the
                // queue; otherwise a quick second tap could add the same fragment twice.
                mFragmentManager.executePendingTransactions();
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.translate_from_bottom, R.anim.translate_to_bottom);
                if (!mCountrySelectFragment.isAdded()) {
                    // Added under the container id from the host layout, with a fixed tag.
                    ft.add(R.id.login_content_frame_container, mCountrySelectFragment, "CountrySelectFragment");
                } else {
                    ft.show(mCountrySelectFragment);
                    //若复用,则重新初始化一次
                    mCountrySelectFragment.init();
                }
                ft.commit();

                // The cursor is hidden while the picker covers the input and shown again when the
                // picker closes.
                mPhoneInput.setCursorVisibility(false);
            }
        });
        mPhoneInput.setRegionCodeListener(new PhoneInput.OnRegionInputListener() {
            @Override
            public void onRegionCodeInput(String regionCode) {
                if (mViewDelegate != null) {
                    mViewDelegate.onRegionCodeInput(regionCode);
                }
            }
        });
    }

    /**
     * 针对屏幕高度不超过1920且显示虚拟按键的手机,去掉标题的顶部间距
     */
    private void setTopMargin() {
        Window window = ((Activity) mContext).getWindow();
        int height = UIUtils.getScreenHeight(mContext);
        boolean hasNavigationBar = UIUtils.checkNavigationBarShow(mContext, window);
        // Only screens up to 1920 pixels high with a visible navigation bar lose the margin. For
        // example, 1920 with a navigation bar sets it to 0, while 2160 or no navigation bar leaves
        // the layout unchanged.
        if (height > 1920 || !hasNavigationBar) {
            return;
        }
        ConstraintLayout.LayoutParams labelViewParams = (ConstraintLayout.LayoutParams) mInputLabelView.getLayoutParams();
        labelViewParams.topMargin = 0;
        mInputLabelView.requestLayout();
        Log.e("LoginInputView", "setTopMargin called");
    }

    private void initFragment() {
        mFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        if (mCountrySelectFragment == null) {
            mCountrySelectFragment = new CountrySelectFragment();
            // Objects.equals also handles a null current country. Picking the same country keeps
            // the typed digits and only refreshes the region display.
            mCountrySelectFragment.setOnCountrySelectListener(new ICountrySelect.OnCountrySelectListener() {
                @Override
                public void onCountrySelect(CountryBean countryBean) {
                    if (!Objects.equals(mPhoneInput.getCountryInfo(), countryBean)) {
                        //如果当前选择的国家和之前选择的国家不一致,则要清空mPhoneInput输入框里面的数字
                        mPhoneInput.clearContent();
                    }
                    mPhoneInput.updateRegionInfo(countryBean);
                }
            });
            mCountrySelectFragment.setCloseListener(new ICountrySelect.OnPageCloseListener() {
                @Override
                public void onPageClose() {
                    // The picker is hidden with the same animations used to open it. Hiding keeps
                    // the fragment added, so the next open takes the show-and-init branch.
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.anim.translate_from_bottom, R.anim.translate_to_bottom);
                    ft.hide(mCountrySelectFragment);
                    ft.commit();

                    mPhoneInput.setCursorVisibility(true);

                    // Restores the keyboard state captured when the picker was opened.
                    keyboardControl(mIsKeyboardShown);
                }
            });
        }
    }


    private void doChangeToPhoneAnimation() {
        // The incoming phone input starts invisible and empty, and both inputs are disabled so
        // neither accepts typing during the fade.
        mPhoneInput.setAlpha(0);
        mPhoneInput.clearContent();
        mPhoneInput.clearInputFocus();
        mPhoneInput.setVisibility(View.VISIBLE);
        mPhoneInput.setEnabled(false);
        mMailInput.setEnabled(false);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f).setDuration(ANIMATION_DURATION);
        valueAnimator.setInterpolator(InterpolatorUtil.getBezierInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs from 0 to 1, and each frame sets the two inputs to opposite
                // alpha. Only on the final frame, at fraction 1, is the outgoing input removed
                // from layout and the incoming one enabled and focused.
                float v = animation.getAnimatedFraction();
                mPhoneInput.setAlpha(v);
                mMailInput.setAlpha(1.0f - v);
                if (v >= 1f) {
                    mMailInput.setVisibility(View.GONE);
                    mPhoneInput.setVisibility(View.VISIBLE);
                    mPhoneInput.setEnabled(true);
                    mPhoneInput.requestInputFocus();
                }
            }
        });
        valueAnimator.start();
        animatorList.add(valueAnimator);
    }

    private void doChangeToEmailAnimation() {
        // Mirrors the phone switch: the mail input is cleared, made transparent and disabled along
        // with the phone input before the fade starts.
        mMailInput.setAlpha(0);
        mMailInput.clearContent();
        mMailInput.clearInputFocus();
        mMailInput.setVisibility(View.VISIBLE);
        mMailInput.setEnabled(false);
        mPhoneInput.setEnabled(false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f).setDuration(ANIMATION_DURATION);
        valueAnimator.setInterpolator(InterpolatorUtil.getBezierInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // On the final frame, at fraction 1, the phone input is removed from layout and
                // the mail input is enabled and focused.
                float v = animation.getAnimatedFraction();
                mMailInput.setAlpha(v);
                mPhoneInput.setAlpha(1.0f - v);
                if (v >= 1f) {
                    mPhoneInput.setVisibility(View.GONE);
                    mMailInput.setVisibility(View.VISIBLE);
                    mMailInput.setEnabled(true);
                    mMailInput.requestInputFocus();
                }
            }
        });
        valueAnimator.start();
        animatorList.add(valueAnimator);
    }

    /**
     * Acts only when the current keyboard state differs from the requested one. The change is
     * posted 100 ms later on the main thread, after the picker's hide transaction was committed.
     */
    private void keyboardControl(boolean isKeyboardShown) {
        if (isKeyboardShown) {
            // 如果soft keyboard之前显示,则弹出
            if (!KeyboardUtils.isSoftShowing((Activity) mContext)) {
                RxScheduledExecutor.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showKeyboard(mContext);
                    }
                }, 100);
            }
        } else {
            // 如果soft keyboard之前隐藏,则隐藏
            if (KeyboardUtils.isSoftShowing((Activity) mContext)) {
                RxScheduledExecutor.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideKeyboard(mContext);
                    }
                }, 100);
            }
        }
    }


    @Override
    public void destroy() {

        mPhoneInput.destroy();
        mMailInput.destroy();
        mInputLabelView.destroy();
        // Only animators still running are cancelled; finished ones are left as they are.
        for (ValueAnimator animator : animatorList) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    @Override
    public String getContactPoint() {
        // Mode 0 returns the phone input's getPhoneNum and mode 1 the mail text; any other mode
        // gives null.
        if (mMode == 0) {
            return mPhoneInput.getPhoneNum();
        } else if (mMode == 1) {
            return mMailInput.getMail();
        }
        return null;
    }

    @Override
    public String getSimplePhoneNum() {
        // Outside phone mode this and getRegionCode return an empty string instead of null.
        if (mMode == 0) {
            return mPhoneInput.getSimplePhoneNum();
        }
        return "";
    }

    @Override
    public String getRegionCode() {
        if (mMode == 0) {
            return mPhoneInput.getRegionCode();
        }
        return "";
    }

    @Override
    public void showLoginFailedToast(String errorMessage) {
        UIToast.showInCenter(mContext, errorMessage);
    }

    @Override
    public void changeStatusToNormal() {
        if (mDependency != null) {
            mDependency.changeStatusToNormal();
        }
    }

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public void forwardNextStep(LoginService.UILoginResponse data) {
        if (mDependency != null) {
            mDependency.forward(data);
        }
        if (mMode == 0) {
            mPhoneInput.clearInputFocus();
        } else if (mMode == 1) {
            mMailInput.clearInputFocus();
        }
    }

    @Override
    public void updateCountryInfo(CountryBean countryBean) {
        //更新国家名和国家码等信息
        if (mMode == 0) {
            mPhoneInput.updateRegionInfo(countryBean);
        }
    }

    @Override
    public void reset(boolean clear) {
        //reset ui
        if (mMode == 0) {
            mPhoneInput.reset();
            mPhoneInput.requestInputFocus();
            if (clear) {
                mPhoneInput.clearContent();
            } else {
                mPhoneInput.setLastSelection();
                mInputEnabledChangedListener.onInputEnabledChanged(true);
            }
        } else if (mMode == 1) {
            mMailInput.requestInputFocus();
            if (clear) {
                mMailInput.clearContent();
            } else {
                mMailInput.setLastSelection();
                mInputEnabledChangedListener.onInputEnabledChanged(true);
            }
        }
    }
}
