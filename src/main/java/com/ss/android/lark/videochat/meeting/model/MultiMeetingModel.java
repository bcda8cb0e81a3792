/*
 * Holds the meeting edit page's data: the chat id read from the launching intent, and the list of
 * selected invitees. It also builds a default meeting title from the current user's display name.
 * The services that the title needs are injected in the constructor, so getTitle works only on an
 * instance that has been constructed.
 */
package com.ss.android.lark.videochat.meeting.model;

import android.content.Intent;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.videochat.meeting.IMultiMeetingContract;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;

public class MultiMeetingModel extends BaseModel implements IMultiMeetingContract.IModel {

    @BindModule(module = IChatModule.class)
    IChatterService chatterService;
    @BindModule(module = IChatModule.class)
    IChatterNameService chatterNameService;

    private String chatId;
    private ArrayList<InviteSelectBean> inviteSelectBeans = new ArrayList<>();

    public MultiMeetingModel(Intent intent) {
        // Module binding must run first, because getTitle dereferences chatterService and
        // chatterNameService.
        ModuleBinder.bindAll(this);
        readChatIdFromIntent(intent);
    }

    private void readChatIdFromIntent(Intent intent) {
        // The key matches the extra set by VideoMeetingController.launchPage. If the extra is
        // absent, chatId is null.
        this.chatId = intent.getStringExtra("extra.chat.id");
    }

    @Override
    public void setInvitees(ArrayList<InviteSelectBean> attendees) {
        this.inviteSelectBeans.clear();
        this.inviteSelectBeans.addAll(attendees);
    }

    @Override
    public ArrayList<InviteSelectBean> getInvitees() {
        // Returns the model's own list, so callers that modify it change the model's state.
        return this.inviteSelectBeans;
    }

    @Override
    public ArrayList<String> getInviteeIds() {
        ArrayList<String> inviteIds = new ArrayList<>();
        if (this.inviteSelectBeans != null) {
            for (InviteSelectBean bean : this.inviteSelectBeans) {
                if (bean != null)
                    inviteIds.add(bean.getId());
            }
        }

        return inviteIds;
    }

    @Override
    public String getChatId() {
        return this.chatId;
    }

    @Override
    public String getTitle() {
        Chatter currentChatter = chatterService.getCurrentUser();
        if (currentChatter != null) {
            return chatterNameService.getDisplayName(currentChatter, IChatterNameService.NameDisplayRule.NAME) +
                    CommonConstants.getAppContext().getString(R.string.Lark_VideoChat_VideoChatTitle);
        }

        return CommonConstants.getAppContext().getString(R.string.Lark_VideoChat_VideoChatTitle);
    }
}
