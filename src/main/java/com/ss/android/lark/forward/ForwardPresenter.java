/*
 * Wires together a forward model, view and view delegate chosen by the from-type: type 5 gets the
 * calendar view and delegate, and every other type gets the normal ones, all sharing one
 * forwarder. The constructor builds and registers the model and view and sets a delegate. create
 * must be called afterwards to give the forwarder the model's callback manager and, for types
 * other than 5, to load the recent list into the view. It also reacts to a finished group creation
 * by forwarding to the new chat and reporting its member count on a pooled thread.
 */
package com.ss.android.lark.forward;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetContinualDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.constract.IForwardModelContract;
import com.ss.android.lark.forward.constract.IForwardViewContract;
import com.ss.android.lark.forward.forwarder.IForwarder;
import com.ss.android.lark.forward.model.BaseForwardModel;
import com.ss.android.lark.forward.model.NormalForwardModel;
import com.ss.android.lark.forward.view.BaseForwardView;
import com.ss.android.lark.forward.view.CalendarForwardView;
import com.ss.android.lark.forward.view.NormalForwardView;
import com.ss.android.lark.forward.view.delegate.CalendarForwardViewDelegate;
import com.ss.android.lark.forward.view.delegate.NormalForwardViewDelegate;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.forward.ForwardHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.thread.CoreThreadPool;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 转发弹窗交互
 */
public class ForwardPresenter extends BasePresenter {

    public static String KEY_FROM_TYPE = "key_from_type";
    IForwardModelContract.IBaseModel model;
    IForwardViewContract.IBaseView view;
    private IForwarder forwarder;
    private int fromType;

    /**
     * Both branches give the model the forwarder's chat id as its scene id.
     */
    public ForwardPresenter(Activity activity, int fromType, IForwarder forwarder, boolean needFilterUncommonTenant, boolean showCreateNewChat, BaseForwardView.ViewDependency viewDependency) {
        this.fromType = fromType;
        this.forwarder = forwarder;
        // 日历转发
        if (this.fromType == 5) {
            model = new BaseForwardModel(needFilterUncommonTenant, showCreateNewChat);
            model.setSceneId(this.forwarder.getChatId());
            view = new CalendarForwardView(activity, viewDependency, this.forwarder);
        } else {
            model = new NormalForwardModel(needFilterUncommonTenant, showCreateNewChat);
            model.setSceneId(this.forwarder.getChatId());
            view = new NormalForwardView(activity, viewDependency, this.forwarder);
        }
        // The model and view fields must be set before createViewDelegate runs, because it casts
        // them.
        setModel(model);
        setView(view);
        view.setDelegate(createViewDelegate());
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Returns a fresh delegate on each call, not the one set on the view in the constructor.
        return createViewDelegate();
    }

    /**
     * 按转发类型创建视图的 Delegate
     */
    protected IForwardViewContract.IBaseView.Delegate createViewDelegate() {
        //noinspection unchecked
        if (fromType == 5) {
            // These casts rely on the constructor's pairing: type 5 always has a
            // CalendarForwardView, and any other type has a NormalForwardView with a
            // NormalForwardModel.
            return new CalendarForwardViewDelegate((CalendarForwardView) view, model);
        } else {
            return new NormalForwardViewDelegate((NormalForwardView) view, (NormalForwardModel) model);
        }
    }

    @Override
    public void create() {
        super.create();
        // Shares the model's callback manager with the forwarder; this needs the model that the
        // constructor built.
        forwarder.setCallbackManager(model.getCallbackManager());
        // Type 5 loads no recent list here.
        if (fromType != 5) {
            loadNormalData();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ForwardPickActivity.REQUEST_CREATE_GROUP) {//创建群聊
            // Only a successful group creation is handled; cancellations and other request codes
            // are ignored.
            if (resultCode == Activity.RESULT_OK) {
                final String chatId = data.getStringExtra("result_chat_id");
                CommonPickBean pickBean = ((IForwardModelContract.IBaseModel) getModel()).getPickBean(chatId);
                // If the model has no pick bean for the new chat id, nothing is forwarded, but the
                // member count is still reported.
                if (pickBean != null) {
                    forwarder.forwardToPickedTargets(Collections.singletonList(pickBean));
                }
                // The chatter lookup runs on the cached thread pool instead of inside the result
                // callback; the report sends the number of entries in the returned map.
                CoreThreadPool.getInstance().getCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, ChatChatter> chatters = LarkModuleManager.getModule(IChatModule.class).getChatService().getChatChatters(chatId);
                        //进行数据上报
                        ForwardHitPoint.INSTANCE.reportCreateGroup(chatters.size());
                    }
                });
            }
        }
    }

    private void loadNormalData() {
        // These casts hold because loadNormalData is called only for types other than 5, whose
        // model and view are the normal variants.
        IForwardModelContract.INormalForwardModel normalModel = (IForwardModelContract.INormalForwardModel) model;
        IForwardViewContract.INormalForwardView normalView = (IForwardViewContract.INormalForwardView) view;

        normalModel.loadForwardList(new UIGetContinualDataCallback<>(new IGetDataCallback<List<ForwardBean>>() {
            @Override
            public void onSuccess(List<ForwardBean> result) {
                normalView.showRecentList(result);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // A load failure is only logged, so the view's recent list is never shown.
                Log.e("load data failed: " + errorResult.getErrorMsg());
            }
        }));
    }
}
