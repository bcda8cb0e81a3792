/*
 * Wires the share profile view and model. The constructor creates both and gives the view a
 * delegate, and loadGroupProfile passes the bundle to the model and fills the view on success. The
 * delegate's owner click opens the cached owner's profile. Errors from the model are ignored, so a
 * failed load leaves the view empty.
 */
package com.ss.android.lark.share_group;

import android.os.Bundle;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class ShareGroupProfilePresenter extends BasePresenter {
    ShareGroupProfileView.ViewDependency viewDependency;

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return this.createViewDelegate();
    }

    protected IShareGroupProfileContract.IView.Delegate createViewDelegate() {
        return new ShareGroupProfilePresenter.ViewDelegate();
    }

    public ShareGroupProfilePresenter(ShareGroupProfileActivity activity, ShareGroupProfileView.ViewDependency viewDependency) {
        ShareGroupProfileView view = new ShareGroupProfileView(activity, viewDependency);
        ShareGroupProfileModel model = new ShareGroupProfileModel();
        this.viewDependency = viewDependency;
        this.setModel(model);
        this.setView(view);
        view.setViewDelegate(this.createViewDelegate());
    }

    public void loadGroupProfile(Bundle bundle) {
        ((IShareGroupProfileContract.IModel)this.getModel()).loadGroupProfile(bundle, new IGetDataCallback<GroupProfileData>() {
            @Override
            public void onSuccess(GroupProfileData groupProfileData) {
                // Reads the model's cached data instead of the argument; both are the same object
                // when the model succeeds.
                GroupProfileData data = ((IShareGroupProfileContract.IModel)ShareGroupProfilePresenter.this.getModel()).getGroupProfileData();
                if (data == null) {
                    return;
                }

                Chatter chatOwner = data.getChatOwner();
                Chat chat = data.getChat();
                // Owner and profile are shown independently, so a missing chat still shows the
                // owner.
                if (chatOwner != null) {
                    ((IShareGroupProfileContract.IView)ShareGroupProfilePresenter.this.getView()).showChatOwner(chatOwner);
                }

                if (chat != null) {
                    ((IShareGroupProfileContract.IView)ShareGroupProfilePresenter.this.getView()).showGroupProfile(data);
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }

    public class ViewDelegate implements IShareGroupProfileContract.IView.Delegate {
        @Override
        public void onChatOwnerClick() {
            GroupProfileData data = (GroupProfileData)((IShareGroupProfileContract.IModel)ShareGroupProfilePresenter.this.getModel()).getGroupProfileData();
            if (data != null && data.getChatOwner() != null) {
                ShareGroupProfilePresenter.this.viewDependency.openChatterProfile(data.getChatOwner());
            }

        }
    }
}
