/*
 * Handles the change-owner screen on top of the shared delegate logic. Tapping a member fetches
 * that chatter from the model and, when the fetch returns one, posts it to the view as the
 * proposed new owner on the UI executor. A failed fetch shows nothing. The view-ready and cancel
 * actions do nothing on this screen. The same view object is kept twice, once as the narrower
 * change-owner type, so showOwnerCandidate can be called.
 */
package com.ss.android.lark.groupchat.selectmember.view.delegate;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberModelContract;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;

public class ChangeOwnerViewDelegate extends BaseViewDelegate {

    /**
     * The same object as the base class's view, kept with the narrower type.
     */
    ISelectMemberViewContract.IChangeOwnerView ownerView;

    public ChangeOwnerViewDelegate(ISelectMemberViewContract.IChangeOwnerView view, ISelectMemberModelContract.IBaseModel model) {
        super(view, model);
        this.ownerView = view;
    }

    @Override
    public void onMemberClicked(SelectBean member) {

        // The chatter is looked up by id within the member's chat; a null result or an error
        // leaves the view unchanged.
        model.getChatter(member.getChatterId(), member.getChatterInfo().getChatId(), new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(final Chatter chatter) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != chatter) {
                            ownerView.showOwnerCandidate(chatter);
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }


    /**
     * Nothing happens on view-ready for this screen.
     */
    @Override
    public void onViewReady() {

    }

    /**
     * Nothing happens on cancel for this screen.
     */
    @Override
    public void onCancel() {

    }

}
