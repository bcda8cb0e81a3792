package com.ss.android.lark.share.systemshare;

import android.Manifest;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.permission.rxPermission.RxPermissions;
import com.ss.android.lark.share.entity.ShareData;

import io.reactivex.functions.Consumer;

/**
 * Lark外部分享页
 */
@Route("/share/content")
public class ShareContentActivity extends BaseFragmentActivity {
    private static final String[] PERMISSION_EXTERNAL_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private RxPermissions rxPermissions;
    private ShareContentPresenter mPresenter;
    private ShareData mShareData;

    private ShareContentPresenter.Dependency dependency = new ShareContentPresenter.Dependency() {

        @Override
        public void requestStoragePermission(final IGetPermissionCallback callback) {
            rxPermissions.request(PERMISSION_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (callback != null) {
                        if (aBoolean) {
                            callback.onGranted();
                        } else {
                            callback.onDenied();
                        }
                    }
                }
            });
        }

        @Override
        public void forwardShareData(ShareData shareData) {
            EasyRouter.build("/chat/forward/select").withSerializable("serializable_outside_share", shareData)
                    .withInt(ForwardPickActivity.KEY_FROM_TYPE, 4).open(ShareContentActivity.this);
        }
    };

    private ShareContentView.ViewDependency viewDependency = new ShareContentView.ViewDependency() {
        @Override
        public void bindViews(ShareContentView shareContentView) {
            ButterKnife.bind(shareContentView, ShareContentActivity.this);
        }

        @Override
        public void onClose() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_content);
        rxPermissions = new RxPermissions(this);
        initData();
        initMVP();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mShareData = (ShareData) bundle.getSerializable("key_outside_share");
    }

    private void initMVP() {
        IShareContentContract.IModel model = new ShareContentModel(mShareData);
        IShareContentContract.IView view = new ShareContentView(viewDependency);
        mPresenter = new ShareContentPresenter(model, view, dependency);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
