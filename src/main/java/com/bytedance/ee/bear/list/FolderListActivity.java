/*
 * Shows one folder's contents by hosting a FolderListFragment. onDoCreate sets the layout, then
 * copies the node and navigation values from the launching Intent into fields, and only then
 * builds the fragment from those fields. That order matters: initFragment reads the fields that
 * initData fills.
 */
package com.bytedance.ee.bear.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.list.folder.FolderListFragment;

public class FolderListActivity extends BaseActivity {
    private static final String TAG = "FolderListActivity";
    private String mPath;
    private String mName;
    private String mParentSpaceId;
    private String mCurrentModule;
    private String mSubModule;
    private String mSource;
    private String mDepth;

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        // The layout must be set first so the container view exists for the fragment transaction.
        setContentView(R.layout.list_folder_content);
        initData();
        initFragment();
    }

    /**
     * Missing extras leave the fields null, and they are passed on as null. node_depth is read as
     * a String, not a number.
     */
    public void initData() {
        Intent intent = getIntent();
        this.mPath = intent.getStringExtra("node_path");
        this.mName = intent.getStringExtra("node_name");
        this.mParentSpaceId = intent.getStringExtra("parent_space_id");
        this.mCurrentModule = intent.getStringExtra("current_module");
        this.mSubModule = intent.getStringExtra("sub_module");
        this.mSource = intent.getStringExtra("source");
        this.mDepth = intent.getStringExtra("node_depth");
    }

    public void initFragment() {
        // The fourth argument is always true for this activity.
        FolderListFragment folderListFragment = FolderListFragment.newInstance(this.mName, this.mPath, this.mParentSpaceId, true, this.mCurrentModule, this.mSubModule, this.mSource, this.mDepth);
        // replace removes any fragment already in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.list_folder_content_container, folderListFragment).commit();
    }
}
