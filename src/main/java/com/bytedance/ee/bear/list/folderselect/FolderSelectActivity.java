/*
 * Screen for picking a destination folder to move a document into or add it to. It reads the
 * operation and the source document from the launching intent and picks the matching
 * FolderSelectStrategy for the button text, messages and endpoint. It also hosts a
 * FolderSelectFragment for browsing. Tapping the button sends the request through
 * FolderSelectActivityPresenter. On success it returns result code 1001, and a 1001 coming back
 * from a child activity is passed up the same way, so the whole chain closes.
 */
package com.bytedance.ee.bear.list.folderselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestCallback;
import com.bytedance.ee.bear.widget.dialog.LoadingDialog;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ScreenUtil;
import com.hitomi.cslibrary.CrazyShadow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderSelectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FolderSelectActivity";

    /**
     * These source fields are static, so they outlive this activity and are shared by every
     * instance. initView overwrites each one only when its extra is present, so values from an
     * earlier launch remain for any extra a later intent leaves out.
     */
    private static String sOperateType = "folder_select_move";
    private static String sSrcToken;
    private static String sSrcType;
    private static String sSrcParentToken;
    /**
     * The default folder type is the string "4", and it is passed to the fragment unless the
     * intent supplies folder_type.
     */
    private static String sFolderType = String.valueOf(4);
    private FolderSelectStrategy mFolderSelectStrategy;
    private FolderSelectActivityPresenter mPresenter;
    private TextView mCopyorMove;
    private String mDestToken;

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.list_folder_select);
        mPresenter = new FolderSelectActivityPresenter(this);
        mPresenter.start();
        initView();
    }

    public void initView() {
        mCopyorMove = findViewById(R.id.list_folder_select_copy_or_move);
        mCopyorMove.setOnClickListener(this);
        // 给按钮添加阴影
        new CrazyShadow.Builder()
                .a(this)
                .a(2)
                .a(new int[]{getResources().getColor(R.color.mainTabShadowColor1),
                        getResources().getColor(R.color.mainTabShadowColor2),
                        getResources().getColor(R.color.mainTabShadowColor3)})
                .a((float) ScreenUtil.dp2px(this, 10))
                .a("wrapper")
                .a(mCopyorMove);

        Intent intent = getIntent();
        if (intent.getStringExtra("operate_type") != null)
            sOperateType = intent.getStringExtra("operate_type");
        if (intent.getStringExtra("folder_type") != null)
            sFolderType = intent.getStringExtra("folder_type");
        if (intent.getStringExtra("src_token") != null)
            sSrcToken = intent.getStringExtra("src_token");
        if (intent.getStringExtra("src_obj_type") != null)
            sSrcType = intent.getStringExtra("src_obj_type");
        if (intent.getStringExtra("src_parent_token") != null)
            sSrcParentToken = intent.getStringExtra("src_parent_token");

        // Unlike the static fields, the destination token is read on every launch and is null when
        // the extra is absent.
        mDestToken = intent.getStringExtra("dest_token");
        String url = intent.getStringExtra("folder_url");
        String title = intent.getStringExtra("dest_name");

        Log.d(TAG, "initView     mOperateType: " + sOperateType + "  mSrcToken: " + sSrcToken + "  mSrcParentToken: " + sSrcParentToken
                + "  mDestToken: " + mDestToken + "  url: " + url + "  name: " + title + " type = " + sFolderType);
        // create returns null for any operate type other than folder_select_add or
        // folder_select_move.
        mFolderSelectStrategy = FolderSelectFactory.create(sOperateType);
        mCopyorMove.setText(mFolderSelectStrategy.getTitle(this));
        // The button stays disabled when the chosen folder is the source's current parent or when
        // either token is empty. For example, src_parent_token "a" with dest_token "a" leaves it
        // dimmed at alpha 0.3.
        if (TextUtils.equals(sSrcParentToken, mDestToken) || TextUtils.isEmpty(sSrcToken) || TextUtils.isEmpty(mDestToken)) {
            mCopyorMove.setEnabled(false);
            mCopyorMove.setAlpha(0.3f);
        } else {
            mCopyorMove.setEnabled(true);
            mCopyorMove.setAlpha(1f);
        }

        // Replace, rather than add, keeps a single fragment in the container even if initView runs
        // again.
        FolderSelectFragment folderSelectFragment = FolderSelectFragment.instance(title, mDestToken, url, sSrcToken, sFolderType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.list_folder_select_container, folderSelectFragment);
        transaction.commit();
    }

    private void notifyMoveSuccess(List<String> folderTokens, String targetToken) {
        ListDataService service = getService(ListDataService.class);
        service.notifyListMoveChange(folderTokens, targetToken);
    }

    private void notifyMoveFailed() {

    }

    @Override
    public void onClick(View v) {
        boolean networkConnected;
        // The network is checked before the dialog appears, so an offline tap only shows the
        // strategy's failure message.
        if (v.getId() == R.id.list_folder_select_copy_or_move) {
            networkConnected = getService(ConnectionService.class).getNetworkState().isConnected();
            if (!networkConnected) {
                Toast.showFailure(this, mFolderSelectStrategy.getFailureMessage(this), 1);
                return;
            }
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.showLoading();

            final List<String> tokens = new ArrayList<>();
            tokens.add(sSrcToken);
            HashMap<String, String> params = new HashMap<>();
            boolean isSingleToken;
            // Add mode sends the source type and token under src_obj_* keys and expects a single
            // token in the reply. Move sends src_token and expects lists of succeeded and failed
            // tokens.
            if (TextUtils.equals(sOperateType, "folder_select_add")) {
                isSingleToken = true;
                params.put("src_obj_type", sSrcType);
                params.put("src_obj_token", sSrcToken);
            } else {
                isSingleToken = false;
                params.put("src_token", sSrcToken);
            }
            params.put("dest_token", mDestToken);
            mPresenter.copyOrMove(params, mFolderSelectStrategy.getUrl(), new RequestCallback() {
                @Override
                public void onSuccess() {
                    loadingDialog.hideLoading();
                    Toast.showSuccess(FolderSelectActivity.this, mFolderSelectStrategy.getSuccessMessage(FolderSelectActivity.this), 1);
                    Intent intent = new Intent();
                    // Result 1001 tells the caller the operation finished, and onActivityResult
                    // forwards the same code from nested pickers.
                    FolderSelectActivity.this.setResult(1001, intent);
                    // Only moves are announced to ListDataService, with the moved token and the
                    // destination; adds are not announced.
                    if (TextUtils.equals(sOperateType, "folder_select_move"))
                        notifyMoveSuccess(tokens, mDestToken);
                    finish();
                }

                @Override
                public void onError() {
                    loadingDialog.hideLoading();
                    Toast.showFailure(FolderSelectActivity.this, mFolderSelectStrategy.getFailureMessage(FolderSelectActivity.this), 1);
                    notifyMoveFailed();
                }
            }, isSingleToken);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code from a child leaves this screen open.
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }
}
