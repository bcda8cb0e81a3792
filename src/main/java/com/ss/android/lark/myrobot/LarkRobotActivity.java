/*
 * Opens the robot contacts screen at the /contacts/robot route. It sets the layout, decides once
 * whether the device is offline, and builds the robot model, view and presenter around that
 * choice. The presenter is created in onCreate and destroyed in onDestroy, and a contact-bots view
 * event is tracked on every creation.
 */
package com.ss.android.lark.myrobot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.contact.impl.R;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.util.KeyboardUtils;

@Route("/contacts/robot")
public class LarkRobotActivity extends BaseFragmentActivity{
    public static final String TAG = "LarkRobotActivity";
    /**
     * The presenter dependency has no methods to implement here.
     */
    RobotPresenter.Dependency presenterDependency = new RobotPresenter.Dependency() {
    };
    RobotView.ViewDependency viewDependency = new RobotView.ViewDependency() {
        @Override
        public void onBindView(RobotView view) {
            // Binds against the root of the window's decor view, which contains the content set in
            // onCreate; this is why setContentView must run before initMVP.
            ButterKnife.bind(view, mRootView);
        }
        @Override
        public void hideKeyboard() {
            KeyboardUtils.hideKeyboard((Context) LarkRobotActivity.this);
        }
    };

    View mRootView;
    RobotPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot_contacts);
        mRootView = getWindow().getDecorView().getRootView();
        initMVP();
        // Tracked after set-up, so one event is recorded each time the activity is created,
        // recreations included.
        Statistics.trackContactBotsView();
    }

    private void initMVP() {
        // A blocked network counts as offline, just like an unavailable one. The result is passed
        // to the model once, so regaining connectivity later does not switch it to server loading.
        boolean offline = NetworkUtils.isNetworkBlocked(this) || !NetworkUtils.isNetworkAvailable(this);
        RobotView iView = new RobotView(viewDependency,this);
        RobotModel iModel = new RobotModel(offline);
        mPresenter = new RobotPresenter(iModel, iView, presenterDependency);
        mPresenter.create();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
