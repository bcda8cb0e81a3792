/*
 * Builds the data for the share profile screen from a router bundle. On the IO scheduler it reads
 * the shared message, takes the chat snapshot from its content and looks up the chat owner. It
 * then reports the result through a callback wrapped by the model's callback manager. The built
 * data is also cached in groupProfileData, which the presenter reads back on success.
 */
package com.ss.android.lark.share_group;

import android.os.Bundle;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BaseModel;

import java.io.Serializable;
import java.util.Collections;

public class ShareGroupProfileModel extends BaseModel implements IShareGroupProfileContract.IModel {

    /**
     * Null until a load succeeds; it is written from the IO producer.
     */
    GroupProfileData groupProfileData = null;

    IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();

    public ShareGroupProfileModel() {
    }

    @Override
    public void loadGroupProfile(final Bundle bundle, IGetDataCallback<GroupProfileData> callback) {
        // Wrapping ties the callback to this model's callback manager, and the consumer reports
        // through the wrapper rather than the raw callback.
        final UIGetDataCallback<GroupProfileData> uiCallback = getCallbackManager().wrap(callback);
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {
            @Override
            public Object produce() {
                return produceGroupProfileData();
            }

            public GroupProfileData produceGroupProfileData() {
                Serializable serializable = bundle.getSerializable("params_message");
                // Only a SHARE_GROUP_CHAT message with content qualifies. Anything else yields
                // null, which the consumer turns into an error.
                if (serializable != null && ((Message)serializable).getMessageContent() != null && ((Message)serializable).getType() == Message.Type.SHARE_GROUP_CHAT) {
                    Message message = (Message)serializable;
                    Chat chat = ((ShareGroupChatContent) message.getMessageContent()).getChat();
                    // The owner lookup is a one-element batch query. An owner missing from the
                    // returned map also yields null and leaves groupProfileData unchanged.
                    Chatter chatter = (Chatter) chatterService.getChatterMap(Collections.singletonList(chat.getOwnerId())).get(chat.getOwnerId());
                    if (chatter == null) {
                        return null;
                    } else {
                        groupProfileData = new GroupProfileData(message, chat, chatter);
                        return groupProfileData;
                    }
                } else {
                    return null;
                }
            }
        }, new RxScheduledExecutor.Consumer() {
            @Override
            public void consume(Object o) {
                onGroupProfileReady((GroupProfileData) o);
            }

            public void onGroupProfileReady(GroupProfileData groupProfileData) {
                if (groupProfileData == null) {
                    uiCallback.onError(new ErrorResult("data is not complete!"));
                } else {
                    uiCallback.onSuccess(groupProfileData);
                }
            }
        });
    }

    @Override
    public GroupProfileData getGroupProfileData() {
        return this.groupProfileData;
    }
}
