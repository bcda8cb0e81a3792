/*
 * Base model for the paged history, shared by the received and sent variants, which supply only
 * fetchPage. loadPage starts a fresh listing, and its success callback stores the offset, hasMore
 * and the next cursor. loadMore then requests the following page with the stored offset and
 * cursor. canLoadMore reads hasMore and loading, and callers consult it before calling loadMore.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.mvp;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryResponse;
import com.ss.android.lark.money.impl.redpacket.service.IRedPacketService;
import com.ss.android.lark.money.impl.redpacket.service.RedPacketService;
import com.ss.android.mvp.BaseModel;

public abstract class RedPacketHistoryFragmentBaseModel extends BaseModel implements IRedPacketHistoryFragmentContract.IModel {
    private int offset;
    private String cursor = "";
    private boolean hasMore = true;
    /**
     * True only while a loadMore request is in flight, and cleared in both of its callbacks. It is
     * volatile, so reads on another thread see the latest write.
     */
    private volatile boolean loading = false;
    protected IRedPacketService redPacketService = RedPacketService.getInstance();
    protected IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();

    @Override
    public boolean canLoadMore() {
        // Returns false after a page reported no more items, or while loadMore is running.
        // loadPage never sets loading, so a first-page load does not block this check.
        return hasMore && !loading;
    }

    @Override
    public void loadCurrentChatter(IGetDataCallback<Chatter> callback) {
        chatterService.fetchCurrentChatter(getCallbackManager().wrap(callback));
    }

    @Override
    public void loadPage(final int offset, final IGetDataCallback<RedPacketHistoryResponse> callback) {
        IGetDataCallback<RedPacketHistoryResponse> uiCb = new IGetDataCallback<RedPacketHistoryResponse>() {
            @Override
            public void onSuccess(RedPacketHistoryResponse model) {
                // The offset is stored only on success, so if this load fails, loadMore keeps the
                // previous listing's offset. The presenter passes the selected year as this
                // offset.
                RedPacketHistoryFragmentBaseModel.this.offset = offset;
                hasMore = model.hasMore;
                cursor = model.nextCursor;
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        };
        // A fresh listing always requests with an empty cursor and a page size of 20.
        fetchPage(offset, 20, "", getCallbackManager().wrap(uiCb));
    }

    @Override
    public void loadMore(final IGetDataCallback<RedPacketHistoryResponse> callback) {
        loading = true;
        IGetDataCallback<RedPacketHistoryResponse> uiCb = new IGetDataCallback<RedPacketHistoryResponse>() {
            @Override
            public void onSuccess(RedPacketHistoryResponse model) {
                hasMore = model.hasMore;
                cursor = model.nextCursor;
                if (callback != null) {
                    callback.onSuccess(model);
                }
                // loading is cleared only after the caller's callback has run, so canLoadMore
                // stays false while that callback appends items.
                loading = false;
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
                loading = false;
            }
        };
        fetchPage(offset, 20, cursor, getCallbackManager().wrap(uiCb));
    }

    protected abstract void fetchPage(int offset, int count, String cursor, IGetDataCallback<RedPacketHistoryResponse> callback);

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
