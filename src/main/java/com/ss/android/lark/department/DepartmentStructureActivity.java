/*
 * Hosts the department-structure screen reached through the "/contacts/structure" route. onCreate
 * sets the layout and builds a presenter from the intent extras and any saved state. The presenter
 * owns the view and model, and the view reaches back through mViewDependency for actions only the
 * activity can do: opening a profile, launching search, finishing and binding views. Saving state,
 * destruction and back presses are forwarded to the presenter, and pausing hides the keyboard.
 */
package com.ss.android.lark.department;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.profile.ContactsProfileLauncher;
import com.ss.android.lark.search.search_more.mvp.model.BaseSearchModel;
import com.ss.android.lark.search.search_more.util.SearchMoreLauncher;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.KeyboardUtils;
import com.ss.android.util.TransmitHelper;

import java.util.ArrayList;

@Route("/contacts/structure")
public class DepartmentStructureActivity extends BaseFragmentActivity {

    public static final String TAG = "DepartmentStructureActivity";

    /**
     * Given in dp and converted to pixels with UIHelper.dp2px before it is used as the search
     * screen's translateY.
     */
    public static final int TRANSLATE_Y = 54;

    public static final String KEY_DEPARTMENT_SEARCH_TITLE = "key_department_search_title";
    public Context mContext;
    private DepartmentStructurePresenter mPresenter;
    /**
     * Built at field initialization, so it already exists when onCreate hands it to the presenter.
     * Its callbacks read mContext, which is only set in onCreate.
     */
    private DepartmentStructureView.ViewDependency mViewDependency = new DepartmentStructureView.ViewDependency() {
        @Override
        public void openChatterProfile(Chatter chatter) {
            ContactsProfileLauncher.startProfile(mContext, chatter);
        }

        @Override
        public void openSearch(Bitmap bgImg) {
            // Opens chatter search on its main page with an empty key, a zero total and an empty
            // result list.
            BaseSearchModel.SearchMoreInitData searchMoreInitData = new BaseSearchModel.SearchMoreInitData();
            searchMoreInitData.searchKey = "";
            searchMoreInitData.total = 0;
            searchMoreInitData.fromType = 1;
            searchMoreInitData.initDataList = new ArrayList<>();
            searchMoreInitData.isSearchMainPage = true;
            searchMoreInitData.translateY = UIHelper.dp2px(TRANSLATE_Y);
            // The background bitmap is stored before launching, under the same key that is passed
            // to the launcher, so the search screen can fetch it by that key.
            TransmitHelper.getInstance().put(KEY_DEPARTMENT_SEARCH_TITLE, bgImg);
            SearchMoreLauncher.launchSearchMore(searchMoreInitData, Scene.Type.SEARCH_CHATTERS, KEY_DEPARTMENT_SEARCH_TITLE);
        }

        @Override
        public void finishActivity() {
            DepartmentStructureActivity.this.finish();
        }

        @Override
        public void bindViews(DepartmentStructureView v) {
            // Binds the view's fields against the activity's content. It needs setContentView to
            // have run, which onCreate does before initMVP.
            ButterKnife.bind(v, DepartmentStructureActivity.this);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the presenter is built so the dependency callbacks have a context.
        mContext = this;
        setContentView(R.layout.department_struct_activity);
        Bundle arguments = getIntent().getExtras();
        Bundle savedExtras = savedInstanceState;
        // savedExtras is null on a fresh start. The model then reads the department id from the
        // intent extras alone.
        initMVP(arguments, savedExtras);

        Statistics.trackContactOrganizationView();
    }

    private void initMVP(Bundle arguments, Bundle extras) {
        mPresenter = new DepartmentStructurePresenter(this, mViewDependency, arguments, extras);
        mPresenter.create();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // 在这里将UI视图状态存储到Bundle中
        mPresenter.saveState(savedInstanceState);
        // The presenter writes its state into the bundle first, so the entries are present when
        // the superclass saves it.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        KeyboardUtils.hideKeyboard((Context) this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so whether the screen closes is left to the view's
        // handleBackPressed, which can reach finishActivity.
        mPresenter.onBackPressed();
    }
}
