/*
 * Binds system notice messages about calls in the chat list, in three kinds: VoIP calls,
 * video-chat (VC) calls and telephone calls. bind casts the message content to SystemContent and
 * sends it down exactly one branch. Each branch casts holder.getReplyHolder() to the holder type
 * that branch needs, fills in the text, and wires its call button to
 * holder.msgListAdapter.noticeClickListener through the nested OnNoticeClickListener. The current
 * user id from the account manager decides between "call again" and "call back" wording. The VC
 * button appears only when the feature gate is on and the type is one of the ended-call types.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.TelePhoneSystemContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.VCSystemContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.VoIPSystemContentHolder;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class NoticeMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    /**
     * Resolved once per binder instance through the module manager; every branch uses it to
     * compare the current user id against the caller ids in the content.
     */
    IAccountManager accountManager
            = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    /**
     * Read only by isVCCallEnded, which checks the "byteview.call.android" gate on every bind.
     */
    IFeatureGatingService featureGatingService
            = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();

    private final Context context;

    public NoticeMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(final ChatWindowCommonHolder holder, int position, final MessageUIItem item) {
        // Assumes every message routed to this binder carries SystemContent; any other content
        // type throws ClassCastException here.
        SystemContent content = (SystemContent) item.getMessage().getMessageContent();
        // VoIP is tested before VC, and anything that is neither falls through to the telephone
        // branch, so a new call type lands in bindPhoneMessage unless it is added here.
        if (content.isVoIPSystemMessage()) {
            bindVoIPMessage(holder, item);
        } else if (content.isVCSystemMessage()) {
            bindVCMessage(holder, item);
        } else {
            // 电话
            bindPhoneMessage(holder, item);
        }
    }

    private void bindVoIPMessage(final ChatWindowCommonHolder holder, final MessageUIItem item) {
        // The adapter must have inflated a VoIP layout for this item, otherwise this cast throws.
        VoIPSystemContentHolder voipHolder = (VoIPSystemContentHolder) holder.getReplyHolder();
        final SystemContent content = (SystemContent) item.getMessage().getMessageContent();
        Chatter chatter = content.getChatterExtra().getVoIpTriggerChatter();
        if (chatter != null && chatter.getId() != null) {
            AtRecognizer.buildAtTag(chatter.getId(), ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME));
        }
        // 显示文案
        String currentUserId = accountManager.getUserId();
        // TextUtils.equals returns true when both ids are null, so a missing user id and a missing
        // from id count as "from me".
        boolean fromMe = TextUtils.equals(currentUserId, content.getVoIPFromId());
        boolean triggerMe = TextUtils.equals(currentUserId, content.getVoIpTriggerId());
        // Wording depends on the from id (redial vs call back), while the status lines below
        // depend on the trigger id.
        if (fromMe) {
            // 重拨
            voipHolder.callText.setText(UIHelper.getString(R.string.Lark_Legacy_VoIPCallRedial));
        } else {
            // 回拨
            voipHolder.callText.setText(UIHelper.getString(R.string.Lark_Legacy_VoIPCallBack));
        }
        // The duration type hides the call button and shows the server-formatted text; the four
        // status types show a status string, pass triggerMe as the third argument and make the
        // button visible. Any other type leaves callInfo and callLayout as the recycled view last
        // had them.
        if (content.getType() == SystemContent.SystemMessageType.USER_CALL_E2EE_VOICE_DURATION) {
            voipHolder.callLayout.setVisibility(View.GONE);
            voipHolder.callInfo.setText(content.getFormattedContent());
        } else if (content.getType() == SystemContent.SystemMessageType.USER_CALL_E2EE_VOICE_ON_CANCELL) {
            voipHolder.callInfo.setContentText(null, UIHelper.getString(R.string.Lark_Legacy_HangUp), triggerMe ? true : false);
            voipHolder.callLayout.setVisibility(View.VISIBLE);
        } else if (content.getType() == SystemContent.SystemMessageType.USER_CALL_E2EE_VOICE_ON_MISSING) {
            voipHolder.callInfo.setContentText(null, UIHelper.getString(R.string.Lark_Legacy_Unavailable), triggerMe ? true : false);
            voipHolder.callLayout.setVisibility(View.VISIBLE);
        } else if (content.getType() == SystemContent.SystemMessageType.USER_CALL_E2EE_VOICE_WHEN_REFUSED) {
            voipHolder.callInfo.setContentText(null, UIHelper.getString(R.string.Lark_Legacy_VoipDeclined), triggerMe ? true : false);
            voipHolder.callLayout.setVisibility(View.VISIBLE);
        } else if (content.getType() == SystemContent.SystemMessageType.USER_CALL_E2EE_VOICE_WHEN_OCCUPY) {
            voipHolder.callInfo.setContentText(null, UIHelper.getString(R.string.Lark_Legacy_Busy), triggerMe ? true : false);
            voipHolder.callLayout.setVisibility(View.VISIBLE);
        }

        // A tap on an @ mention opens that user's profile, with the chat id as source. Long press
        // returns false, so the event is not consumed.
        voipHolder.callInfo.setAtStringClickListner(new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public boolean onAtLongClick(View widget, String url, String atRealId) {
                return false;
            }

            @Override
            public void onAtClick(View widget, String url, String atRealId) {
                LarkModuleManager.getModule(IOldAppModule.class).openUserProfileWithSource(widget.getContext(),atRealId ,item.getMessage().getChatId());
            }
        });

        //+ 对接voip回拨
        voipHolder.callLayout.setOnClickListener(v -> {
            // The listener is read when the click happens, not when the item is bound, so an
            // adapter listener set after binding still gets the click.
            if (holder.msgListAdapter.noticeClickListener != null) {
                holder.msgListAdapter.noticeClickListener.onVoIPClick(content);
            }
        });
        //- 对接voip回拨
    }

    /**
     * Reads the raw map keys "caller_id", "callee_id" and "to_chatters" from the content; the map
     * values are cast to String.
     */
    private void bindPhoneMessage(final ChatWindowCommonHolder holder, final MessageUIItem item) {
        TelePhoneSystemContentHolder telPhoneHolder = (TelePhoneSystemContentHolder) holder.getReplyHolder();

        if (item.getMessage() != null) {
            // Stores into the systemContent field; this is the only method that writes or reads
            // it.
            systemContent = (SystemContent) item.getMessage().getMessageContent();
            // The current user id is handed to the text view before its content is set.
            telPhoneHolder.systemMessage.setCurrentUserId(accountManager.getUserId());

            if (systemContent != null) {
                boolean isCurrentUser = accountManager.isCurrentUser((String) systemContent.getContents().get("caller_id"));
                String chatterId = (String) systemContent.getContents().get("callee_id");
                String chatterName = "";

                // Name choice: if the chat's chatter has the callee's id, use its alias display
                // name; otherwise, or if that name is empty, use the "to_chatters" string.
                // Example: callee "42", chat chatter id "7" leads to the to_chatters value.
                Chatter chatter = holder.msgListAdapter.getChatChatter();
                if (chatter != null) {
                    // If chatterId is null, equals returns false and the fallback name is used.
                    if (chatter.getId().equals(chatterId)) {
                        chatterName = ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME);
                    }
                }

                if (TextUtils.isEmpty(chatterName)) {
                    chatterName = (String) systemContent.getContents().get("to_chatters");
                }
                // The @ tag built from the callee id and name is passed, along with both raw
                // values, to the content formatter.
                String text = AtRecognizer.buildAtTag(chatterId, chatterName);

                telPhoneHolder.systemMessage.setContentText(null, systemContent.getTelephoneSystemFormattedContent(chatterId, chatterName, text), false);
                telPhoneHolder.callBackLayout.setVisibility(View.VISIBLE);

                // 回拨
                if (isCurrentUser) {
                    // 本人拨打则显示重拨
                    telPhoneHolder.callText.setText(UIHelper.getString(R.string.Lark_Legacy_CallAgain));
                } else {
                    // 别人拨打则显示回拨
                    telPhoneHolder.callText.setText(UIHelper.getString(R.string.Lark_Legacy_CallBackPhone));
                }

                // Unlike the VoIP and VC callbacks, the phone callback gets no content argument.
                telPhoneHolder.callBackLayout.setOnClickListener(view -> {
                    if (holder.msgListAdapter.noticeClickListener != null) {
                        holder.msgListAdapter.noticeClickListener.onPhoneCallClick();
                    }
                });

            }
        }


        // Set even when the message is null, outside the block above. It opens profiles with the
        // binder's context, whereas the VoIP branch uses the widget's context.
        telPhoneHolder.systemMessage.setAtStringClickListner(new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public boolean onAtLongClick(View widget, String url, String atRealId) {
                return false;
            }

            @Override
            public void onAtClick(View widget, String url, String atRealId) {
                LarkModuleManager.getModule(IOldAppModule.class).openUserProfileWithSource(context,atRealId ,item.getMessage().getChatId());
            }
        });
    }

    private void bindVCMessage(ChatWindowCommonHolder holder, MessageUIItem item) {
        VCSystemContentHolder vcHolder = (VCSystemContentHolder) holder.getReplyHolder();
        final SystemContent content = (SystemContent) item.getMessage().getMessageContent();
        // The info line always shows the formatted content; only the call-back button depends on
        // the type.
        vcHolder.vcInfo.setText(content.getFormattedContent());
        if (isVCCallEnded(content)) {
            String vcText;
            // Restart wording when the current user started the VC call, call-back wording
            // otherwise.
            if (isVCFromCurrentUser(content)) {
                vcText = UIHelper.getString(R.string.Lark_VideoChat_Restart);
            } else {
                vcText = UIHelper.getString(R.string.Lark_VideoChat_Callback);
            }
            vcHolder.vcText.setVisibility(View.VISIBLE);
            vcHolder.vcText.setText(vcText);
        } else {
            vcHolder.vcText.setVisibility(View.GONE);
        }
        // Attached even while vcText is GONE; a hidden view receives no taps, so this only fires
        // when the button is shown.
        vcHolder.vcText.setOnClickListener(v -> {
            if (holder.msgListAdapter.noticeClickListener != null) {
                holder.msgListAdapter.noticeClickListener.onVCClick(content);
            }
        });
    }

    /**
     * Returns false for null content or when the feature gate is off, before the type is looked
     * at. Otherwise it is true only for the listed cancel, no-answer and busy types; for example
     * VC_CALL_PARTI_BUSY with the gate on gives true.
     */
    public boolean isVCCallEnded(SystemContent content) {
        boolean canCallBack = false;
        if (content == null || !featureGatingService.isEnabled("byteview.call.android")) {
            return false;
        }
        SystemContent.SystemMessageType type = content.getType();
        if (type == SystemContent.SystemMessageType.VC_CALL_HOST_CANCEL
                || type == SystemContent.SystemMessageType.VC_CALL_PARTI_CANCEL
                || type == SystemContent.SystemMessageType.VC_CALL_PARTI_NO_ANSWER
                || type == SystemContent.SystemMessageType.VC_CALL_PARTI_CANCEL
                || type == SystemContent.SystemMessageType.VC_CALL_PARTI_BUSY) {
            canCallBack = true;
        }
        return canCallBack;
    }

    /**
     * Reads getVcFromId only when the contents map exists. Unlike TextUtils.equals in the VoIP
     * branch, two null ids give false here.
     */
    private boolean isVCFromCurrentUser(SystemContent content) {
        String currentUserId = accountManager.getUserId();
        String fromId = null;
        if (content != null
                && content.getContents() != null) {
            fromId = content.getVcFromId();
        }
        return fromId != null && currentUserId != null && fromId.equals(currentUserId);
    }

    /**
     * Written only by bindPhoneMessage, so it holds the content of the last phone notice bound by
     * this binder.
     */
    private SystemContent systemContent;
    /**
     * The three call-button callbacks: telephone with no argument, VoIP and VC with the content
     * that was bound.
     */
    public interface OnNoticeClickListener{
        void onPhoneCallClick();
        void onVoIPClick(SystemContent content);
        void onVCClick(SystemContent content);
    }

}
