/*
 * Full-screen dialog shown when a document cannot be opened, choosing its picture and text from
 * the error code passed in the arguments. onCreateView inflates the layout, then initView wires
 * the close button to the controller and initData fills the title and either the deleted or the
 * generic failure content.
 */
package com.bytedance.ee.bitable.business.execption;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.DebugConfigConstants;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.bitable.R;

public class OpenFailDialogFragment extends BaseExceptionDialogFragment {
    private TextView mTvOpenFailDetail;
    private CommonTitleBar mCommonTitleBar;
    private ImageView mIvOpenFail;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_open_fail, container);
        initView();
        // When the debug flag is set the dialog dismisses itself once its view is built, as the
        // no-permission dialog does.
        if (DebugConfigConstants.debugEnabled) {
            this.dismiss();
        }
        return mRootView;
    }

    private void initView() {
        mCommonTitleBar = (CommonTitleBar) mRootView.findViewById(R.id.common_title_bar);
        // 添加关闭按钮点击
        mCommonTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCloseDialogFragmentEvent();
            }
        });
        mTvOpenFailDetail = (TextView) mRootView.findViewById(R.id.tv_open_fail);
        mIvOpenFail = (ImageView) mRootView.findViewById(R.id.iv_open_fail);
        initData();
    }

    private void initData () {
        mCommonTitleBar.setTitle(getResources().getString(R.string.Bitable_BTModule_DefaultTitle));
        Drawable tvGlobalDrawable;
        String tvOpenFailDetail;
        // "B1002" 表示文件已被删除
        if("B1002".equals(mErrorCode)) {
            tvGlobalDrawable =  getResources().getDrawable(R.drawable.bitable_deleted);
            tvOpenFailDetail = getResources().getString(R.string.Bitable_BTModule_BaseDeleted);
        } else {
            tvGlobalDrawable =  getResources().getDrawable(R.drawable.bitable_open_fail);
            tvOpenFailDetail = getResources().getString(R.string.Bitable_BTModule_OpenFileFail);
        }
        mIvOpenFail.setImageDrawable(tvGlobalDrawable);
        mTvOpenFailDetail.setText(tvOpenFailDetail);
    }
}
