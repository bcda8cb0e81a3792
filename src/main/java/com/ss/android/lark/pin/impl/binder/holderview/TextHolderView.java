/*
 * Renders a pinned text message as rich text plus at most one link preview: a doc preview when the
 * pin carries a DocResult with a Doc, otherwise a URL preview when the message has exactly one
 * undeleted URL preview with a title. bind wires mention, phone and URL handlers, limits the
 * content to two lines and then calls bindDocAndUrlPreview, which picks the preview, hides the
 * content when its text equals the link, cuts it to one line, loads the icon and sets the tap that
 * opens the link. bindListeners sends text selection and long presses on either preview layout to
 * the base long-click listener, and text taps to the content-click listener.
 */
package com.ss.android.lark.pin.impl.binder.holderview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageUrlPreview;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.entity.Doc;
import com.ss.android.lark.doc.entity.DocResult;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.navigator.UrlParams;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.R;
import com.ss.android.lark.pin.impl.binder.viewholder.TextViewHolder;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.statistics.doc.DocHitPoint;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.richtext.RichTextView;
import com.ss.android.util.CollectionUtils;

import java.util.List;

/**
 * 类描述： text消息的视图，包括富文本预览、doc预览以及url预览
 */
public class TextHolderView extends BaseHolderView<TextViewHolder, PinInfo> {
    /**
     * The three modules are looked up once per instance; urlNavigator serves URL taps,
     * oldAppModule mention taps and docModule the doc-type icon.
     */
    IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
    IOldAppModule oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
    IDocModule docModule = LarkModuleManager.getModule(IDocModule.class);


    /**
     * @param context                  Context
     * @param onContentViewClickListener 点击事件
     */
    public TextHolderView(Context context, PinMessageAdapter.OnContentViewClickListener onContentViewClickListener) {
        super(context, onContentViewClickListener);
    }


