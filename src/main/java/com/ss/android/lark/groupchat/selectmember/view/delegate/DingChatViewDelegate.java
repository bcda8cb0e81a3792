package com.ss.android.lark.groupchat.selectmember.view.delegate;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberModelContract;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.log.Log;

/**
 * Choosing who a message is urged to. A row click shows the member's profile; confirm hands the
 * message and the chosen members to the view.
 */
public class DingChatViewDelegate extends BaseViewDelegate {

    ISelectMemberViewContract.IDingMemberView dingView;
    ISelectMemberModelContract.IDingMemberSelectModel dingModel;

    public DingChatViewDelegate(ISelectMemberViewContract.IDingMemberView view,
                                ISelectMemberModelContract.IDingMemberSelectModel model) {
        super(view, model);
        this.dingView = view;
        this.dingModel = model;
    }

    @Override
    public void onMemberClicked(SelectBean member) {
        showProfile(member);
    }

    /**
     * Confirm: the message and the chosen members go to the view on the UI thread.
     */
    @Override
    public void onViewReady() {
        dingModel.loadDingMembers(new IGetDataCallback<ISelectMemberModelContract.IDingMemberSelectModel.ToDingBean>() {
            @Override
            public void onSuccess(final ISelectMemberModelContract.IDingMemberSelectModel.ToDingBean data) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        dingView.showDingMembers(data.message, data.chatters);
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(errorResult.getErrorMsg());
            }
        });
    }

    /**
     * This mode has no cancel action.
     */
    @Override
    public void onCancel() {
    }
}
