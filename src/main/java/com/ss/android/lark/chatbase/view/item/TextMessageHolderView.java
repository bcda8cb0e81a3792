/*
 * Renders a text message row: the body as rich text with URL and @-mention clicks, an optional
 * link or document preview card, and an optional document permission strip. The holder view keeps
 * a single set of view fields. bindMessage first copies a row's views into them with loadRow,
 * binds through those fields, and ends with storeRow, which saves any stub views inflated during
 * the bind back into that row's ViewHolder. The preview and permission areas are ViewStubs,
 * inflated only when a row first needs them. Clicks go to the URL navigator, the profile opener,
 * statistics reporting or the TextMessageClickListener.
 */
package com.ss.android.lark.chatbase.view.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.MessageUrlPreview;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.chatwindow.view.binder.ChatWindowMessageBinder;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.entity.Doc;
import com.ss.android.lark.doc.entity.DocCard;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocPermission;
import com.ss.android.lark.doc.entity.DocResult;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.Target;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.navigator.UrlParams;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.statistics.doc.DocHitPoint;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.lark.widget.richtext.RichTextView;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class TextMessageHolderView extends MultiTypeItemHolderView {

    public interface TextMessageClickListener {
        void onUrlPreviewClick(@NonNull String url);

        /**
         * 点击富文本元素的URL
         */
        boolean onUrlClick(String url, View textView);

        /**
         * 点击文档权限状态
         */
        void onPermissionClick(View view, MessageInfo messageInfo);

    }

    /**
     * Filled by the generated view binding when a ViewHolder is built, then overwritten by loadRow
     * on every bind.
     */
    @BindView(R.id.message)
    public RichTextView mMessageTV;
    @BindView(R.id.url_preview_stub)
    public ViewStub mUrlPreviewStub;
    @BindView(R.id.doc_perm_stub)
    public ViewStub mDocPermissionStub;

    /**
     * May be null; each use checks it first.
     */
    TextMessageClickListener clickListener;

    /**
     * chat feeds the navigation parameters and the chat-type statistic; chatter feeds the
     * chat-type statistic and the authorizer name in the share line.
     */
    private final Chat chat;
    private final Chatter chatter;

    // URL预览区域子视图
    public LinearLayout urlPreviewLayout;
    /**
     * These fields and urlPreviewLayout above are null until inflateUrlPreview runs for the row
     * being bound; a null layout means the stub was never inflated for that row.
     */
    public TextView urlTitle;
    public TextView urlDescription;
    public ImageView urlThumb;
    public ImageView urlIcon;
    public TextView urlOwner;
    // 文档权限区域子视图
    public ViewGroup docPermissionLayout;
    /**
     * Together with docPermissionLayout above, these stay null until inflateDocPermission runs for
     * the current row.
     */
    public TextView docShareInfo;
    public TextView docPermissionStatus;

    // 依赖
    ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();
    /**
     * Each dependency is looked up once, when the field is initialised during construction, and
     * reused for every bind.
     */
    IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class)
            .getUrlNavigator();
    IOldAppModule oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
    IDocModule docModule = LarkModuleManager.getModule(IDocModule.class);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
        bindMessage((ViewHolder) holder, position, (MessageInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public TextMessageHolderView(Context context, Chat chat, Chatter chatter, TextMessageClickListener listener) {
        super(context);
        this.chat = chat;
        this.chatter = chatter;
        this.clickListener = listener;
    }

    public TextMessageHolderView.ViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.text_content_item, parent, false);
        return new TextMessageHolderView.ViewHolder(view);
    }

    public void bindMessage(@NonNull TextMessageHolderView.ViewHolder viewHolder,
                            int position,
                            final MessageInfo info) {
        // Must run first: until it does, every view field still points at the previously bound
        // row.
        loadRow(viewHolder);
        RichTextView mRichTextView = mMessageTV;
        // The normal color is set on every bind because later steps may gray the text, and a
        // recycled row would otherwise keep that gray.
        mMessageTV.setTextColor(UIHelper.getColor(R.color.lkui_grey_8));

        final Context context = mRichTextView.getContext();
        if (info.getMessage() != null && info.getMessage().getType() == Message.Type.TEXT) {
            MessageUtils.getMessageText(info.getMessage());
        } else {
            context.getString(R.string.Lark_Legacy_UnsupportedMessage);
            mRichTextView.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));
        }
        // Long clicks return false and so are not consumed; a plain click navigates inside the app
        // and reports the click.
        mRichTextView.setUrlStringClickListner(new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public boolean onUrlLongClick(View view, String url) {
                return false;
            }

            @Override
            public void onUrlClick(View view, String URL) {
                PerfeEnterChatMonitor.start(
                        "key_doc",
                        PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                ChatChatter messageSender = info.getMessageSender();
                // A bot id is sent only when the sender is a bot; for any other sender, or no
                // sender, it is null.
                String botId = messageSender != null && messageSender.isBot() ? messageSender.getId() : null;

                urlNavigator.navigateWithParams(
                        context,
                        URL,
                        UrlParams.newBuilder()
                                .setFrom("message")
                                .setMeeting(chat.isMeeting())
                                .setSingle(chat.isP2PChat())
                                .setBotId(botId)
                                .setSameWindow(true).build());
                // The first argument is a group flag, so a one-to-one chat passes false.
                String chatType = MessageHitPoint.Companion.resolveChatType(
                        !chat.isP2PChat(),
                        chatter);
                MessageHitPoint.Companion.reportUrlClick("text", chatType, info.getMessage().getId());
            }

        });
        mRichTextView.setAtStringClickListner(new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public boolean onAtLongClick(View view, String atName, String atChatterId) {
                return false;
            }

            @Override
            public void onAtClick(View view, String atName, String atChatterId) {
                // The current message's chat id is passed along with the mentioned chatter's id
                // when the profile opens.
                oldAppModule.openUserProfileWithSource(context,
                        atChatterId,
                        info.getMessage().getChatId());
            }
        });
        mRichTextView.setRichTextListener(new RichTextView.RichTextListener() {
            @Override
            public void onTagClick(String tag, TextView textView) {
                if (clickListener != null) {
                    // The tapped view's background is changed before the listener runs, and the
                    // listener receives the whole rich text view.
                    mRichTextView.setBackgroundColor(UIHelper.getColor(R.color.color_EDEDED));
                    clickListener.onUrlClick(tag, mRichTextView);
                }
            }

            @Override
            public void onTextClick(TextView textView) {

            }
        });
        // This row is never a thread, so it passes an empty thread id and false for isThread.
        bindPreview("", info, info.getMessage().isFromMe(), false);

        // A deleted message is drawn in the lighter gray, overriding the color set at the top of
        // the bind.
        if (info != null && info.getMessage().getStatus() != null && info.getMessage().getStatus() == Message.Status.DELETED) {
            mMessageTV.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));
        }

        // Anything that is not text content falls back to the unsupported-message text, so
        // bindRichText only ever sees TextContent messages.
        if (info == null || info.getMessage() == null || info.getMessage().getMessageContent() == null || !(info.getMessage().getMessageContent() instanceof TextContent)) {
            mRichTextView.setInfo(RichTextCreator.createFromText(context.getString(R.string.Lark_Legacy_UnsupportedMessage)));
        } else {
            bindRichText(mRichTextView, info);
        }
        // Must run last. Without it, a stub inflated in this bind would not be kept in the row,
        // and the next bind of the row would try to inflate the same ViewStub again, which a
        // ViewStub cannot do once it has been replaced.
        storeRow(viewHolder);
    }

    private void loadRow(ViewHolder holder) {
        // All twelve references are copied, including nulls for stubs the row has not inflated
        // yet; the null is what makes inflateUrlPreview and inflateDocPermission inflate.
        mMessageTV = holder.messageTV;
        mUrlPreviewStub = holder.urlPreviewStub;
        mDocPermissionStub = holder.docPermissionStub;
        urlPreviewLayout = holder.urlPreviewLayout;
        urlTitle = holder.urlTitle;
        urlDescription = holder.urlDescription;
        urlThumb = holder.urlThumb;
        urlIcon = holder.urlIcon;
        urlOwner = holder.urlOwner;
        docPermissionLayout = holder.docPermissionLayout;
        docShareInfo = holder.docShareInfo;
        docPermissionStatus = holder.docPermissionStatus;
    }

    private void storeRow(ViewHolder holder) {
        // Only the stub-derived views are written back; messageTV and the two stubs are fixed when
        // the ViewHolder is built.
        holder.urlPreviewLayout = urlPreviewLayout;
        holder.urlTitle = urlTitle;
        holder.urlDescription = urlDescription;
        holder.urlThumb = urlThumb;
        holder.urlIcon = urlIcon;
        holder.urlOwner = urlOwner;
        holder.docPermissionLayout = docPermissionLayout;
        holder.docShareInfo = docShareInfo;
        holder.docPermissionStatus = docPermissionStatus;
    }

    private void bindRichText(RichTextView richtextView, final MessageInfo info) {
        // The text comes from the display content returned by getDisplayContent, not directly from
        // the message.
        TextContent textContent = (TextContent) MessageInfoUtils.getDisplayContent(info);
        Message message = info.getMessage();
        // The @ read-dot shows only on the user's own messages that have no recall user.
        richtextView.setNeedShowAtDot(message.isFromMe() && info.getRecallUser() == null);
        richtextView.setAtReadUserIdList(message.getReadAtChatterIds());
        richtextView.setRichText(textContent.getRichText(), message.getId());
    }

    /**
     * 绑定预览栏
     */
    protected void bindPreview(String threadId, final MessageInfo messageInfo, boolean isFromMe, final boolean isThread) {
        // A document preview takes priority. A plain URL preview is built only when no document
        // card applies, and a deleted message shows neither.
        boolean deleted = messageInfo.getMessage().getStatus() == Message.Status.DELETED;

        String title = null;
        String description = null;
        String thumbUrl = null;
        String iconUrl = null;
        String previewUrl = null;
        String owner = null;
        int iconRes = 0;
        boolean showPreview = false;
        DocResult docResult = messageInfo.getDocResult();
        // A document card needs a non-deleted message with a Doc in its DocResult.
        if (!deleted && docResult != null && docResult.getDoc() != null) {
            final Doc doc = docResult.getDoc();
            DocCard docCard = docResult.getDocCard();

            title = doc.getName();
            // 文档摘要作为缩略图加载
            thumbUrl = doc.getAbstract();
            previewUrl = doc.getUrl();
            owner = UIHelper.mustacheFormat(R.string.Lark_Legacy_DocsPreviewOwner,
                    "owner",
                    doc.getOwnerName());
            // The doc branch never sets iconUrl, so the icon shows only this doc-type resource as
            // its placeholder.
            iconRes = docModule.getDocIcon(doc.getDocType());

            // The permission strip appears only when the card lists at least one permission;
            // otherwise any strip left over from an earlier bind is hidden.
            if (docCard != null && !CollectionUtils.isEmpty(docCard.getPermissions())) {
                bindDocPermission(threadId, isThread, messageInfo, isFromMe);
            } else {
                hideDocPermission();
            }

            showPreview = true;
        } else {
            // Reached for deleted messages and messages without a doc, so a recycled row drops its
            // old permission strip.
            hideDocPermission();
        }

        // Only text content carries URL previews; other content shows none.
        Object content = messageInfo.getMessage().getMessageContent();
        List<MessageUrlPreview> previewList = content instanceof TextContent ? ((TextContent) content).getUrlPreviewList() : null;
        // Example: a non-deleted text message with no doc and exactly one URL preview enters this
        // branch and uses element 0. With a doc card shown, showPreview is already true and the
        // branch is skipped.
        if (!deleted && !showPreview && previewList != null && MessageInfoUtils.hasSingleUrlPreview(messageInfo.getMessage())) {
            MessageUrlPreview urlPreview = previewList.get(0);
            if (urlPreview != null && !urlPreview.isDeleted()) {
                ImageSet iconImageSet = urlPreview.getIcon();
                // The icon is the first URL of the origin image, and the generic preview icon
                // becomes its placeholder. Without icon URLs, iconRes stays 0 and iconUrl stays
                // null.
                if (iconImageSet != null && CollectionUtils.isNotEmpty(iconImageSet.getOrigin().getUrls())) {
                    iconUrl = iconImageSet.getOrigin().getUrls().get(0);
                    iconRes = R.drawable.url_preview_icon;
                }

                title = urlPreview.getTitle();
                description = urlPreview.getDescription();
                previewUrl = urlPreview.getUrl();
                showPreview = true;
            }
        }

        if (showPreview) {
            inflateUrlPreview();
            urlPreviewLayout.setVisibility(View.VISIBLE);
            // Image requests are skipped when the context is an Activity that is finishing; the
            // texts and the click handler below are still bound.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                ImageLoader.createRequestCreator(context)
                        .load(iconUrl)
                        .placeholderRes(iconRes)
                        .into(urlIcon);
                // Only the doc branch sets thumbUrl, from the doc abstract, so URL previews always
                // hide the thumbnail.
                if (!TextUtils.isEmpty(thumbUrl)) {
                    urlThumb.setVisibility(View.VISIBLE);
                    // A final copy so the anonymous listener can hide this exact view.
                    final ImageView thumb = urlThumb;
                    ImageLoader.createRequestCreator(context)
                            .load(thumbUrl)
                            .listener(new DefaultGlideRequestListener() {
                                @Override
                                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                    // A failed thumbnail load hides the view, and returning true
                                    // marks the failure as handled by this listener.
                                    thumb.setVisibility(View.GONE);
                                    return true;
                                }
                            })
                            .into(urlThumb);
                } else {
                    urlThumb.setVisibility(View.GONE);
                }
            }

            // Each text line is hidden when empty, so the card collapses around missing fields.
            // For example, a URL preview has no owner line.
            urlTitle.setText(title);
            urlTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            urlDescription.setText(description);
            urlDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

            urlOwner.setText(owner);
            urlOwner.setVisibility(TextUtils.isEmpty(owner) ? View.GONE : View.VISIBLE);

            // Captured as final for the click handler; it is either the doc URL or the preview
            // URL.
            final String docUrl = previewUrl;
            urlPreviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty URL, a click on the card does nothing.
                    if (!TextUtils.isEmpty(docUrl)) {
                        PerfeEnterChatMonitor.start(
                                "key_doc",
                                PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);

                        ChatChatter messageSender = messageInfo.getMessageSender();
                        String botId = messageSender != null && messageSender.isBot() ? messageSender.getId() : null;

                        urlNavigator.navigateWithParams(
                                context,
                                docUrl,
                                UrlParams.newBuilder()
                                        .setFrom("message")
                                        .setMeeting(chat.isMeeting())
                                        .setSingle(chat.isP2PChat())
                                        .setBotId(botId)
                                        .setSameWindow(true).build());
                        // 埋点
                        DocHitPoint.Companion.sendPreviewClick(isThread, 1);

                    }
                }
            });
        } else if (urlPreviewLayout != null) {
            // The null check covers rows whose preview stub was never inflated; there is nothing
            // to hide in that case.
            urlPreviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定文档权限信息
     */
    @SuppressLint("StringFormatInvalid")
    private void bindDocPermission(final String threadId, final boolean isThread, final MessageInfo messageInfo, final boolean isFromMe) {
        // Inflates the strip on first use for this row, then makes it visible in case an earlier
        // bind hid it.
        inflateDocPermission();
        docPermissionLayout.setVisibility(View.VISIBLE);

        // The caller only reaches here with a non-null DocResult, Doc and DocCard holding a
        // non-empty permission list.
        DocResult docResult = messageInfo.getDocResult();
        DocCard docCard = docResult.getDocCard();
        Doc doc = docResult.getDoc();

        // 设置显示权限内容
        int permTipResId = MessageUtils.getSelectedPermission(docCard).getPermCode() == DocPermPair.PermType.EDIT.getNumber() ?
                R.string.Lark_Legacy_ChatDocPermissionEdit : R.string.Lark_Legacy_ChatDocPermissionRead;
        // For the user's own message, the line names the current chatter as authorizer and always
        // shows the permission status. For others, it names the doc owner, and in an English
        // locale the status text is cleared instead of set.
        String shareInfo;
        if (isFromMe) {
            shareInfo = UIHelper.mustacheFormat(R.string.Lark_Legacy_ChatDocShareInfoFromSelf,
                    "authorizer",
                    ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME));
            bindPermissionStatus(messageInfo, isFromMe, docCard, permTipResId);
        } else {
            shareInfo = UIHelper.mustacheFormat(R.string.Lark_Legacy_ChatDocShareInfo,
                    "owner",
                    doc.getOwnerName());
            if (localeCache.isEnglish()) {
                clearPermissionStatus();
            } else {
                bindPermissionStatus(messageInfo, isFromMe, docCard, permTipResId);
            }
        }

        docShareInfo.setText(shareInfo);

        // 设置下边距
        if (ChatWindowMessageBinder.hasReactions(messageInfo)) {
            // With reactions below the bubble, the strip gets a 10dp bottom margin; otherwise the
            // margin is set back to 0 so a recycled row does not keep the 10dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) docPermissionLayout.getLayoutParams();
            layoutParams.bottomMargin = UIHelper.dp2px(10.0F);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    docPermissionLayout.getLayoutParams();
            layoutParams.bottomMargin = UIHelper.dp2px(0.0F);
        }
    }

    private void clearPermissionStatus() {
        // Only the text is cleared; the enabled state, drawable and listener from an earlier bind
        // of this row are not touched here.
        docPermissionStatus.setText("");
    }


    /**
     * permissionRes is the edit or read string that bindDocPermission chose from the selected
     * permission.
     */
    private void bindPermissionStatus(final MessageInfo messageInfo, boolean isFromMe, DocCard docCard, int permissionRes) {
        List<DocPermission> permissionList = docCard.getPermissions();
        if (!CollectionUtils.isEmpty(permissionList)) {
            docPermissionStatus.setText(permissionRes);

            // Example: on the user's own message with 2 permission options, the status is enabled,
            // selected and shows the right arrow. With 1 option, or on someone else's message, it
            // is disabled with no arrow, and a disabled view does not deliver clicks to the
            // listener set below.
            boolean clickable = isFromMe && permissionList.size() > 1;
            docPermissionStatus.setEnabled(clickable);
            docPermissionStatus.setSelected(clickable);
            docPermissionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    clickable ? R.drawable.icon_arrow_right : 0, 0);
            docPermissionStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPermissionClick(v, messageInfo);
                    }
                }
            });
        }
    }

    private void hideDocPermission() {
        // Rows that never inflated the permission stub have nothing to hide.
        if (docPermissionLayout != null) {
            docPermissionLayout.setVisibility(View.GONE);
        }
    }

    private void inflateUrlPreview() {
        // Each row inflates its stub at most once; storeRow saves the result so later binds of the
        // same row skip this block.
        if (urlPreviewLayout == null) {
            // The views are looked up in the view returned by inflate, which replaced the stub in
            // the row.
            View view = mUrlPreviewStub.inflate();
            urlPreviewLayout = (LinearLayout) view.findViewById(R.id.url_preview_layout);

            urlTitle = (TextView) view.findViewById(R.id.url_title);
            urlDescription = (TextView) view.findViewById(R.id.url_description);
            urlThumb = (ImageView) view.findViewById(R.id.preview_content_thumb);
            urlIcon = (ImageView) view.findViewById(R.id.url_icon);
            urlOwner = (TextView) view.findViewById(R.id.preview_owner);
        }
    }

    private void inflateDocPermission() {
        // Same once-per-row rule as inflateUrlPreview, with storeRow keeping the inflated strip
        // for this row.
        if (docPermissionLayout == null) {
            View view = mDocPermissionStub.inflate();
            docPermissionLayout = (ViewGroup) view.findViewById(R.id.chat_doc_perm_status_layout);

            docShareInfo = (TextView) view.findViewById(R.id.chat_doc_share_info);
            docPermissionStatus = (TextView) view.findViewById(R.id.chat_doc_permission_status);
        }
    }

    /**
     * Holds one row's views between binds, because the outer holder view's fields are shared by
     * all rows and rewritten on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RichTextView messageTV;
        ViewStub urlPreviewStub;
        ViewStub docPermissionStub;
        /**
         * These start null and are filled by storeRow after a bind inflates the matching stub.
         */
        LinearLayout urlPreviewLayout;
        TextView urlTitle;
        TextView urlDescription;
        ImageView urlThumb;
        ImageView urlIcon;
        TextView urlOwner;
        ViewGroup docPermissionLayout;
        TextView docShareInfo;
        TextView docPermissionStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds into the outer holder view, then keeps this row's views so each bind loads
            // them back into its fields.
            ButterKnife.bind(TextMessageHolderView.this, itemView);
            // Copied right away, because building the next ViewHolder rebinds the outer fields to
            // that row's views.
            messageTV = mMessageTV;
            urlPreviewStub = mUrlPreviewStub;
            docPermissionStub = mDocPermissionStub;
        }
    }
}
