/*
 * Opens the profile device screen at the route /mine/profile. onCreate sets the layout, builds the
 * model and the view, and joins them in a presenter whose create() starts loading. onDestroy tears
 * the presenter down before the activity itself.
 */
package com.ss.android.lark.mine.profile;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

@Route("/mine/profile")
public class LarkMineProfileDetailActivity extends BaseFragmentActivity {

    public static final String TAG = "LarkMineProfileDetailActivity";

    private MineProfileDetailPresenter mPresenter;

    /**
     * Binds the annotated fields of MineProfileDetailView against this activity's content, using
     * ButterKnife with the activity as the view source.
     */
    private MineProfileDetailView.ViewDependency viewDependency = new MineProfileDetailView.ViewDependency(){
        @Override
        public void bindView(MineProfileDetailView view) {
            ButterKnife.bind(view, LarkMineProfileDetailActivity.this);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before anything binds through viewDependency, because the bound views are
        // looked up in this layout.
        setContentView(R.layout.activity_mine_profile_detail);

        MineProfileDetailModel model = new MineProfileDetailModel();
        MineProfileDetailView view = new MineProfileDetailView(viewDependency, this);

        mPresenter = new MineProfileDetailPresenter(model, view);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        // The guard covers a destroy that comes before onCreate reached the presenter assignment.
        if(mPresenter != null){
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
