package com.bytedance.ee.bitable.business.execption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;

/**
 * Shown by ExceptionManager for the notices of types 5 to 15: what was open went away or cannot
 * be shown (a page error, the table, view, record or field deleted by others, a kind the app does
 * not support). Its button opens the base again; back closes the page.
 */
public class NotifyDialogDialogFragment extends BaseExceptionDialogFragment {
    private TextView mTvNotifyContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.bitable_notify_dialog, container);
        mTvNotifyContent = mRootView.findViewById(R.id.tv_notify_content);
        mTvNotifyContent.setText(getResources().getString(contentOf(mSynergyAbnormalType)));
        mRootView.findViewById(R.id.btn_notify_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReloadFileEvent();
            }
        });
        return mRootView;
    }

    static int contentOf(int type) {
        switch (type) {
            case 6:
                return R.string.Bitable_BTModule_TableDeletedTip;
            case 7:
                return R.string.Bitable_BTModule_ViewDeletedTip;
            case 12:
                return R.string.Bitable_BTModule_ContentDeletedTip;
            case 13:
                return R.string.Bitable_BTModule_NonsupportTip;
            default:
                return R.string.Bitable_BTModule_PageErrorTip;
        }
    }
}