    @Override
    public TextViewHolder inflateViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return TextViewHolder.Factory.create(layoutInflater, parent);
    }

    /**
     * Order matters: the two-line limit set here is changed to one by bindDocAndUrlPreview when a
     * link preview shows, and stays for deleted messages, which return early there.
     */
    public void bind(@NonNull TextViewHolder holder, int position, final PinInfo pinInfo) {
        super.bind(holder, position, pinInfo);
        // Cast without a check, and getRichText is called on it below, so the content must be a
        // non-null TextContent.
        final TextContent textContent = (TextContent) pinInfo.getMessage().getMessageContent();
        LinkEmojiTextView.IAtStringClickListenr atStringClickListenr = new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public boolean onAtLongClick(View widget, String text, String url) {
                return false;
            }

            @Override
            public void onAtClick(View widget, String text, String url) {
                oldAppModule.openUserProfileWithSource(context, url, pinInfo.getMessage().getChatId());
            }
        };

        LinkEmojiTextView.IPhoneStringClickListener phoneStringClickListener = new LinkEmojiTextView.IPhoneStringClickListener() {
            @Override
            public void onPhoneClick(View widget, String text) {
                PhoneUtils.generatePhoneIdentifyDialog(context, text, new PhoneUtils.IMakeCall() {

                    @Override
                    public void onCall(Context context, List<PhoneUtils.DialogItem> items, String number) {
                        MenuUtils.createPhoneMenuDialog(context, items, number).show();
                    }
                });
            }

            @Override
            public boolean onPhoneLongClick(View widget, String text) {
                return false;
            }
        };

        LinkEmojiTextView.IURLStringClickListener urlStringClickListener = new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public void onUrlClick(View widget, String text) {
                // URL taps in the text navigate with from "pin", unlike the preview card tap
                // below, which uses "message".
                urlNavigator.navigateWithParams(context, text, UrlParams.newBuilder().setFrom("pin")
                        .build());
            }

            @Override
            public boolean onUrlLongClick(View widget, String text) {
                return false;
            }
        };

        // The same listener objects are shared with the preview text view below, except that it
        // gets no mention listener.
        holder.mContentTV.setAtStringClickListner(atStringClickListenr);
        holder.mContentTV.setPhoneStringClickListener(phoneStringClickListener);
        holder.mContentTV.setUrlStringClickListner(urlStringClickListener);
        holder.mContentTV.setNeedShowAtDot(false);
        holder.mContentTV.setMaxLines(2);
        holder.mContentTV.setNeedShowAtDot(false);
        holder.mContentTV.setInfo(textContent.getRichText());

        holder.mPreviewContentTV.setPhoneStringClickListener(phoneStringClickListener);
        holder.mPreviewContentTV.setUrlStringClickListner(urlStringClickListener);
        // Held to one line; bindDocAndUrlPreview writes the URL preview's url into it.
        holder.mPreviewContentTV.setMaxLines(1);
        // isPreview is false here and is only used as the value reported to DocHitPoint when a
        // preview is tapped.
        bindDocAndUrlPreview(holder, pinInfo, false);
    }

    @Override
    protected void bindListeners(TextViewHolder holder, final PinInfo info) {
        RichTextView.RichTextListener richTextListener = new RichTextView.RichTextListener() {
            @Override
            public void onSelected(String text, TextView view) {
                // Selecting text acts as a long press on the text view, reaching the same base
                // long-click handler as the preview layouts.
                getLongClickListener(info).onLongClick(view);
            }

            @Override
            public void onTextClick(TextView view) {
                if (listener != null) {
                    listener.onContentClick(view, info);
                }
            }
        };
        holder.mContentTV.setRichTextListener(richTextListener);
        // Long presses on either preview layout give the pin's long-click behaviour; their taps
        // are set in bindDocAndUrlPreview.
        holder.mUrlPreviewLayout.setOnLongClickListener(getLongClickListener(info));
        holder.mDocsLayout.setOnLongClickListener(getLongClickListener(info));
    }

    /**
     * Works through two locals: previewUrl, the link opened when a preview is tapped, and
     * fallbackImageUrl, the icon URL, which only a URL preview sets.
     */
    protected void bindDocAndUrlPreview(TextViewHolder holder, PinInfo pinInfo, final boolean isPreview) {
        // A deleted message hides both previews, shows the content and returns before max lines
        // or click listeners are touched.
        final boolean isDeleted = pinInfo.getMessage().getStatus() == Message.Status.DELETED;
        if (isDeleted) {
            holder.mDocsLayout.setVisibility(View.GONE);
            holder.mUrlPreviewLayout.setVisibility(View.GONE);
            holder.mContentTV.setVisibility(View.VISIBLE);
            return;
        }

        //文档预览
        boolean hasValidDocPreview = false;
        String docUrl = null;
        String previewUrl = null;
        String fallbackImageUrl = null;
        // This stays -1 only when no link preview shows. A doc preview always replaces
        // it with the doc-type icon.
        int docIcon = -1;
        DocResult docr = pinInfo.getDocResult();
        // A doc preview needs both a DocResult and its Doc, and it takes priority because the URL
        // branch below requires hasValidDocPreview to be false.
        if (docr != null && docr.getDoc() != null) {
            hasValidDocPreview = true;
            Doc doc = docr.getDoc();
            String docName = doc.getName();
            // The owner line fills the owner name into a string-resource template under the key
            // owner.
            String docOwner = UIHelper.mustacheFormat(R.string.Lark_Legacy_DocsPreviewOwner, "owner", doc.getOwnerName());
            docUrl = doc.getUrl();
            previewUrl = docUrl;
            docIcon = docModule.getDocIcon(doc.getDocType());

            holder.mDocTitleTV.setText(docName);
            // Title and owner lines are each hidden when blank.
            holder.mDocTitleTV.setVisibility(!TextUtil.isBlank(docName) ? View.VISIBLE : View.GONE);

            holder.mDocOwnerTV.setText(docOwner);
            holder.mDocOwnerTV.setVisibility(!TextUtil.isBlank(docOwner) ? View.VISIBLE : View.GONE);
        }

        //url预览
        boolean hasValidUrlPreview = false;
        TextContent textContent = (TextContent) pinInfo.getMessage().getMessageContent();
        // May be null or empty; the list is only indexed after hasValidUrlPreview or an isNotEmpty
        // check.
        List<MessageUrlPreview> messageUrlPreviewList = textContent.getUrlPreviewList();
        if (!hasValidDocPreview && hasValidUrlPreview(pinInfo.getMessage())) {
            // Index 0 is in range because hasValidUrlPreview has just required a list of exactly
            // one entry.
            MessageUrlPreview messageUrlPreview = messageUrlPreviewList.get(0);
            if (messageUrlPreview != null && !messageUrlPreview.isDeleted()) {
                hasValidUrlPreview = true;

                ImageSet imageSet = messageUrlPreview.getIcon();
                // The first origin URL is loaded over the generic URL-preview icon. Without an
                // icon set, no image URL is set and only the generic icon shows.
                docIcon = R.drawable.url_preview_icon;
                if (imageSet != null && CollectionUtils.isNotEmpty(imageSet.getOrigin().getUrls())) {
                    fallbackImageUrl = imageSet.getOrigin().getUrls().get(0);
                }

                String urlTitle = messageUrlPreview.getTitle();
                String urlDescription = messageUrlPreview.getDescription();
                // For a URL preview the tap target is the preview's own url, which is also written
                // into the one-line preview text view.
                previewUrl = messageUrlPreview.getUrl();

                holder.mUrlTitleTV.setText(urlTitle);
                holder.mUrlTitleTV.setVisibility(!TextUtil.isBlank(urlTitle) ? View.VISIBLE : View.GONE);

                holder.mUrlDescTV.setText(urlDescription);
                holder.mUrlDescTV.setVisibility(!TextUtil.isBlank(urlDescription) ? View.VISIBLE : View.GONE);

                holder.mPreviewContentTV.setText(previewUrl);

            }
        }

        // At most one preview can be chosen above; this flag also decides the one-line limit, the
        // icon load and the tap listener.
        boolean hasValidLinkPreview = hasValidDocPreview || hasValidUrlPreview;

        boolean showContent = true;
        if (hasValidLinkPreview) {
            //如果content和预览内容一致，则只显示预览
            String plainTextLink = previewUrl;
            // The comparison uses the first URL preview entry's url whenever one exists, even when
            // the doc preview was chosen, and previewUrl otherwise. For example, if the message's
            // inner text is exactly that url string, the content view is hidden and only the
            // preview card shows.
            if (CollectionUtils.isNotEmpty(messageUrlPreviewList) && messageUrlPreviewList.get(0) != null) {
                plainTextLink = messageUrlPreviewList.get(0).getUrl();
            }
            if (TextUtil.equals(plainTextLink, textContent.getRichText().getInnerText())) {
                showContent = false;
            }
        }

        // Both layouts and the content view get an explicit visibility on every non-deleted bind,
        // so none keeps a state from an earlier bind.
        holder.mDocsLayout.setVisibility(hasValidDocPreview ? View.VISIBLE : View.GONE);
        holder.mUrlPreviewLayout.setVisibility(hasValidUrlPreview ? View.VISIBLE : View.GONE);
        //消息文本区域控制
        holder.mContentTV.setVisibility(showContent ? View.VISIBLE : View.GONE);
        //消息文本区域的最大行数控制
        holder.mContentTV.setMaxLines(hasValidLinkPreview ? 1 : 2);


        if (hasValidLinkPreview) {
            //显示文档预览或者url预览
            //加载icon
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                // For a doc preview the load URL is null and the target is the doc icon view; for
                // a URL preview it is the icon set's first origin URL, if any, loaded into the URL
                // icon view.
                ImageLoader.createRequestCreator(context).load(fallbackImageUrl)
                        .placeholderRes(docIcon)
                        .into(hasValidDocPreview ? holder.mDocIconIV : holder.mUrlIconIV);
            }

            // Copied to a final local so the anonymous listener can capture it.
            final String finalPreviewUrl = previewUrl;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null preview URL makes the tap do nothing, not even the
                    // monitoring or the hit point.
                    if (!TextUtils.isEmpty(finalPreviewUrl)) {
                        PerfeEnterChatMonitor.startMonitor("key_doc",
                                PerfeEnterChatMonitor.PerfLoadChat.SourceType.CARD);
                        urlNavigator.navigateWithFrom(context, finalPreviewUrl, "message");
                        DocHitPoint.INSTANCE.sendDocPreviewClick(isPreview,1);

                    }
                }
            };
            // One listener goes on both layouts; only the layout made visible above can be tapped.
            holder.mDocsLayout.setOnClickListener(onClickListener);
            holder.mUrlPreviewLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * A URL preview counts only for a TEXT message whose preview list has exactly one entry that
     * is not deleted and has a non-empty title. For example, a message with two previews returns
     * false even if the first is valid, so no URL preview is shown.
     */
    private boolean hasValidUrlPreview(Message message) {
        if (message.getType() == Message.Type.TEXT) {
            TextContent content = (TextContent) message.getMessageContent();
            return !CollectionUtils.isEmpty(content.getUrlPreviewList()) &&
                    content.getUrlPreviewList().size() == 1 && !content.getUrlPreviewList().get(0).isDeleted() &&
                    !TextUtils.isEmpty(content.getUrlPreviewList().get(0).getTitle());
        }
        return false;
    }
}
