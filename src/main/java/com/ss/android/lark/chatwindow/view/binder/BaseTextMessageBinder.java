/*
 * Gives text-like message binders a shared preview block. bindPreview chooses between a cloud-doc
 * preview taken from the message's DocResult and a single URL preview, and the doc preview wins
 * when both exist; deleted messages show neither. It lazily inflates the preview and
 * doc-permission view stubs into the TextMessageContentHolder, fills them, and wires taps to the
 * URL navigator. Permission text taps go out through OnDocProcessListener. bindPreview is
 * protected, for subclasses to call from their own binding.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.MessageUrlPreview;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.chatbase.view.item.DefaultGlideRequestListener;
import com.ss.android.lark.chatwindow.view.viewholder.TextMessageContentHolder;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.entity.Doc;
import com.ss.android.lark.doc.entity.DocCard;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocPermission;
import com.ss.android.lark.doc.entity.DocResult;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.Target;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.statistics.doc.DocHitPoint;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public abstract class BaseTextMessageBinder<T, D> implements DataBinder<T, D> {
    protected final Context context;

    /**
     * Both module lookups run once per binder instance, during construction and before the
     * constructor body sets context.
     */
    IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
    IDocModule docModule = LarkModuleManager.getModule(IDocModule.class);

    public BaseTextMessageBinder(Context context) {
        this.context = context;
    }


    /**
     * actionTip is the share line used in action-sheet mode when docActionTip is false, and
     * isActionSheet switches the permission text and arrow. The listener may be null. The message
     * content must be TextContent, because it is cast below even for deleted messages.
     */
    protected void bindPreview(String actionTip, final TextMessageContentHolder holder, final MessageInfo messageInfo, final boolean isActionSheet
            , final boolean docActionTip, final OnDocProcessListener onDocProcessListener) {

        // 0. 变量定义
        boolean isDeleted = messageInfo.getMessage().getStatus() == Message.Status.DELETED;
        boolean hasPreview = false;

        String previewTitle = null;
        String previewDes = null;
        String previewIcon = null;
        String previewImage = null;
        String previewOwner = null;
        String previewUrl = null;


        // 动态分配icon资源
        int previewIconId = 0;


        DocResult docResult = messageInfo.getDocResult();


        // 1. 查找云文档内容（标题为名字，摘要作为预览图）
        if (!isDeleted && docResult != null && docResult.getDoc() != null) {
            hasPreview = true;

            Doc doc = docResult.getDoc();
            DocCard docCard = docResult.getDocCard();
            previewTitle = doc.getName();
            previewImage = doc.getAbstract();
            previewUrl = doc.getUrl();
            // mustacheFormat fills the "owner" placeholder of the localized string with the doc
            // owner's name.
            previewOwner = UIHelper.mustacheFormat(R.string.Lark_Legacy_DocsPreviewOwner, "owner", doc
                    .getOwnerName());
            previewIconId = docModule.getDocIcon(doc.getDocType());

            // 权限提示
            if (docCard != null && !CollectionUtils.isEmpty(docCard.getPermissions())) {
                bindDocPermStatus(actionTip, docActionTip, holder, onDocProcessListener, messageInfo, isActionSheet);
            } else {
                hideDocPermStatus(holder);
            }

            // 把云文档链接交给监听者
            if (onDocProcessListener != null && !TextUtils.isEmpty(previewUrl)) {
                onDocProcessListener.onUrlClick(previewUrl);
            }
        } else {
            hideDocPermStatus(holder);
        }

        // 2. 查找URL预览内容
        List<MessageUrlPreview> urlPreviews = ((TextContent) messageInfo.getMessage().getMessageContent())
                .getUrlPreviewList();
        // The URL preview is used only when there is no doc preview, the message is not deleted
        // and the helper reports a single URL preview. A null or deleted first preview leaves
        // hasPreview false.
        if (!isDeleted && !hasPreview && MessageInfoUtils.hasSingleUrlPreview(messageInfo.getMessage())) {
            MessageUrlPreview preview = urlPreviews.get(0);
            if (preview != null && !preview.isDeleted()) {
                previewIcon = null;
                ImageSet icon = preview.getIcon();
                // The icon is the first origin URL of the preview's icon set; without one,
                // previewIcon stays null and previewIconId stays 0.
                if (icon != null && CollectionUtils.isNotEmpty(icon.getOrigin().getUrls())) {
                    previewIcon = (String) icon.getOrigin().getUrls().get(0);
                    previewIconId = R.drawable.url_preview_icon;
                }
                previewTitle = preview.getTitle();
                previewDes = preview.getDescription();
                previewUrl = preview.getUrl();
                hasPreview = true;
            }
        }

        // 3. 绑定预览控件
        if (hasPreview) {
            // The preview views are null until the stub is inflated, so this must run before any
            // of them is touched.
            inflateUrlPreview(holder);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // Image requests are skipped when the context is a finishing Activity. Text and the
            // click handler are still bound, and the thumbnail's visibility is left as it was.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                // For a doc preview previewIcon is null, so the icon comes only from the
                // placeholder resource chosen above.
                ImageLoader.createRequestCreator(context)
                        .load(previewIcon)
                        .placeholderRes(previewIconId)
                        .into(holder.errorIcon);

                // Only the doc branch sets previewImage (from the doc abstract), so URL previews
                // always hide the thumbnail.
                if (!TextUtils.isEmpty(previewImage)) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    ImageLoader.createRequestCreator(context)
                            .load(previewImage)
                            .transform(new TopCropTransformation(context))
                            .listener(new DefaultGlideRequestListener() {
                                @Override
                                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                    holder.statusIcon.setVisibility(View.GONE);
                                    return true;
                                }
                            })
                            .into(holder.statusIcon);
                } else {
                    holder.statusIcon.setVisibility(View.GONE);
                }

            }
            // The holder fields are reused under other names: timeText is the title, nameText the
            // description, editedText the owner line, errorIcon the site icon and statusIcon the
            // thumbnail, as mapped in inflateUrlPreview. Each text view is hidden when its value
            // is empty.
            holder.timeText.setText(previewTitle);
            holder.timeText.setVisibility(!TextUtils.isEmpty(previewTitle) ? View.VISIBLE : View.GONE);
            holder.nameText.setText(previewDes);
            holder.nameText.setVisibility(!TextUtils.isEmpty(previewDes) ? View.VISIBLE : View.GONE);
            holder.editedText.setText(previewOwner);
            holder.editedText.setVisibility(!TextUtils.isEmpty(previewOwner) ? View.VISIBLE : View.GONE);
            // The final copy lets the listener capture the URL. A tap with an empty URL does
            // nothing; otherwise it starts the doc perf monitor, navigates with source "message"
            // and records a preview click with docActionTip.
            final String clickUrl = previewUrl;
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(clickUrl)) {
                        PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.CARD);
                        urlNavigator.navigateWithFrom(context, clickUrl, "message");
                        DocHitPoint.INSTANCE.sendDocPreviewClick(docActionTip, 1);
                    }
                }
            });

        } else if (holder.contentLayout != null) {
            holder.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null extraContainer means the permission stub was never inflated, so there is nothing to
     * hide.
     */
    private void hideDocPermStatus(TextMessageContentHolder holder) {
        if (holder.extraContainer != null)
            holder.extraContainer.setVisibility(View.GONE);
    }

    private void inflateUrlPreview(TextMessageContentHolder holder) {
        // contentLayout doubles as the "already inflated" marker. A ViewStub can be inflated only
        // once, and a second inflate call throws.
        if (holder.contentLayout == null) {
            View root = holder.mUrlPreviewStub.inflate();
            holder.contentLayout = (LinearLayout) root.findViewById(R.id.url_preview_layout);
            holder.timeText = (TextView) root.findViewById(R.id.url_title);
            holder.nameText = (TextView) root.findViewById(R.id.url_description);
            holder.statusIcon = (ImageView) root.findViewById(R.id.preview_content_thumb);
            holder.errorIcon = (ImageView) root.findViewById(R.id.url_icon);
            holder.editedText = (TextView) root.findViewById(R.id.preview_owner);
        }
    }

    private void inflateDocPermStatus(TextMessageContentHolder holder) {
        // extraContainer is the inflated marker here, for the same one-shot ViewStub reason.
        if (holder.extraContainer == null) {
            View root = holder.mDocPermissionStub.inflate();
            holder.extraContainer = (ViewGroup) root.findViewById(R.id.chat_doc_perm_status_layout);
            holder.subtitleText = (TextView) root.findViewById(R.id.chat_doc_share_info);
            holder.titleText = (TextView) root.findViewById(R.id.chat_doc_permission_status);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void bindDocPermStatus(String defaultActionTip, boolean docActionTip, TextMessageContentHolder holder
            , final OnDocProcessListener onDocProcessListener, final MessageInfo info, boolean isActionSheet) {
        inflateDocPermStatus(holder);
        holder.extraContainer.setVisibility(View.VISIBLE);
        DocCard card = info.getDocResult().getDocCard();
        // If the selected permission's code equals the EDIT number, the edit string is used; any
        // other code gives the read string.
        int textRes = MessageUtils.getSelectedPermission(card).getPermCode() == DocPermPair.PermType.EDIT.getNumber()
                ? R.string.Lark_Legacy_ChatDocPermissionEdit : R.string.Lark_Legacy_ChatDocPermissionRead;
        String shareInfo;
        // In action-sheet mode the share line is the fixed tip when docActionTip is true,
        // otherwise the caller's actionTip; outside it is always the share-docs string.
        if (isActionSheet) {
            shareInfo = docActionTip ? UIHelper.getString(R.string.Lark_Legacy_DocsActionsheetTip_1) : defaultActionTip;
            bindDocPermissions(holder, onDocProcessListener, info, isActionSheet, card, textRes);
        } else {
            shareInfo = UIHelper.getString(R.string.Lark_Legacy_ShareDocs);
            bindDocPermissions(holder, onDocProcessListener, info, isActionSheet, card, textRes);
        }
        holder.subtitleText.setText(shareInfo);

        //如果有Reaction，则修改margin值：10 ，否则不添加额外间隔为0 ,
        if (ChatWindowMessageBinder.hasReactions(info)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder
                    .extraContainer.getLayoutParams();
            layoutParams.bottomMargin = UIHelper.dp2px(10);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder
                    .extraContainer.getLayoutParams();
            layoutParams.bottomMargin = UIHelper.dp2px(0);
        }
    }

    private void bindDocPermissions(TextMessageContentHolder holder, final OnDocProcessListener onDocProcessListener, final MessageInfo info, boolean isActionSheet, DocCard card, int textRes) {
        List<DocPermission> docPermissions = card.getPermissions();

        // With no permissions this returns early, leaving the title text and listener as they
        // were.
        if (CollectionUtils.isEmpty(docPermissions)) {
            return;
        }

        holder.titleText.setText(textRes);
        // The arrow shows only in action-sheet mode with more than one permission. For example, 2
        // permissions in an action sheet give an enabled, selected title with a right arrow, while
        // 1 permission gives a disabled title with no arrow.
        boolean isArrowVisible = isActionSheet && docPermissions.size() > 1;
        holder.titleText.setEnabled(isArrowVisible);
        holder.titleText.setSelected(isArrowVisible);
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, isArrowVisible ? R.drawable.icon_arrow_right : 0, 0);
        // The listener is set in every case, but a disabled view does not deliver taps to it, so
        // it only fires when the arrow shows.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDocProcessListener != null) {
                    onDocProcessListener.onDocAction(v, info);
                }
            }
        });
    }

    /**
     * onDocAction receives taps on the permission text; onUrlClick receives the doc URL during
     * binding.
     */
    public interface OnDocProcessListener {
        void onDocAction(View v, MessageInfo info);

        void onUrlClick(@NonNull String url);
    }


}
