/*
 * Hosts the internal settings screen, reached through the /mine/setting/internal route. onCreate
 * sets the layout first and only then builds the view, model and presenter, so view injection can
 * find the inflated views. onDestroy destroys the presenter before the activity itself.
 */
package com.ss.android.lark.mine.setting.internal;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

@Route("/mine/setting/internal")
public class MineInternalSettingsActivity extends BaseFragmentActivity {
    /**
     * Stays null until initMVP runs, which is why onDestroy checks it.
     */
    private MineInternalSettingsPresenter mPresenter;

    class ViewDependencyImpl implements MineInternalSettingsView.ViewDependency {
        private ViewDependencyImpl() {
        }

        @Override
        public void injectViews(MineInternalSettingsView mineInternalSettingsView) {
            // Binds the annotated fields of the view object against this activity's content view,
            // which must already be set.
            ButterKnife.bind(mineInternalSettingsView, MineInternalSettingsActivity.this);
        }

        @Override
        public void restartApp() {
            // Reopen the main screen in a fresh task, then kill this process
            EasyRouter.build("/main").withFlags(268468224).open(MineInternalSettingsActivity.this);
            // Killing this process after opening the main screen makes the app start again in a
            // new process.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mine_internal_settings);
        initMVP();
    }

    private void initMVP() {
        MineInternalSettingsView mineInternalSettingsView = new MineInternalSettingsView(this, new ViewDependencyImpl());
        MineInternalSettingsModel mineInternalSettingsModel = new MineInternalSettingsModel();
        MineInternalSettingsPresenter mineInternalSettingsPresenter = new MineInternalSettingsPresenter(mineInternalSettingsModel, mineInternalSettingsView);
        this.mPresenter = mineInternalSettingsPresenter;
        this.mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        if (this.mPresenter != null) {
            this.mPresenter.destroy();
        }
        super.onDestroy();
    }
}
