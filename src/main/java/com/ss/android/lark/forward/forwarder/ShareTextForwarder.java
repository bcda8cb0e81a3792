/*
 * Shares a piece of text into picked chats. The confirm button in showShareTextDialog calls the
 * overridden forwardMessage. That method runs the base forwarding, then either just finishes the
 * activity for a local share, or finishes it and opens the main activity with the share's source
 * name. forwardToChatIds sends shareInfo's content as one rich-text message to each non-empty chat
 * id, at a position equal to that chat's member count.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.utils.ForwardUtil;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.share.ShareTextInfo;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareTextForwarder extends ForwardBase {
    /**
     * Text to share. When it is null canForward returns false, and when it is empty no dialog is
     * shown.
     */
    private ShareTextInfo shareInfo;

    IChatService chatService4 = LarkModuleManager.getModule(IChatModule.class).getChatService();
    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    IMainLauncher mainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();
    private Context context;


    protected ShareTextForwarder(Activity activity, ShareTextInfo shareInfo) {
        super(activity);
        this.context = activity;
        this.shareInfo = shareInfo;
    }

    @Override
    public boolean canForward() {
        return shareInfo != null;
    }

    @Override
    public void forwardToPickedTargets(final List<CommonPickBean> pickBeans) {
        // An empty pick list or empty share info ends here without a dialog.
        if (pickBeans.isEmpty() || shareInfo.isEmpty()) {
            return;
        }

        ForwardUtil.showShareTextDialog(context, pickBeans, shareInfo, UIUtils.getString(context, R.string.Lark_Legacy_Cancel), null, UIUtils.getString(context, R.string.Lark_Legacy_ConfirmTip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardMessage(pickBeans);
            }
        });
    }

    @Override
    protected void forwardMessage(List<CommonPickBean> pickBeans) {
        // The base forwarding runs first; the page is closed or redirected only after it returns.
        super.forwardMessage(pickBeans);
        // A local share only closes the page; other shares go back to the main page with the share source
        if (shareInfo == null || !shareInfo.isLocalShare()) {
            // The source defaults to an empty string when the share has no source name.
            String source = "";
            if (!TextUtils.isEmpty(shareInfo.getSourceName())) {
                source = shareInfo.getSourceName();
            }
            Bundle params = new Bundle();
            params.putString("params_share_sourcename", source);
            if (shareInfo.isLocalShare()) {
                params.putBoolean(Intent.EXTRA_LOCAL_ONLY, true);
            }
            // The current page finishes before the main activity is launched with the source name
            // in its params.
            activity.finish();
            mainLauncher.startMainActivity(context, "", params);

        } else {
            activity.finish();
        }
    }

    @Override
    public void forwardToChatIds(Map<String, String> chatIds) {
        List<String> chatIdList = new ArrayList<>(chatIds.size());
        chatIdList.addAll(chatIds.keySet());
        // The content is read once and the same text goes to every chat.
        String content = shareInfo.getContent();
        for (String chatId : chatIdList) {
            if (TextUtils.isEmpty(chatId)) {
                continue;
            }
            // Position is the target chat's member count from chatService4.
            int position = chatService4.getChatMemberCount(chatId);
            messageService.sendMessageRequest(TextMessageParams.validate()
                    .withChatId(chatId)
                    .withPosition(position)
                    .setContent(RichTextCreator.createRichText(content))
                    .build());
        }
    }

    @Override
    public int getType() {
        // Fixed type code for this forwarder.
        return 2;
    }
}
