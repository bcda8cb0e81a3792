/*
 * Renders a rich-text card message into a Yoga-based layout. bind clears the card holder, applies
 * video-chat styling when needed, and registers RichTextRender listeners for actions, links,
 * @mentions and link areas. It then resets the holder's YogaLayout and renders the item's node
 * params into it. Actions go to the list adapter's richTextActionHandler and cardActionListener,
 * but video-chat cards first check for an ongoing call. Nothing is drawn when the content is null
 * or the item has no node params.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.CardMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.videochat.service.IVideoChatModule;
import com.ss.android.lark.videochat.service.IVideoChatService;
import com.ss.android.lark.voip.service.IVoIpCall;
import com.ss.android.lark.voip.service.IVoIpModule;
import com.ss.android.lark.widget.richtext.RichTextRender;
import com.ss.android.util.UIUtils;

import java.util.HashMap;

public class CardMessageContentBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    private Context context;
    private IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
    private IOldAppModule oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);

    public CardMessageContentBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        final Message message = item.getMessage();
        final CardContent cardContent = (CardContent) message.getMessageContent();
        // A null card content ends the bind with the row's views untouched.
        if (cardContent == null)
            return;

        // A new renderer per bind keeps its listeners tied to this row's message and position.
        RichTextRender render = new RichTextRender(this.context);

        // Without node params the card holder is left exactly as a previous bind left it.
        if (item.getNodeParams() != null) {
            final CardMessageContentHolder cardHolder = (CardMessageContentHolder) holder.getReplyHolder();
            cardHolder.rootLayout.removeAllViews();


            // Video-chat cards get the self bubble on the root layout, no reaction divider and a
            // transparent bubble content background.
            if (cardContent.getType() == CardContent.Type.VCHAT) {
                cardHolder.rootLayout.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
                holder.reactionDivider.setVisibility(View.GONE);
                holder.bubbleContent.setBackgroundColor(UIUtils.getColor(context, R.color.color_transparent));
            }

            render.setRichTextActionListener(new RichTextRender.RichTextActionListener() {
                @Override
                public void onAction(String actionUrl) {
                    // For a video-chat card, if a VoIP call is in progress or the video chat
                    // service reports a call, a busy toast is shown and the adapter handlers are
                    // skipped. Otherwise the card joins the video chat and then falls through to
                    // them.
                    if (cardContent.getType() == CardContent.Type.VCHAT) {
                        IVideoChatService service = LarkModuleManager.getModule(IVideoChatModule.class).getVideoChatService();
                        IVoIpCall call = LarkModuleManager.getModule(IVoIpModule.class).getVoIpCall();
                        if ((call != null && call.isCalling()) || (service != null && service.isInCall())) {
                            UIToast.showToastRes(context, R.string.Lark_VideoChat_HostBusy);
                            return;
                        }

                        if (service != null) {
                            service.joinVideoChatById(context, context.getResources().getString(R.string.Lark_VideoChat_JoinMeetingLoading));
                        }
                    }

                    // position is the value captured at bind time, not the holder's current
                    // adapter position.
                    holder.msgListAdapter.richTextActionHandler.onAction(position, (MessageUIItem) holder.msgListAdapter.getItem(position), context, actionUrl, holder.msgListAdapter);
                    holder.msgListAdapter.cardActionListener.onCardAction(message.getId(), actionUrl, new HashMap<>());
                }
            });

            //富文本点击链接
            render.setUrlClickListener(new RichTextRender.UrlClickListener() {
                @Override
                public void onUrlClick(View view, String url) {
                    urlNavigator.navigateWithFrom(context, url, "message");
                }

                @Override
                public boolean onUrlLongClick(View view, String url) {
                    return true;
                }
            });

            //富文本@用户点击事件
            render.setAtClickListener(new RichTextRender.AtClickListener() {
                @Override
                public void onAtClick(View view, String text, String id) {
                    oldAppModule.openUserProfileWithSource(view.getContext(), id, message.getChatId());
                }
            });

            //链接区域点击
            render.setLinkAreaClickListener(new RichTextRender.LinkAreaClickListener() {
                @Override
                public void onLinkAreaClick(View view, String url, String pcUrl) {
                    // The PC URL is preferred when present; for example, an empty pcUrl falls back
                    // to url.
                    String linkUrl = !TextUtils.isEmpty(pcUrl) ? pcUrl : url;
                    urlNavigator.navigateWithFrom(context, linkUrl, "message");
                }
            });

            YogaLayout yogaLayout = cardHolder.yogaLayout;
            // The holder's YogaLayout is reused across binds, so its old children are cleared
            // first.
            yogaLayout.removeAllViews();

            YogaNode yogaNode = yogaLayout.getYogaNode();
            // reset drops any node style left from a previous bind before column direction,
            // centered content and full width are applied.
            yogaNode.reset();
            yogaNode.setFlexDirection(YogaFlexDirection.COLUMN);
            yogaNode.setJustifyContent(YogaJustify.CENTER);
            yogaNode.setWidthPercent(100);
            // rootLayout was cleared at the start, so a YogaLayout attached there by an earlier
            // bind has no parent and can be added again.
            cardHolder.rootLayout.addView(yogaLayout);
            render.render(yogaLayout, item.getNodeParams());
        }
    }

}
