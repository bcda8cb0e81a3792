/*
 * Connects NewContactModel and NewContactView for the friend-request screen. A ModelDelegate on
 * the model turns pushed applications into rows that are added to the view. create loads the first
 * page and shows either the empty state or the list. The ViewDelegate answers paging questions
 * from the model, loads further pages on demand and deletes requests, reporting a failed delete as
 * a message. Each ChatApplication becomes FriendRequestViewData built from its external contact
 * summary and the chatter name service.
 */
package com.ss.android.lark.contacts.new_contact;

import android.support.annotation.NonNull;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.contact.service.ExternalContactSummary;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.ParseUtils;

import java.util.List;

/**
 * {@link INewContactContract}
 */

public class NewContactPresenter extends BasePresenter {

    /**
     * The ModelDelegate is installed right after the base constructor, so it is in place before
     * create starts any load.
     */
    public NewContactPresenter(INewContactContract.IModel model, INewContactContract.IView view) {
        super(model, view);
        ((INewContactContract.IModel) getModel()).setDelegate(new ModelDelegate());
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    @Override
    public void create() {
        super.create();
        // The first page is requested as soon as the presenter is created, so no user action is
        // needed to fill the screen.
        loadFriendRequests();
    }

    /**
     * This first load decides between the empty state and the list. Later pages go through
     * ViewDelegate.onLoadMore instead.
     */
    private void loadFriendRequests() {
        ((INewContactContract.IModel) getModel()).loadFriendRequests(new UIGetDataCallback(new IGetDataCallback<IContactService.GetFriendRequestResult>() {
            @Override
            public void onSuccess(IContactService.GetFriendRequestResult result) {
                // The model updated its cursor before this callback ran, so "0" here means that no
                // application has been loaded at all.
                String cursor = ((INewContactContract.IModel) getModel()).getCursor();
                List<ChatApplication> applications = result.getChatApplications();
                // For example, an empty first page leaves the cursor at "0" and shows the empty
                // state, while a first page with two applications moves the cursor and shows both
                // rows.
                if (cursor.equals("0") && CollectionUtils.isEmpty(applications)) {
                    ((INewContactContract.IView) getView()).showEmpty();
                } else {
                    ((INewContactContract.IView) getView()).showFriendRequests(toFriendRequestViewDataList(result.getChatApplications()));
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // A failed first load is only logged, and the view receives no call.
                Log.e("get friend request failed: " + errorResult.getErrorMsg());
            }
        }));
    }

    /**
     * This method is protected so a subclass can supply another view delegate, since
     * onCreateViewDelegate returns whatever it builds.
     */
    protected INewContactContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    class ModelDelegate implements INewContactContract.IModel.Delegate {

        private ModelDelegate() {}

        /**
         * Pushed applications are passed to addFriendRequests rather than replacing the rows
         * already shown.
         */
        @Override
        public void onChatApplicationsPushed(List<ChatApplication> applications) {
            ((INewContactContract.IView) getView()).addFriendRequests(toFriendRequestViewDataList(applications));
        }
    }

    class ViewDelegate implements INewContactContract.IView.Delegate {

        private ViewDelegate() {}

        @Override
        public boolean hasMore() {
            // Answers straight from the model's flag, which the last loaded page set.
            return ((INewContactContract.IModel) getModel()).hasMore();
        }

        @Override
        public void onLoadMore() {
            ((INewContactContract.IModel) getModel()).loadFriendRequests(new UIGetDataCallback(new IGetDataCallback<IContactService.GetFriendRequestResult>() {
                // finishRefresh is called on both success and error, so the view's refresh state
                // ends either way. Only the newly fetched page is converted and passed on, not the
                // model's accumulated list.
                @Override
                public void onSuccess(IContactService.GetFriendRequestResult result) {
                    ((INewContactContract.IView) getView()).finishRefresh();
                    ((INewContactContract.IView) getView()).showFriendRequests(toFriendRequestViewDataList(result.getChatApplications()));
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((INewContactContract.IView) getView()).finishRefresh();
                    Log.e("get friend request failed: " + errorResult.getErrorMsg());
                }
            }));
        }

        /**
         * request.id is the ChatApplication id set in toFriendRequestViewData, which is the id the
         * model matches when it removes the entry.
         */
        @Override
        public void onDeleteRequest(NewContactView.FriendRequestViewData request) {
            ((INewContactContract.IModel) getModel()).deleteFriendRequest(request.id, new UIGetDataCallback(new IGetDataCallback<Boolean>() {
                // On success the same view data object is handed back to the view.
                @Override
                public void onSuccess(Boolean data) {
                    ((INewContactContract.IView) getView()).showFriendRequest(request);
                }

                // A failed delete leaves the view's rows as they are and shows the
                // Lark_Legacy_DeleteFail message.
                @Override
                public void onError(ErrorResult errorResult) {
                    ((INewContactContract.IView) getView()).showMessage(R.string.Lark_Legacy_DeleteFail);
                }
            }));
        }
    }

    /**
     * 把ChatApplication数据转化成ViewData对象
     */
    private List<NewContactView.FriendRequestViewData> toFriendRequestViewDataList(List<ChatApplication> applications) {
        // Each application goes through toFriendRequestViewData, which returns null for entries
        // without a summary.
        return ParseUtils.convert(applications, this::toFriendRequestViewData);
    }

    private NewContactView.FriendRequestViewData toFriendRequestViewData(@NonNull ChatApplication application) {
        ExternalContactSummary externalContactSummary = application.getExternalContactSummary();
        // Without an external contact summary there is no name or avatar to show, so null is
        // returned for this application.
        if (externalContactSummary == null) {
            return null;
        }
        IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        NewContactView.FriendRequestViewData viewData = new NewContactView.FriendRequestViewData();
        viewData.avatarKey = externalContactSummary.getAvatarKey();
        // The shown name is built by the chatter name service from the user's name and English
        // name.
        viewData.name = chatterNameService.getNameWithAlias(externalContactSummary.getUserName(), externalContactSummary.getUserEnName());
        // id holds the application id used for deletion, while useId comes from the summary.
        viewData.id = application.getId();
        viewData.useId = externalContactSummary.getUseId();
        viewData.tenantName = externalContactSummary.getTenantName();
        viewData.extraMessage = application.getExtraMessage();
        viewData.status = application.getStatus();
        return viewData;
    }
}
