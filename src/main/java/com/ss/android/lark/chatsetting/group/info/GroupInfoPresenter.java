/*
 * Wires the group info screen together. The constructor builds the view and model and gives the
 * view a delegate. That delegate turns taps into permission checks, analytics hits and navigation.
 * The model gets a delegate that forwards chat changes to the view. create() runs the base create
 * and then pushes the model's chat, edit permission and user id into the view. handleIntent
 * applies the name and description returned from the edit page.
 */
package com.ss.android.lark.chatsetting.group.info;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.statistics.group.GroupHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoPresenter extends BasePresenter {

    private Context context;

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        // Each call builds a new delegate, separate from the one handed to the view in the
        // constructor.
        return createViewDelegate();
    }

    public GroupInfoPresenter(GroupInfoView.ViewDependency dependency, Context context, Chat chat) {
        this.context = context;
        // 将View和Model绑定至Presenter上
        GroupInfoView groupInfoView = new GroupInfoView(context, dependency);
        GroupInfoModel groupInfoModel = new GroupInfoModel(chat);
        setView(groupInfoView);
        setModel(groupInfoModel);

        // The view gets its delegate directly here, so taps reach this presenter without going
        // through onCreateViewDelegate.
        groupInfoView.setViewDelegate(createViewDelegate());
        groupInfoModel.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        super.create();
        // 初始化，将数据项给View展示
        ((IGroupInfoContract.IView) getView()).showGroupInfo(((IGroupInfoContract.IModel) getModel()).getChat(),
                ((IGroupInfoContract.IModel) getModel()).canEditGroupInfo(),
                ((IGroupInfoContract.IModel) getModel()).getCurrentUserId());
    }

    /**
     * Presenter中的ViewDelegate实现
     * 作用是建立View行为 -与- Presenter相对应的处理
     *
     * @return IViewDelegate
     */
    protected IGroupInfoContract.IView.Delegate createViewDelegate() {
        return new IGroupInfoContract.IView.Delegate() {
            @Override
            public void onAvatarClicked() {
                // 判断网络是否可用
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    // Without network the tap is ignored: no analytics hit is sent and no actions
                    // are shown.
                    return;
                }

                List<String> imagePathList = new ArrayList<>();
                Chat chat = ((IGroupInfoContract.IModel) getModel()).getChat();
                // The remote avatar key is preferred. Only when it is empty does the one-entry
                // list fall back to the local path, which may itself be empty.
                if (!TextUtils.isEmpty(chat.getAvatarKey())) {
                    imagePathList.add(chat.getAvatarKey());
                } else {
                    imagePathList.add(((IGroupInfoContract.IModel) getModel()).getLocalAvatarPath());
                }

                GroupHitPoint.Companion.chatConfigAvatarClick();

                // The permission is read fresh on each tap, so a push that changed the owner or
                // the restriction is reflected.
                boolean editGroupInfoEnable = ((IGroupInfoContract.IModel) getModel()).canEditGroupInfo();
                ((IGroupInfoContract.IView) getView()).showActions(editGroupInfoEnable, chat, imagePathList);
            }

            @Override
            public void onNameClicked() {
                // 是否有权限编辑
                if (((IGroupInfoContract.IModel) getModel()).canEditGroupInfo()) {
                    GroupHitPoint.Companion.chatConfigNameEditClick();
                    ((IGroupInfoContract.IView) getView())
                            .navigateToEdit(((IGroupInfoContract.IModel) getModel()).getChat().getId(), 1);
                }
            }

            @Override
            public void onDescClicked() {
                // Unlike the name, the description opens the editor with no permission check. Name
                // taps pass edit type 1 and description taps pass 2.
                GroupHitPoint.Companion.chatConfigDescEditClick();
                ((IGroupInfoContract.IView) getView())
                        .navigateToEdit(((IGroupInfoContract.IModel) getModel()).getChat().getId(), 2);
            }

            @Override
            public void onQrCodeClicked() {
                GroupHitPoint.Companion.chatConfigQrcodeClick();
                ((IGroupInfoContract.IView) getView())
                        .showQrCode(((IGroupInfoContract.IModel) getModel()).getChat());
            }
        };
    }

    /**
     * Presenter中的ModelDelegate实现
     * 作用是建立Model行为 -与- Presenter处理的映射
     *
     * @return Model Delegate
     */
    private IGroupInfoContract.IModel.Delegate createModelDelegate() {
        return new IGroupInfoContract.IModel.Delegate() {
            @Override
            public void onInfoChanged(Chat chat, boolean canEdit, String currentUserId) {
                ((IGroupInfoContract.IView) getView()).updateGroupInfo(chat, canEdit, currentUserId);
            }
        };
    }

    /**
     * 处理外部跳转过来的修改数据
     */
    public void handleIntent(Intent intent) {
        // Each extra is applied only when present, so a result that carries only the name leaves
        // the description untouched.
        if (intent.getStringExtra("group_name") != null) {
            ((IGroupInfoContract.IView) getView()).showGroupName(intent.getStringExtra("group_name"));
        }

        if (intent.getStringExtra("group_desc") != null) {
            ((IGroupInfoContract.IView) getView()).showGroupDesc(intent.getStringExtra("group_desc"));
        }
    }
}
