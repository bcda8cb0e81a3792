/*
 * Shows a group chat's QR code. onCreate inflates the layout, wires a model, a view and a
 * presenter, calls create, then hands the intent extras to initData. The view reaches the activity
 * through mViewDependency to bind widgets, save an image file and open the forward picker. The
 * presenter asks for storage permission through mPresenterDependency and gets the answer as
 * onGranted or onDenied.
 */
package com.ss.android.lark.chatsetting.group.info.qrcode;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.share.entity.ShareData;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.AppPermission;

/**
 * 群聊二维码页
 */
@Route("/chat/group/qrcode")
public class GroupQRCodeActivity extends BaseFragmentActivity {

    private GroupQRCodePresenter mPresenter;
    private GroupQRCodeView.ViewDependency mViewDependency = new GroupQRCodeView.ViewDependency() {
        @Override
        public void bindView(GroupQRCodeView groupQRCodeView) {
            ButterKnife.bind(groupQRCodeView, GroupQRCodeActivity.this);
        }

        @Override
        public void saveImage(String filePath) {
            FileUtils.saveImage(GroupQRCodeActivity.this, filePath);
        }

        @Override
        public void forwardShare(ShareData shareData) {
            // Opens the forward picker with the share data and from-type 4, using the application
            // context from CommonConstants rather than this activity.
            EasyRouter.build("/chat/forward/select")
                    .withParam("serializable_outside_share", shareData)
                    .withParam(ForwardPickActivity.KEY_FROM_TYPE, 4)
                    .open(CommonConstants.getAppContext());
        }
    };

    private GroupQRCodePresenter.PresenterDependency mPresenterDependency = new GroupQRCodePresenter.PresenterDependency() {
        @Override
        public void checkStoragePermission(IGetPermissionCallback callback) {
            AppPermission.checkStoragePermission(GroupQRCodeActivity.this, granted -> {
                // With a null callback the permission answer is dropped and nothing is reported.
                if (callback == null) {
                    return;
                }
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qrcode);
        initMVP();
    }

    private void initMVP() {
        GroupQRCodeModel groupQRCodeModel = new GroupQRCodeModel();
        GroupQRCodeView groupQRCodeView = new GroupQRCodeView(mViewDependency);
        // The view and model are built first, and create runs before initData, so the presenter is
        // set up before it receives any data.
        mPresenter = new GroupQRCodePresenter(groupQRCodeModel, groupQRCodeView, mPresenterDependency);
        mPresenter.create();

        // getExtras returns null when the intent carries no extras, and that null is passed to
        // initData as is.
        Bundle bundle = getIntent().getExtras();
        mPresenter.initData(bundle);
    }

    @Override
    protected void onDestroy() {
        // Unlike the edit screen, the base onDestroy runs first and the presenter is destroyed
        // afterwards.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
