/*
 * Holds the chat shown on the group info page and keeps it current. create() registers push
 * listeners and the event bus, and fetches the account manager; destroy() removes both
 * registrations. A "pushChats" update for the same chat id replaces the stored chat. It then tells
 * the presenter's delegate the new chat, the edit permission and the user id. create() must run
 * before any method that reads the current user id.
 */
package com.ss.android.lark.chatsetting.group.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.mvp.BaseModel;

/**
 * 群信息页Model
 */
public class GroupInfoModel extends BaseModel implements IGroupInfoContract.IModel {
    private Chat chat;
    private IGroupInfoContract.IModel.Delegate delegate;
    /**
     * Assigned only in create(), so getCurrentUserId and canEditGroupInfo throw a
     * NullPointerException if called before it.
     */
    IAccountManager accountManager;

    private PushAnnotationCollector pushCollector;

    public GroupInfoModel(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void create() {
        super.create();
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();
        EventBus.getDefault().register(this);

        ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
        accountManager = loginModule.getAccountManager();
    }

    @Override
    public void destroy() {
        pushCollector.unregisterListeners();
        EventBus.getDefault().unregister(this);
        super.destroy();
    }

    public void setDelegate(IGroupInfoContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Chat getChat() {
        return this.chat;
    }

    @Override
    public String getCurrentUserId() {
        return accountManager.getUserId();
    }

    @Override
    public boolean canEditGroupInfo() {
        // Editing is allowed when the chat does not limit editing to its owner, or when the
        // current user is the owner. For example, a restricted chat owned by "u1" viewed by "u2"
        // gives false.
        return !chat.isOnlyOwnerEditGroupInfo() ||
                chat.getOwnerId().equals(getCurrentUserId());
    }

    @Override
    public String getLocalAvatarPath() {
        // The local avatar file is named after the chat id, for example "abc.jpg" for chat "abc".
        String avatarFileKey = chat.getId() + ".jpg";
        String defaultAvatarPath = FileUtil.getAvatarFilePath(CommonConstants.getAppContext(), avatarFileKey);
        // Returns the resolved path, or the empty string when the helper gives null or empty, so
        // callers never get null.
        if (!TextUtils.isEmpty(defaultAvatarPath)) {
            return defaultAvatarPath;
        }
        return "";
    }

    @Push("pushChats")
    public void onPushChats(JSONObject jsonObject) {
        Chat chat = (Chat) jsonObject.get("chat");
        // A push without a chat, or for another chat, is ignored. The delegate is called without a
        // null check, so setDelegate must have run first.
        if (chat != null && this.chat!= null) {
            if (chat.getId().equals(this.chat.getId())) {
                this.chat = chat;
                delegate.onInfoChanged(this.chat, canEditGroupInfo(), getCurrentUserId());
            }
        }
    }


}
