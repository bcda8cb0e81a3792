/*
 * Builds and drives a single login screen whose middle area hosts a stack of components kept by
 * ComponentController. create() runs the optional dependency injection, builds the router and
 * animator, then shows LoginInputComponent as the first component and wires its content, title,
 * bottom zone, progress button and keyboard watcher. Components move between screens through
 * ComponentRouter. Each move asks the controller for a transition and then animates the content,
 * title bar and bottom zone from the old component to the new one. The progress bar status and the
 * keyboard flag are shared between the component callbacks and the click and keyboard handlers.
 * destroy() uses objects made in create(), so create() must run first.
 */
package com.ss.lark.signinsdk.feature.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ss.lark.signinsdk.R2;
import com.ss.lark.signinsdk.base.component.ComponentController;
import com.ss.lark.signinsdk.base.component.IComponent;
import com.ss.lark.signinsdk.base.component.IRouter;
import com.ss.lark.signinsdk.base.widget.CommonTitleBar;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.base.widget.LoadingProgressBar;
import com.ss.lark.signinsdk.feature.component.ComponentAnimatorWrapper;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.login_input.LoginInputComponent;
import com.ss.lark.signinsdk.util.KeyboardUtils;
import com.ss.lark.signinsdk.util.UIUtils;

import java.util.Locale;

public class LoginView implements ILoginContract.IView {

    private static final String CREATE_TEAM_URL = "";
    private static Locale DEFAULT_LOCALE = new Locale("zh", "cn");
    private Context mContext;

    //region inject
    @BindView(R2.id.login_content_frame_container)
    ConstraintLayout mRootView;
    /**
     * Title bar state follows the current component's showTitle(): alpha 1 and enabled, or alpha 0
     * and disabled.
     */
    @BindView(R2.id.title)
    CommonTitleBar mTitleBar;
    /**
     * Holds the content views of the components, which the animator swaps on each transition.
     */
    @BindView(R2.id.content)
    FrameLayout mContentContainer;
    /**
     * Wraps both bottom lines and is shown only while a component's showBottomZoneView() is true.
     */
    @BindView(R2.id.bottom_layout)
    ConstraintLayout mBottomLayout;
    @BindView(R2.id.bottom_zone)
    FrameLayout mBottomContainer;
    /**
     * Displays the status pushed by components; a click while the status is 1 moves the current
     * component forward.
     */
    @BindView(R2.id.progress)
    LoadingProgressBar mProgress;
    /**
     * Second bottom line; it is hidden whenever the keyboard shows or is about to show.
     */
    @BindView(R2.id.bottom_text)
    FrameLayout mBottomText;
    //endregion

    /**
     * 管理 Component 对象的控制器
     */
    private ComponentController mController;

    /**
     * 管理动画播放器
     */
    private ComponentAnimatorWrapper mAnimatorWrapper;

    /**
     * Component 路由对象
     */
    private ComponentRouter mRouter;

    /**
     * Created in initKeyboard() and released in destroy().
     */
    private KeyboardWatcher mKeyboardWatcher;

    /**
     * Set by the show callbacks and overwritten in onPause() with whether the soft keyboard is
     * actually showing; onKeyboardClosed() restores the second bottom line only while it is true.
     */
    private boolean isKeyboardShown = false;

    /**
     * 注入 View 的依赖
     */
    public interface ViewDependency {
        void injectView(ILoginContract.IView view);
    }

    /**
     * May be null, in which case create() skips injection.
     */
    private ViewDependency mDependency;
    private ILoginContract.IView.Delegate mViewDelegate;

