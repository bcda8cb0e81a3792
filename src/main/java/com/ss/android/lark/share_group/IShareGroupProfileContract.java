package com.ss.android.lark.share_group;

import android.os.Bundle;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * The page of a group shared in a chat: the group, its owner, and the button that joins or enters it.
 */
public interface IShareGroupProfileContract {

    interface IModel extends com.ss.android.mvp.IModel {
        void loadGroupProfile(Bundle bundle, IGetDataCallback<GroupProfileData> callback);

        GroupProfileData getGroupProfileData();
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showChatOwner(Chatter chatOwner);

        void showGroupProfile(GroupProfileData data);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onChatOwnerClick();
        }
    }
}
