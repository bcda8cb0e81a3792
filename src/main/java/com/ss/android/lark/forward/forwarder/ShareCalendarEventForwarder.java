/*
 * Shares a calendar event into picked chats and hands the chosen chat ids back to the calling
 * screen as the activity result. If the account's tenant id is not zero and any picked target is
 * cross-tenant while the event is not, confirming builds an external-share alert whose positive
 * button forwards. Otherwise confirming forwards directly. forwardToChatIds sends only the
 * optional typed note as text, then puts the chat id list and the alert flag into the activity's
 * intent, sets result code 4 and finishes the page. leaveMessage and externalAlert are set in
 * forwardToPickedTargets and read later by forwardToChatIds.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.utils.ForwardUtil;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareCalendarEventForwarder extends ForwardBase {

    /**
     * Event being shared. When it is null, canForward returns false.
     */
    private CalendarEvent calendarEvent;
    private IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    private String leaveMessage;
    /**
     * Recomputed on each call to forwardToPickedTargets, and also returned to the caller in the
     * result intent.
     */
    private boolean externalAlert = false;

    protected ShareCalendarEventForwarder(Activity activity, CalendarEvent calendarEvent) {
        super(activity);
        this.calendarEvent = calendarEvent;
    }

    @Override
    public boolean canForward() {
        return calendarEvent != null;
    }

    @Override
    public void forwardToPickedTargets(final List<CommonPickBean> pickBeans) {
        if (pickBeans.isEmpty()) {
            return;
        }
        // pickTenantId stays false when the account's tenant id is zero, so such accounts never
        // take the alert path. Example: with a non-zero tenant and picks [internal, cross-tenant],
        // the loop stops at the second bean with true.
        boolean pickTenantId = false;
        if (!accountManager.isTenantIdZero()) {
            for (CommonPickBean bean : pickBeans) {
                if (bean.isCrossTenant()) {
                    pickTenantId = true;
                    break;
                }
            }
        }
        // The external-share alert is needed only when a cross-tenant target is picked for a non-cross-tenant event
        externalAlert = !calendarEvent.isCrossTenant() && pickTenantId;
        ForwardUtil.showForwardConfirmDialog(ShareCalendarEventForwarder.this.activity, pickBeans, new ForwardUtil.OnConfirmForwardListener() {
            @Override
            public void onConfirm(String message) {
                // The note is saved before either branch, so both paths reach the send step with
                // it.
                ShareCalendarEventForwarder.this.leaveMessage = message;
                if (externalAlert) {
                    reportPickBeans(pickBeans);
                } else {
                    forwardMessage(pickBeans);
                }
            }
        }, new ISetupForwardContentListener() {
            @Override
            public void setupContent(View forwardContentView) {
                // This message is built only for the preview and is never sent. It wraps the event
                // in share content of type SHARE_CALENDAR_EVENT so fillConfirmView can render it.
                Message message = new Message();
                ShareCalendarEventContent content = new ShareCalendarEventContent();
                content.setCalendarEvent(calendarEvent);
                //卡片定义转发选项
                content.setSharable(true);
                message.setMessageContent(content);
                message.setType(Message.Type.SHARE_CALENDAR_EVENT);
                ShareCalendarEventForwarder.this.fillConfirmView(activity, forwardContentView, message, null);
            }
        });
    }

    /**
     * Builds the external-share dialog with a title, a hint, and confirm and cancel texts. Confirm
     * runs forwardMessage with the same picks; cancel has no listener.
     */
    private void reportPickBeans(final List<CommonPickBean> pickBeans) {

        // show alert
        CommonDialog tenantDialog = DialogUtils.generateWhiteNormalDialog(activity, activity.getResources().getString(R.string.Lark_Legacy_ShareToExternal),
                activity.getString(R.string.Lark_Legacy_ShareToExternalHint), activity.getResources().getString(R.string.Lark_Legacy_ExternalAlertSure),
                activity.getResources().getString(R.string.Lark_Legacy_ExternalAlertCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        forwardMessage(pickBeans);
                    }
                }, null);

        tenantDialog.setContentGravity(1);
        tenantDialog.setContentTextSize(14);
        // The content text is styled after the dialog is created, using a grey color from
        // resources.
        tenantDialog.setContentTextColor(activity.getResources().getColor(R.color.lkui_grey_6));
    }

    @Override
    public void forwardToChatIds(Map<String, String> chatIds) {
        // Declared as ArrayList because putStringArrayListExtra below needs that type.
        final ArrayList<String> chatIdList = new ArrayList<>(chatIds.size());
        chatIdList.addAll(chatIds.keySet());
        // Notes are sent before the result is written, and they skip empty ids.
        sendTexts(chatIdList);

        // The activity's own launching intent is reused as the result, so the caller gets its
        // original extras plus these two.
        Intent intentResult = activity.getIntent();
        intentResult.putStringArrayListExtra("shareCalendarEventResult", chatIdList);
        intentResult.putExtra("shareCalendarEventExternalAlert", externalAlert);
        activity.setResult(4, intentResult);
        // Finishing is posted after setResult, so the result is already in place when the activity
        // closes.
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(ShareCalendarEventForwarder.this.activity);
                ShareCalendarEventForwarder.this.activity.finish();
            }
        });
    }

    /**
     * Sends leaveMessage as text to each non-empty chat id, at a position equal to that chat's
     * member count. It does nothing when no note was typed.
     */
    private void sendTexts(List<String> chatIdList) {
        if (TextUtils.isEmpty(leaveMessage)) {
            return;
        }
        for (String chatId : chatIdList) {
            if (TextUtils.isEmpty(chatId)) {
                continue;
            }
            int position = chatService.getChatMemberCount(chatId);
            messageService.sendMessageRequest(TextMessageParams.validate()
                    .withChatId(chatId)
                    .withPosition(position)
                    .setContent(RichTextCreator.createRichText(leaveMessage))
                    .build());
        }
    }

    @Override
    public boolean isSupportedType(int chatType) {
        // A chatType of 10 or more shows the limit toast and returns true; anything lower returns
        // false. Example: 12 gives a toast and true, and 3 gives false.
        if (chatType >= 10) {
            UIToast.showToastRes(activity, R.string.Lark_Legacy_SelectMax);
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        // Fixed type code for this forwarder.
        return 8;
    }
}
