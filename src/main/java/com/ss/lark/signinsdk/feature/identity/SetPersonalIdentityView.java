/*
 * Builds the identity screen inside the host activity's existing layout. It instantiates the
 * identity component through the controller, puts the component's view in the content frame, and
 * turns the progress bar into the next button that forwards the current component. The component's
 * load status drives the bar, and a finished identity goes to the ViewDependency. The title's left
 * icon finishes the activity, and the bottom layout is hidden. All the work happens in create(),
 * so the activity's layout must already be set by then.
 */
package com.ss.lark.signinsdk.feature.identity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.component.ComponentController;
import com.ss.lark.signinsdk.base.widget.CommonTitleBar;
import com.ss.lark.signinsdk.base.widget.LoadingProgressBar;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.personal_identity.SetPersonalIdentityComponent;

/**
 * Shows the personal identity page on the login screen's layout: the page, its title bar (back
 * closes the screen) and the next button. The identity set is handed to the dependency.
 */
public class SetPersonalIdentityView implements ISetPersonalIdentityContract.IView {

    /**
     * Callbacks to the host: injectView receives this view as soon as create() starts, and
     * onSetIdentityComplete receives the value the component reports when it is done.
     */
    public interface ViewDependency {
        void injectView(ISetPersonalIdentityContract.IView view);

        void onSetIdentityComplete(String identity);
    }

    private final Activity mActivity;
    private final ComponentController mController;
    private final ViewDependency mDependency;
    private final Bundle mExtras;
    private ISetPersonalIdentityContract.IView.Delegate mDelegate;

    /**
     * Only stores the collaborators; nothing is built until create(). The extras are passed on
     * unchanged to the component when it is instantiated.
     */
    public SetPersonalIdentityView(Activity activity, ComponentController controller, ViewDependency dependency, Bundle extras) {
        mActivity = activity;
        mController = controller;
        mDependency = dependency;
        mExtras = extras;
    }

    @Override
    public void create() {
        // The dependency gets this view before the component exists, so it already holds the view
        // before any completion callback can reach it.
        if (mDependency != null) {
            mDependency.injectView(this);
        }
        ComponentController.ComponentTransition trans = mController.instantiate(SetPersonalIdentityComponent.class, mExtras);
        // When the controller gives no transition, nothing is shown and no listener is set.
        if (trans == null) {
            return;
        }
        // instantiate was given this class, so the transition's target is cast back to it.
        SetPersonalIdentityComponent component = (SetPersonalIdentityComponent) trans.to;
        component.setOnIdentityCompleteListener(new SetPersonalIdentityComponent.OnIdentityCompleteListener() {
            @Override
            public void onIdentityComplete(String userId) {
                if (mDependency != null) {
                    mDependency.onSetIdentityComplete(userId);
                }
            }
        });
        // The activity's layout must contain views with the ids content, progress, title and
        // bottom_layout, because each one is looked up and used without a null check.
        FrameLayout content = mActivity.findViewById(R.id.content);
        content.addView(component.getContentView(mActivity), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        final LoadingProgressBar progress = mActivity.findViewById(R.id.progress);
        component.setOnStatusChangeListener(new ILoginComponent.IOnStatusChangeListener() {
            @Override
            public void onLoadStatusChange(int status) {
                progress.updateStatus(status);
            }
        });
        // The bar works as the next button. A tap only counts while its status is normal, and
        // switching to loading first means repeated taps are ignored until the component reports a
        // new status.
        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress.getStatus() == LoadingProgressBar.STATUS_NORMAL) {
                    progress.updateStatus(LoadingProgressBar.STATUS_LOADING);
                    // Forwards whichever component the controller holds as current, which need not
                    // be the one built above.
                    if (mController.getCurrentComponent() != null) {
                        mController.getCurrentComponent().forward();
                    }
                }
            }
        });
        CommonTitleBar titleBar = mActivity.findViewById(R.id.title);
        titleBar.setTitleClickListener(new CommonTitleBar.onTitleLeftIconClickListener() {
            @Override
            public void onClickLeftIcon() {
                mActivity.finish();
            }
        });
        mActivity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setViewDelegate(ISetPersonalIdentityContract.IView.Delegate delegate) {
        mDelegate = delegate;
    }
}