    /**
     * 状态变更监听器
     */
    private ILoginComponent.IOnStatusChangeListener mStatusChangeListener = new ILoginComponent.IOnStatusChangeListener() {
        /**
         * 页面状态变化时调用
         */
        @Override
        public void onLoadStatusChange(int status) {
            // The component's load status is passed straight to the progress bar. Status 3 also
            // closes the soft keyboard if it is open. mContext is cast to Activity here, so the
            // constructor must receive an Activity.
            mProgress.updateStatus(status);
            if (status == 3
                    && KeyboardUtils.isSoftShowing((Activity) mContext)) {
                KeyboardUtils.hideKeyboard(mContext);
            }
        }
    };

    /**
     * The same listener is registered both with the KeyboardWatcher and with each component, so
     * either source can hide or restore the second bottom line.
     */
    private KeyboardWatcher.OnKeyboardToggleListener mKeyboardListener = new KeyboardWatcher.OnKeyboardToggleListener() {
        @Override
        public void onKeyboardShown(int keyboardSize) {
            isKeyboardShown = true;
            mBottomText.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardClosed() {
            if (!isKeyboardShown)
                return;
            mBottomText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onKeyboardWillShow() {
            isKeyboardShown = true;
            mBottomText.setVisibility(View.GONE);
        }
    };

    /**
     * Only stores references; views, router and animator are built later in create().
     */
    public LoginView(Context context, ComponentController componentController, ViewDependency dependency) {
        mController = componentController;
        mDependency = dependency;
        mContext = context;
    }

    @Override
    public void create() {
        if (mDependency != null) {
            mDependency.injectView(this);
        }
        // The router must exist before initView(), because initContent() hands it to the first
        // component.
        mRouter = new ComponentRouter();
        mAnimatorWrapper = new ComponentAnimatorWrapper(mController.getActivity());

        initView();
    }

    private void initView() {
        // The first component is created with null params. A null transition leaves the screen
        // unwired, with no listeners and no keyboard watcher.
        ComponentController.ComponentTransition trans = mController.instantiate(LoginInputComponent.class, null);
        if (trans == null)
            return;
        ILoginComponent component = (ILoginComponent) trans.to;

        initContent(component);
        initTitle(component);
        initBottomView(component);
        initProgress();
        initKeyboard();

    }

    private void initContent(ILoginComponent component) {
        Activity activity = mController.getActivity();
        // The content view is added at full width and its own height before the component is
        // attached.
        mContentContainer.addView(component.getContentView(activity), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        component.attach(activity);
        component.setComponentRouter(mRouter);
        component.setOnStatusChangeListener(mStatusChangeListener);
        component.setOnKeyboardWillShowListener(mKeyboardListener);
    }

    private void initTitle(ILoginComponent component) {
        // Hiding by alpha instead of visibility keeps the title's layout space, so a later fade
        // can bring it back without relayout.
        mTitleBar.setEnabled(component.showTitle());
        mTitleBar.setAlpha(component.showTitle() ? 1.f : 0.f);
        mTitleBar.setTitleClickListener(new CommonTitleBar.onTitleLeftIconClickListener() {
            @Override
            public void onClickLeftIcon() {
                // Finishes whichever component is current at click time, not the component passed
                // to initTitle().
                IComponent component = mController.getCurrentComponent();
                if (component != null) {
                    component.finish();
                }
            }
        });
    }

    private void initBottomView(ILoginComponent component) {
        // When the zone is hidden, neither bottom view is requested or added.
        mBottomLayout.setVisibility(component.showBottomZoneView() ? View.VISIBLE : View.GONE);
        if (!component.showBottomZoneView())
            return;

        // 显示底部第一行文案
        View v = component.getBottomZoneView(mController.getActivity());
        if (v != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // First line: own width, full container height, centred vertically.
            lp.gravity = Gravity.CENTER_VERTICAL;
            mBottomContainer.addView(v, lp);
        }

        // 显示底部第二行链接
        View bottomTextView = component.getBottomTextView(mController.getActivity());
        if (bottomTextView != null) {
            // The second line's height is 28.5dp in pixels, for example about 57 px at density
            // 2.0.
            int marginTopPx = UIUtils.dp2px(mContext, 28.5f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    marginTopPx);
            mBottomText.addView(bottomTextView, lp);
        }

    }

    private void initProgress() {
        mProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 1 reacts. It switches to 2 before calling forward(), so a second tap
                // is ignored unless the status returns to 1.
                if (mProgress.getStatus() == 1) {
                    mProgress.updateStatus(2);
                    IComponent component = mController.getCurrentComponent();
                    if (component != null) {
                        component.forward();
                    }
                }
            }
        });
    }

