/*
 * Hosts the on-call screen. On creation it inflates the layout, wires an OnCallView, an
 * OnCallModel and an OnCallPresenter, and starts the presenter. On destruction it destroys the
 * presenter. The view binds its widgets and closes the screen through ViewDependency.
 */
package com.ss.android.lark.oncall.impl.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.oncall.impl.R;

public class LarkOnCallActivity extends BaseFragmentActivity {
    public static final String TAG = "LarkOnCallActivity";
    private OnCallPresenter mPresenter;

    private OnCallView.ViewDependency viewDependency = new OnCallView.ViewDependency() {
        @Override
        public void injectViews(OnCallView v) {
            // Binds the view's annotated fields against this activity's layout, so it only works
            // after setContentView has run in onCreate.
            ButterKnife.bind(v, LarkOnCallActivity.this);
        }

        @Override
        public void finishActivity() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oncall);
        initMVP();
    }

    private void initMVP() {
        OnCallView view = new OnCallView(viewDependency, LarkOnCallActivity.this);
        OnCallModel model = new OnCallModel();
        mPresenter = new OnCallPresenter(model, view);
        mPresenter.create();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created only in onCreate, so this call expects onCreate to have
        // completed.
        mPresenter.destroy();
    }

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    public static void gotoMe(Context context) {
        Intent intent = new Intent(context, LarkOnCallActivity.class);
        context.startActivity(intent);
    }

}
