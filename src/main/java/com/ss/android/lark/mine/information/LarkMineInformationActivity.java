/*
 * Routed screen that hosts the personal-information view. It sets the layout, then builds a
 * presenter whose view binds its fields against this activity through the dependency below. The
 * presenter's create and destroy follow the activity's own lifecycle.
 */
package com.ss.android.lark.mine.information;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

@Route("/mine/information")
public class LarkMineInformationActivity extends BaseFragmentActivity {
    private MineInformationPresenter mPresenter;

    /**
     * bindView looks up the view's fields in this activity's window, so it only works once the
     * content view has been set.
     */
    private MineInformationView.ViewDependency mViewDependency = new MineInformationView.ViewDependency() {
        @Override
        public void bindView(MineInformationView view) {
            ButterKnife.bind(view, LarkMineInformationActivity.this);
        }

        @Override
        public Context getContext() {
            return LarkMineInformationActivity.this;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_infomation);
        // Created after setContentView so that any binding the view performs finds the inflated
        // layout.
        mPresenter = new MineInformationPresenter(mViewDependency);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        // mPresenter stays null if onCreate failed before the presenter was assigned.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
