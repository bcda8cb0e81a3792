/*
 * Picks and wires the view, model and view delegate of the selection screen from the mode number
 * in SelectMemberInitData. Modes 1 and 2 use the member-manager classes, 5 the change-owner
 * classes and 3 the ding-chat classes; any other mode leaves view and model unset and nothing is
 * registered. The constructor creates view and model first, registers them with BasePresenter,
 * then builds the delegate from the same switch so that its casts match. create() starts the
 * model's loadData; results are posted through UICallbackExecutor, where the view gets the
 * SelectBean list and then the model's chatters.
 */
package com.ss.android.lark.groupchat.selectmember;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberModelContract;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.groupchat.selectmember.model.ChangeOwnerSelectModel;
import com.ss.android.lark.groupchat.selectmember.model.DingChatSelectModel;
import com.ss.android.lark.groupchat.selectmember.model.MemberManagerSelectModel;
import com.ss.android.lark.groupchat.selectmember.view.BaseSelectMemberView;
import com.ss.android.lark.groupchat.selectmember.view.ChangeOwnerSelectView;
import com.ss.android.lark.groupchat.selectmember.view.DingChatSelectView;
import com.ss.android.lark.groupchat.selectmember.view.MemberManagerSelectView;
import com.ss.android.lark.groupchat.selectmember.view.delegate.ChangeOwnerViewDelegate;
import com.ss.android.lark.groupchat.selectmember.view.delegate.DingChatViewDelegate;
import com.ss.android.lark.groupchat.selectmember.view.delegate.MemberMangerViewDelegate;
import com.ss.android.lark.log.Log;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberPresenter extends BasePresenter {

    /**
     * Cancelled in destroy before the base presenter tears down.
     */
    private CallbackManager callbackManager = new CallbackManager();

    /**
     * Package-private so the inner MemberManagerSelectModelDelegate can reach the view and the
     * mode.
     */
    ISelectMemberViewContract.IBaseView view;
    ISelectMemberModelContract.IBaseModel model;
    int type;

    /**
     * Returns a new delegate from createDelegate each time, which is null for an unknown mode.
     */
    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDelegate();
    }

    public SelectMemberPresenter(SelectMemberActivity activity, SelectMemberInitData selectMemberInitData, BaseSelectMemberView.ViewDependency viewDependency) {
        Chat chat = selectMemberInitData.getChat();
        type = selectMemberInitData.getType();
        switch (type) {
            case 1:
            case 2:
                // Modes 1 and 2 share the classes; setMode passes the number on so the view can
                // tell them apart.
                view = new MemberManagerSelectView(activity, chat, viewDependency);
                model = new MemberManagerSelectModel(selectMemberInitData);
                ((MemberManagerSelectModel) model).setDelegate(new MemberManagerSelectModelDelegate());
                ((MemberManagerSelectView) view).setMode(type);
                break;
            case 5:
                view = new ChangeOwnerSelectView(activity, chat, viewDependency);
                model = new ChangeOwnerSelectModel(selectMemberInitData);
                break;
            case 3:
                view = new DingChatSelectView(activity, chat, viewDependency);
                model = new DingChatSelectModel(selectMemberInitData);
                break;
            default:
                break;
        }

        // An unknown mode leaves view or model null, and the constructor returns without
        // registering either.
        if (view == null || model == null) {
            return;
        }
        setModel(model);
        setView(view);
        // Created only after view and model are assigned, because each delegate's constructor
        // takes them.
        ISelectMemberViewContract.IBaseView.Delegate delegate = createDelegate();
        if (delegate != null) {
            view.setViewDelegate(delegate);
        }
    }

    /**
     * The casts depend on view and model having been built by the constructor's switch for the
     * same type; with a matching type they always succeed.
     */
    protected ISelectMemberViewContract.IBaseView.Delegate createDelegate() {
        ISelectMemberViewContract.IBaseView.Delegate delegate;
        switch (type) {
            case 1:
            case 2:
                delegate = new MemberMangerViewDelegate((MemberManagerSelectView) view, (MemberManagerSelectModel) model, type);
                break;
            case 5:
                delegate = new ChangeOwnerViewDelegate((ChangeOwnerSelectView) view, model);
                break;
            case 3:
                delegate = new DingChatViewDelegate((DingChatSelectView) view, (DingChatSelectModel) model);
                break;
            default:
                delegate = null;
                break;
        }
        return delegate;
    }

    @Override
    public void create() {
        super.create();
        // Data loading starts only after the base presenter's create has run.
        loadSelectBeans();
    }

    private void loadSelectBeans() {
        ((ISelectMemberModelContract.IBaseModel) getModel()).loadData(new IGetDataCallback<List<SelectBean>>() {
            @Override
            public void onSuccess(final List<SelectBean> data) {
                // The view is updated only inside the posted Runnable, never directly in the
                // callback.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ISelectMemberViewContract.IBaseView) getView()).showMembers(data);
                        // The model's chatter map values are copied into a list; their order
                        // follows the map's iteration order.
                        List<Chatter> chatters = new ArrayList<>(model.getChatterMap().values());
                        ((ISelectMemberViewContract.IBaseView) getView()).showChatters(chatters);
                    }
                });
            }

            @Override
            public void onError(final ErrorResult errorResult) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The same error message is both logged and shown as a toast.
                        Log.e(errorResult.getErrorMsg());
                        ((ISelectMemberViewContract.IBaseView) getView()).showToast(errorResult.getErrorMsg());
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        callbackManager.cancel();
        callbackManager = null;
        super.destroy();
    }

    class MemberManagerSelectModelDelegate implements ISelectMemberModelContract.IMemberManagerSelectModel.Delegate {

        @Override
        public void onChatterPushed(Chatter chatter) {
            // Pushes are applied only in modes 1 and 2, where the view is known to be a
            // MemberManagerSelectView.
            if (type == 1 || type == 2) {
                ((MemberManagerSelectView) view).updateChatterName(chatter);
            }
        }
    }
}
