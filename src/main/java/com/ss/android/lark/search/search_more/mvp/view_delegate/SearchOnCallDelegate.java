/*
 * Opens the chat behind an on-call entry. It asks the model to resolve the on-call id to a chat id
 * and, when a non-empty id comes back, tells the view to open it through onSearch. An empty chat
 * id and a failed request both log an error and show the same on-call failure toast, so the user
 * sees one message for either case. It reports no hit point and sends no feedback.
 */
package com.ss.android.lark.search.search_more.mvp.view_delegate;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.utils.UIHelper;

/**
 * 搜索OnCall群聊代理
 */
public class SearchOnCallDelegate extends BaseSearchDelegate implements ISearchViewContract.ISearchOnCallDelegate {
    private ISearchViewContract.ISearchOnCallView onCallView;
    private ISearchModelContract.ISearchOnCallModel onCallModel;

    public SearchOnCallDelegate(ISearchViewContract.ISearchOnCallView onCallView, ISearchModelContract.ISearchOnCallModel onCallModel) {
        super(onCallView, onCallModel);
        this.onCallView = onCallView;
        this.onCallModel = onCallModel;
    }

    /**
     * 搜索OnCall群聊
     *
     * @param id oncall id (获取oncall信息用)
     */
    public void doSearch(String id) {
        // The id passed in is an on-call id, not a chat id. Only the resolved chat id is passed on
        // to the view.
        onCallModel.getOnCallChatId(id, new UIGetDataCallback<>(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String chatId) {
                // chat id 为空时视为失败，无法跳转会话
                if (!TextUtils.isEmpty(chatId)) {
                    onCallView.onSearch(chatId);
                } else {
                    Log.e("get oncall chat id failed: chat id is empty");
                    onCallView.showToast(UIHelper.getString(R.string.Lark_Legacy_Oncallsfail));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get oncall chat id failed: " + errorResult.getErrorMsg());
                onCallView.showToast(UIHelper.getString(R.string.Lark_Legacy_Oncallsfail));
            }
        }));
    }
}