    private void initKeyboard() {
        mKeyboardWatcher = new KeyboardWatcher((Activity) mContext);
        mKeyboardWatcher.setListener(mKeyboardListener);
    }

    @Override
    public void destroy() {
        // Relies on create() having built both objects.
        mAnimatorWrapper.cancelAllAnimators();
        mKeyboardWatcher.destroy();
    }


    @Override
    public void setViewDelegate(ILoginContract.IView.Delegate delegate) {
        mViewDelegate = delegate;
    }

    @Override
    public void onPause() {
        isKeyboardShown = KeyboardUtils.isSoftShowing((Activity) mContext);
    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean pressBack() {
        // True means the current component's finish() has handled back. False leaves back handling
        // to the caller.
        boolean canBack = mController.canBack();
        if (canBack) {
            IComponent component = mController.getCurrentComponent();
            if (component != null) {
                component.finish();
            }
        }
        return canBack;
    }


    @Override
    public void validate() {
        // Asks the current component to reset itself with no arguments.
        IComponent currentComponent = mController.getCurrentComponent();
        if (currentComponent != null) {
            currentComponent.reset(null);
        }
    }

    /**
     * Component 路由实现类
     */
    public class ComponentRouter implements IRouter.IComponentRouter<IComponent> {

        @Override
        public void next(Class<IComponent> componentClass, Bundle params) {
            // A request for the class already on top is ignored, so repeated taps do not stack
            // duplicate screens.
            if (mController.getCurrentComponent().getComponentClass().equals(componentClass))
                return;

            ComponentController.ComponentTransition trans = mController.instantiate(componentClass, params);

            if (trans == null)
                return;

            Activity activity = mController.getActivity();

            ILoginComponent fromComponent = (ILoginComponent) trans.from;
            ILoginComponent toComponent = (ILoginComponent) trans.to;
            // Only next() attaches the new component; back() and backTo() do not call attach.
            toComponent.attach(mController.getActivity());

            // Content, title and bottom zone are animated in that order for every transition.
            doContentNextAnimation(activity, fromComponent, toComponent);

            doTitleAnimation(fromComponent, toComponent);

            doBottomAnimation(activity, fromComponent, toComponent);

        }

        @Override
        public void back() {
            // A null transition from the controller means there is nothing to go back to, and
            // nothing changes.
            ComponentController.ComponentTransition trans = mController.back();

            if (trans == null)
                return;

            Activity activity = mController.getActivity();

            ILoginComponent fromComponent = (ILoginComponent) trans.from;
            ILoginComponent toComponent = (ILoginComponent) trans.to;

            doContentBackAnimation(activity, fromComponent, toComponent);

            doTitleAnimation(fromComponent, toComponent);

            doBottomAnimation(activity, fromComponent, toComponent);

        }

        @Override
        public void backTo(Class<IComponent> aClass, Bundle bundle) {
            // Same as back(), except the controller picks the target class and receives the
            // bundle.
            ComponentController.ComponentTransition trans = mController.backTo(aClass, bundle);
            if (trans == null)
                return;

            Activity activity = mController.getActivity();

            ILoginComponent fromComponent = (ILoginComponent) trans.from;
            ILoginComponent toComponent = (ILoginComponent) trans.to;

            doContentBackAnimation(activity, fromComponent, toComponent);

            doTitleAnimation(fromComponent, toComponent);

            doBottomAnimation(activity, fromComponent, toComponent);
        }

    }

    private void doContentBackAnimation(Activity activity, ILoginComponent fromComponent, final ILoginComponent toComponent) {
        View fromContentView = fromComponent.getContentView(activity);
        View toContentView = toComponent.getContentView(activity);
        // The incoming component gets a null router until its content animation ends, so it cannot
        // start another route mid-animation. Its status and keyboard listeners are rebound at
        // once.
        toComponent.setComponentRouter(null);
        toComponent.setOnStatusChangeListener(mStatusChangeListener);
        toComponent.setOnKeyboardWillShowListener(mKeyboardListener);

        mAnimatorWrapper.doContentBackAnimation(mContentContainer, fromContentView, toContentView, new ComponentAnimatorWrapper.OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                toComponent.setComponentRouter(mRouter);
            }
        });
    }

    /**
     * Matches doContentBackAnimation() except for the animator call used for the forward
     * direction.
     */
    private void doContentNextAnimation(Activity activity, ILoginComponent fromComponent, final ILoginComponent toComponent) {
        View fromContentView = fromComponent.getContentView(activity);
        View toContentView = toComponent.getContentView(activity);
        toComponent.setComponentRouter(null);
        toComponent.setOnStatusChangeListener(mStatusChangeListener);
        toComponent.setOnKeyboardWillShowListener(mKeyboardListener);

        mAnimatorWrapper.doContentNextAnimation(mContentContainer, fromContentView, toContentView, new ComponentAnimatorWrapper.OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                toComponent.setComponentRouter(mRouter);
            }
        });
    }

    private void doTitleAnimation(ILoginComponent fromComponent, ILoginComponent toComponent) {
        // 动画期间禁用标题栏
        mTitleBar.setEnabled(false);

        boolean fromShowTitle = fromComponent.showTitle();
        boolean toShowTitle = toComponent.showTitle();
        // The fade is chosen from both components' showTitle() flags; the bar was disabled just
        // above for the duration.
        mAnimatorWrapper.doTitleAlphaAnimation(mTitleBar, fromShowTitle, toShowTitle);
    }

    /**
     * 执行底部View的切换动画
     */
    private void doBottomAnimation(Activity activity, ILoginComponent fromComponent, ILoginComponent toComponent) {
        // A plain visibility switch is used unless both components show the zone. For example,
        // from true to false, false to true and false to false all take this branch; only true to
        // true animates the text. The final flag marks the first line as true and the second line
        // as false.
        if (!fromComponent.showBottomZoneView() || fromComponent.showBottomZoneView() != toComponent.showBottomZoneView()) {
            /** 一个显示底部View,一个不显示则只需要执行显隐即可
             * doBottomVisibilitySwitch 底部第一行文案
             */
            mAnimatorWrapper.doBottomVisibilitySwitch(mBottomLayout, mBottomContainer, fromComponent.showBottomZoneView(), toComponent.showBottomZoneView(), toComponent.getBottomZoneView(activity), true);
            /**
             * doBottomVisibilitySwitch 底部第二行文案链接
             */
            mAnimatorWrapper.doBottomVisibilitySwitch(mBottomLayout, mBottomText, fromComponent.showBottomZoneView(), toComponent.showBottomZoneView(), toComponent.getBottomTextView(activity), false);
            return;
        }

        // 底部第1行文字动画
        View bottomView = fromComponent.getBottomZoneView(activity);
        // Both lines swap the old component's view for the new component's view inside their own
        // containers.
        View toBottomView = toComponent.getBottomZoneView(activity);
        mAnimatorWrapper.doBottomSwitchAnimation(mBottomContainer, bottomView, toBottomView);

        // 底部第2行文字动画
        View bottomTextView = fromComponent.getBottomTextView(activity);
        View toBottomTextView = toComponent.getBottomTextView(activity);
        mAnimatorWrapper.doBottomTextSwitch(mBottomText, bottomTextView, toBottomTextView);
    }
}
