/*
 * Hosts the page opened after a restore. It reads parent_token, token and is_mine from the
 * launching intent, puts a TrashRecoveryVisitFragment for that folder into the container, and
 * shows the title the fragment reports. mIsFirst starts true and turns false on the first title,
 * so the fragment scrolls to the restored item only on its first report.
 */
package com.bytedance.ee.bear.list.trash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.SearchTitleBar;

/**
 * 从回收站恢复的文件访问页面的activity
 */
public class TrashRecoveryVisitActivity extends BaseActivity implements TrashRecoveryVisitFragment.OnSetTitleListener {

    protected String mPath;
    protected SearchTitleBar mTitleBar;
    private String mToken;
    private boolean mIsMine;
    private boolean mIsFirst;

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.list_activity_trash_recovery_visit);
        initView();
    }

    public void initView() {
        mTitleBar = (SearchTitleBar) findViewById(R.id.list_folder_content_titlebar);
        mTitleBar.setDividerVisible(false);
        // This value is overwritten in initFragment with the parent_token extra.
        mPath = getIntent().getStringExtra("node_path");
        initFragment();
    }

    public void initFragment() {
        mIsFirst = true;
        Intent intent = getIntent();
        mPath = intent.getStringExtra("parent_token");
        mToken = intent.getStringExtra("token");
        // Ownership defaults to true when the extra is absent.
        mIsMine = intent.getBooleanExtra("is_mine", true);
        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.list_folder_content_container, TrashRecoveryVisitFragment.instance(mPath, true, mToken, mIsMine))
                .commit();
    }

    @Override
    public void onSetTitle(String title) {
        mTitleBar.setTitle(title);

        mIsFirst = false;

        // For items the user does not own, mPath switches to the personal directory token once a
        // title arrives.
        if (!mIsMine) {
            ListDataService listDataService = getService(ListDataService.class);

            mPath = listDataService.getPersonalDirToken();
        }
    }

    public boolean isFirstOpen() {
        return mIsFirst;
    }

}
