package com.ss.android.lark.chatwindow;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.lark.chatwindow.model.data.NewMessageCountTipData;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;

import java.util.List;

/**
 * Results of loading a chat's messages: the rows from the local store (isAdd: added to the rows
 * shown), the rows after the server answered (with the new-message tip), or the failure.
 */
public interface IFetchDataCallback extends ICallback {
    void onFetchLocalData(List<AbsUIItem> list, boolean isAdd);

    void onFetchNetData(List<AbsUIItem> list, NewMessageCountTipData tipData);

    void onFetchMessagesError(ErrorResult errorResult);
}
