/*
 * Hosts the create-group screen. It reads launch flags from the Intent into InitData, builds the
 * presenter, and gives the view ButterKnife binding and the support FragmentManager. Back presses
 * and close-button visibility requests go through the presenter to the current page, and the
 * presenter is destroyed along with the activity.
 */
package com.ss.android.lark.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.util.KeyboardUtils;

@Route("/group/structure/create")
public class GroupCreateActivity extends BaseFragmentActivity {
    public static String KEY_CREATE_GROUP_IS_SHOW_MINE_GROUP_ITEM = "key_is_show_mine_group_item";
    public static String KEY_CREATE_GROUP_IS_OPEN_CHAT = "key_is_open_chat";
    // 是否显示 部门Tab，默认情况下不显示
    public static String KEY_CREATE_GROUP_IS_SHOW_DEPARTMENT_TAB = "key_is_show_department_tab";

    public static final String EXTRA_SELECTED_MEMBER = "selectedMember";

    public static final int REQUEST_CODE = 10000;

    private CreateGroupPresenter mPresenter;

    private CreateGroupView.ViewDependency mViewDependency = new CreateGroupView.ViewDependency() {
        @Override
        public void bindView(ICreateGroupContract.IView view) {
            // ButterKnife binds the view object's annotated fields against this activity's content
            // view, so setContentView must come first.
            ButterKnife.bind(view, GroupCreateActivity.this);
        }

        @Override
        public FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMvp, because create() binds views from it.
        setContentView(R.layout.activity_create_group);
        initMvp();
    }

    private void initMvp() {
        mPresenter = new CreateGroupPresenter(this, mViewDependency, getInitData());
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    private InitData getInitData() {
        InitData initData = new InitData();
        Intent intent = getIntent();
        // Defaults when an extra is absent: department tab off, mine-group item on, open chat on.
        initData.showDepartmentTab = intent.getBooleanExtra(KEY_CREATE_GROUP_IS_SHOW_DEPARTMENT_TAB, false);
        initData.showMineGroupItem = intent.getBooleanExtra(KEY_CREATE_GROUP_IS_SHOW_MINE_GROUP_ITEM, true);
        initData.isOpenChat = intent.getBooleanExtra(KEY_CREATE_GROUP_IS_OPEN_CHAT, true);

        return initData;
    }

    /**
     * 设置标题的关闭按钮可见性
     *
     * @param visibility 可见属性(VISIBLE/GONE)
     */
    public void setTitleCloseButtonVisibility(int visibility) {
        // Calls made before the presenter exists are dropped.
        if (mPresenter != null) {
            mPresenter.setCloseButtonVisibility(visibility);
        }
    }

    /**
     * 当用户点击返回按钮时，通知CreateGroupView
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the current page's fragment decides what back
        // does, and nothing happens if that page is not a BaseGroupFragment.
        mPresenter.handleBackPressed();
    }

    /**
     * 在onPause事件中隐藏键盘
     */
    @Override
    protected void onPause() {
        KeyboardUtils.hideKeyboard((Context) this);
        super.onPause();
    }
}
