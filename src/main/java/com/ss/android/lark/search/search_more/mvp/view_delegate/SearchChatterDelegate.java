/*
 * Handles a click on a contact search result by fetching the chatter by id and, once it arrives,
 * recording the click as feedback and routing by kind. People open through onChatterSelected with
 * the "single" hit point. Bots open through onSearch with their id and the "single_bot" hit point.
 * Unlike the chat delegate, nothing is reported or opened until the fetch succeeds, and a failure
 * logs and shows a profile-launch error toast.
 */
package com.ss.android.lark.search.search_more.mvp.view_delegate;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.search.service.entity.SearchHistory;
import com.ss.android.lark.utils.UIHelper;

/**
 * 搜索联系人代理
 */
public class SearchChatterDelegate extends BaseSearchDelegate implements ISearchViewContract.ISearchChatterDelegate {
    private ISearchModelContract.ISearchChatterModel chatterModel;
    private ISearchViewContract.ISearchChatterView chatterView;

    public SearchChatterDelegate(ISearchViewContract.ISearchChatterView chatterView, ISearchModelContract.ISearchChatterModel chatterModel) {
        super(chatterView, chatterModel);
        this.chatterView = chatterView;
        this.chatterModel = chatterModel;
    }

    /**
     * 搜索联系人
     *
     * @param id     联系人id
     * @param offset 搜索结果的偏移量
     */
    public void searchChatter(String id, int offset) {
        loadChatter(id, offset);
    }

    /**
     * 加载联系人信息
     *
     * @param id     chatter id
     * @param offset 搜索结果的偏移量，用于记录点击历史
     */
    private void loadChatter(String id, final int offset) {
        chatterModel.getChatterById(id, new UIGetDataCallback<>(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                // History is sent before routing, for bots and people alike. A chatter history
                // gives feedback type 1 with the chatter id.
                recordHistory(chatter, offset);
                if (!chatter.isBot()) {
                    reportHitPoint("single");
                    chatterView.onChatterSelected(chatter);
                } else {
                    reportHitPoint("single_bot");
                    chatterView.onSearch(chatter.getId());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("get chatter by id failed: " + errorResult.getErrorMsg());
                chatterView.showToast(UIHelper.getString(R.string.Lark_Legacy_LaunchErrorProfilePage));
            }
        }));
    }

    /**
     * 记载点击历史
     *
     * @param chatter 点击联系人
     * @param offset  点击偏移量 (相对于整个搜索结果)
     */
    private void recordHistory(Chatter chatter, int offset) {
        // The query is the model's current one at callback time. An empty query makes the base
        // class drop the feedback.
        String currentQuery = chatterModel.getQuery();
        sendHistoryFeedback(new SearchHistory(chatter, offset, currentQuery));
    }
}
