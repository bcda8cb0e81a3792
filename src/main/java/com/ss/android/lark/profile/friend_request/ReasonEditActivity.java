/*
 * Hosts the friend-request reason screen. It inflates the layout, builds the model, view and
 * presenter, and hands the intent extras to the presenter so the token is set and the default
 * reason is loaded. The view reaches the activity only through ViewDependency, which binds its
 * fields against this activity and finishes it with RESULT_OK once a request is sent.
 */
package com.ss.android.lark.profile.friend_request;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

@Route("/contacts/profile/friend_request_reason_edit")
public class ReasonEditActivity extends BaseFragmentActivity {

    private ReasonEditPresenter mPresenter;
    private Bundle mBundle;
    private ReasonEditView.ViewDependency mViewDependency = new ReasonEditView.ViewDependency() {
        @Override
        public void bindView(ReasonEditView view) {
            // Binding needs the inflated layout, so it depends on setContentView having run
            // earlier in onCreate.
            ButterKnife.bind(view, ReasonEditActivity.this);
        }

        @Override
        public void finishWithResult() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request_reason_edit);
        initData();
        // initData must come first because handleArguments reads mBundle, and handleArguments runs
        // only after create.
        initMVP();
    }

    private void initData() {
        mBundle = getIntent().getExtras();
    }

    private void initMVP() {
        ReasonEditModel model = new ReasonEditModel();
        ReasonEditView view = new ReasonEditView(mViewDependency);
        mPresenter = new ReasonEditPresenter(model, view);
        mPresenter.create();
        mPresenter.handleArguments(mBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mViewDependency = null;
    }
}
