/*
 * Shared base for forwarders: it renders a preview of the message being forwarded into a confirm
 * view, turns the user's picks into chat IDs for the subclass's forwardToChatIds, and loads
 * thumbnails for that preview. FavoriteForwarder and FileDetailForwarder show a confirm dialog,
 * fill it with fillConfirmView, and call forwardMessage on confirmation. When chatters are picked,
 * forwardMessage waits for an asynchronous chat lookup delivered through a callback built from
 * callbackManager, then calls onForwardDone or onForwardFailed. Subclasses share the activity,
 * chatService and the default ten-target limit.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.message.content.Content;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.bean.pick.PickChatterBean;
import com.ss.android.lark.forward.forwarder.helper.MergeForwardHelper;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.entity.ShareModel;
import com.ss.android.lark.statistics.forward.ForwardHitPoint;
import com.ss.android.lark.sticker.service.IStickerApp;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import pl.droidsonroids.gif.GifImageView;

/**
 * Function: 会话内消息转发
 */
public abstract class ForwardBase implements IForwarder {
    static ILanguageSettingService languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();

    protected Activity activity;
    /**
     * forwardMessage uses this to build its UI callback whenever a chatter is among the picks, so
     * setCallbackManager must be called before then; otherwise it is null.
     */
    protected CallbackManager callbackManager;

    /**
     * Used here for the chat lookup and by subclasses to read a chat's member count.
     */
    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    /**
     * Loads sticker previews in the confirm view.
     */
    IStickerApp stickerApp = LarkModuleManager.getModule(IStickerModule.class).getStickerApp();


    public ForwardBase(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    /**
     * 填充转发确认页内容
     */
    protected void fillConfirmView(Context context, View confirmView, Message msg, ShareModel projectData) {
        GifImageView imageView = (GifImageView) confirmView.findViewById(R.id.confirm_type_iv);
        TextView textView = (TextView) confirmView.findViewById(R.id.confirm_msg_content);
        TextView titleView = (TextView) confirmView.findViewById(R.id.confirm_msg_title);
        TextView postContentView = (TextView) confirmView.findViewById(R.id.confirm_msg_post_content);
        TextView fileSizeView = (TextView) confirmView.findViewById(R.id.confirm_msg_file_size);

        // A null message returns after the lookups and leaves the view untouched.
        if (msg == null) return;
        Content messageContent = msg.getMessageContent();
        switch (msg.getType()) {
            case TEXT:
                if (messageContent instanceof TextContent) {
                    TextContent content = (TextContent) messageContent;
                    textView.setVisibility(View.VISIBLE);
                    String msgText = RichTextUtil.getPlainText(content.getRichText());
                    // With projectData titled "Q3 plan", the text is the share placeholder string
                    // followed by "Q3 plan"; a null projectData or an empty title shows the
                    // message's plain text instead.
                    textView.setText(projectData != null && !TextUtils.isEmpty(projectData.getTitle())
                                             ? UIUtils.getString(context, R.string.Lark_Legacy_ShareHolder) + projectData.getTitle() : msgText);
                }
                break;
            case IMAGE:
                if (messageContent instanceof ImageContent) {
                    ImageContent content = (ImageContent) messageContent;

                    titleView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    loadImageContentThumbnail(context, imageView, content);
                    titleView.setText(UIUtils.getString(context, R.string.Lark_Legacy_ImageMessageHolder));
                }
                break;
            case MEDIA:
                if (messageContent instanceof MediaContent) {
                    MediaContent content = (MediaContent) messageContent;

                    titleView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    loadMediaThumbnail(context, imageView, content);
                    titleView.setText(UIUtils.getString(context, R.string.Lark_Legacy_MediaMessageHolder));
                }
                break;
            case POST:
                if (messageContent instanceof PostContent) {
                    PostContent content = (PostContent) messageContent;

                    imageView.setVisibility(View.VISIBLE);
                    postContentView.setVisibility(View.VISIBLE);
                    String title = content.getTitleWithFilter();
                    // Without a title, the title view is hidden and the post body is re-anchored
                    // to the icon: its top aligns with the icon's top and its left sits 10dp right
                    // of the icon, so no gap is left where the title was.
                    if (TextUtils.isEmpty(title)) {
                        titleView.setVisibility(View.GONE);
                        //使用紧挨 图标 布局
                        final ConstraintLayout layout = (ConstraintLayout) confirmView.findViewById(R.id.confirm_layout);
                        ConstraintSet set = new ConstraintSet();
                        set.clone(layout);
                        set.connect(R.id.confirm_msg_post_content, ConstraintSet.TOP, R.id.confirm_type_iv, ConstraintSet.TOP);
                        set.connect(R.id.confirm_msg_post_content, ConstraintSet.LEFT, R.id.confirm_type_iv, ConstraintSet.RIGHT, UIUtils.dp2px(context, 10.0f));
                        set.applyTo(layout);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(title);
                    }

                    // At-mention labels are filtered from the post text before display.
                    postContentView.setText(AtRecognizer.filterAtLabel(content.getText()));

                    // The icon is always the generic post drawable, whatever the post contains.
                    imageView.setImageResource(R.drawable.forward_icon_post);
                }
                break;
            case FILE:
                if (messageContent instanceof FileContent) {
                    FileContent content = (FileContent) messageContent;

                    titleView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    fileSizeView.setVisibility(View.VISIBLE);

                    // The icon is chosen from the MIME type, with the file name passed alongside.
                    int resID = FileUtil.getFileIconByMimeType(content.getMime(), content.getName());
                    imageView.setImageResource(resID);

                    titleView.setText(content.getName());
                    // The size is shown in full-width parentheses, for example "（1.2 MB）" when
                    // formatSize returns "1.2 MB".
                    String size = "（" + FileUtils.formatSize(content.getSize()) + "）";
                    fileSizeView.setText(size);
                }
                break;
            case SHARE_GROUP_CHAT:
                if (messageContent instanceof ShareGroupChatContent) {

                    ShareGroupChatContent content = (ShareGroupChatContent) messageContent;
                    textView.setVisibility(View.VISIBLE);

                    if (content != null && content.getChat() != null) {
                        // The summary comes from the message display service for the whole
                        // message, not from the shared chat's fields.
                        textView.setText(LarkModuleManager.getModule(IChatModule.class).getMessageDisplayService().getMessageSummary(msg));
                    }
                }
                break;
            case STICKER:
                if (messageContent instanceof StickerContent) {
                    titleView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    stickerApp.loadSticker(context, imageView, (StickerContent)messageContent);
                    titleView.setText(UIUtils.getString(context, R.string.Lark_Legacy_StickerHolder));
                }
                break;
            case MERGE_FORWARD:
                if (messageContent instanceof MergeForwardContent) {
                    textView.setVisibility(View.VISIBLE);
                    // Shown as a dialog prefix string followed by the title that
                    // MergeForwardHelper builds from the merged content.
                    textView.setText(UIUtils.getString(context, R.string.Lark_Legacy_MergeForwardDialogPrefix)
                                             + MergeForwardHelper.buildTitle((MergeForwardContent) messageContent));
                }
                break;
            case CARD:
                if (messageContent instanceof CardContent) {
                    textView.setVisibility(View.VISIBLE);
                    // Only vote and text cards get a label; any other card type leaves the text
                    // view visible but empty.
                    String cardContentText = "";
                    if (((CardContent) messageContent).getType() == CardContent.Type.VOTE) {
                        cardContentText = UIUtils.getString(context, R.string.Lark_Legacy_ForwardConfirmVoteMessage);
                    } else if (((CardContent) messageContent).getType() == CardContent.Type.TEXT) {
                        cardContentText = UIUtils.getString(context, R.string.Lark_Legacy_TextCardContentHolder);//文本卡片
                    }
                    textView.setText(cardContentText);
                }
                break;
            case SHARE_CALENDAR_EVENT:
                if (messageContent instanceof ShareCalendarEventContent) {
                    ShareCalendarEventContent content = (ShareCalendarEventContent) messageContent;
                    // The calendar module fills the title, body and icon views itself.
                    LarkModuleManager.getModule(ICalendarModule.class).
                            getShareDependency().
                            bindContent(titleView, postContentView, imageView, content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Splits picks into chatters, which need a chat lookup, and everything else, which already
     * identifies a chat and gets a fresh UUID at once. Both maps are keyed by target ID, so
     * duplicate targets collapse to one entry. Example: picks [chatter A, group G] give {G: u1};
     * fetchChatMap([A]) returns a map keyed by A's chat ID C, so forwardToChatIds receives {G: u1,
     * C: u2}.
     */
    protected void forwardMessage(final List<CommonPickBean> picks) {
        final Map<String, PickChatterBean> chatterBeans = new HashMap<>();
        final Map<String, String> uuidByTarget = new HashMap<>();
        for (CommonPickBean bean : picks) {
            if (bean instanceof PickChatterBean) {
                chatterBeans.put(bean.getTargetId(), (PickChatterBean) bean);
            } else {
                uuidByTarget.put(bean.getTargetId(), UUID.randomUUID().toString());
            }
        }
        final List<String> targetIds = new ArrayList<>();
        targetIds.addAll(chatterBeans.keySet());

        //转发数量
        MessageHitPoint.Companion.reportReceiverNum(picks.size());
        // Reports happen before any lookup, so they are sent even if forwarding later fails.
        reportPickBeans(picks);

        // Without chatters no lookup is needed and forwardToChatIds runs directly; this path
        // returns without calling onForwardDone.
        if (chatterBeans.isEmpty()) {
            forwardToChatIds(uuidByTarget);
            return;
        }

        // Wrapped by callbackManager so the result arrives as a UI callback; uuidByTarget is
        // captured and extended inside onSuccess.
        UIGetDataCallback<Map<String, Chat>> callback = callbackManager.createUiGetDataCallback(new IGetDataCallback<Map<String, Chat>>() {
            @Override
            public void onSuccess(Map<String, Chat> data) {
                // Only chat IDs present in the returned map are added; a chatter with no chat in
                // the result is left out without notice.
                Set<String> chatIdSet = data.keySet();
                for (String chatId : chatIdSet) {
                    uuidByTarget.put(chatId, UUID.randomUUID().toString());
                }
                forwardToChatIds(uuidByTarget);
                // onForwardDone runs once forwardToChatIds returns; in the subclasses here that
                // means the request has been issued, not completed.
                onForwardDone();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // On lookup failure nothing is forwarded, including the non-chatter targets
                // already in uuidByTarget.
                onForwardFailed(errorResult);
            }
        });

        chatService.fetchChatMap(targetIds, callback);
    }

    /**
     * Sends one target event per pick, with its source type and position.
     */
    private void reportPickBeans(List<CommonPickBean> picks) {
        for (CommonPickBean bean : picks) {
            ForwardHitPoint.Companion.sendForwardTarget(bean.getSourceType(), bean.getPosition());
        }
    }

    /**
     * Hook called when the chatter-to-chat lookup fails; it does nothing by default.
     */
    protected void onForwardFailed(ErrorResult errorResult){

    }

    /**
     * Hook called only after the lookup path hands targets to forwardToChatIds; it does nothing by
     * default.
     */
    protected void onForwardDone() {

    }

    @Override
    public String getChatId() {
        // Default for forwarders without a source chat; FileDetailForwarder returns the message's
        // chat instead.
        return "";
    }

    @Override
    public boolean isSupportedType(int selectedCount) {
        // Returns true, after a max-selection toast, once 10 or more targets are picked: 9 gives
        // false and 10 gives true. True therefore means the selection is rejected, despite the
        // method name.
        if (selectedCount >= 10) {
            UIToast.showToastRes(activity, R.string.Lark_Legacy_SelectMax);
            return true;
        }
        return false;
    }

    public static void loadMediaThumbnail(Context context, ImageView view, MediaContent content) {
        // The thumbnail is used only when it lists at least one URL; a null content or an empty
        // URL list yields null, which loadImage turns into the placeholder. For a non-null content
        // the image set and thumbnail are dereferenced without checks.
        Image image = content != null && CollectionUtils.isNotEmpty(content.getImageSet().getThumbnail().getUrls()) ?
                      content.getImageSet().getThumbnail() : null;
        loadImage(context, view, image);
    }

    public static void loadImageContentThumbnail(Context context, ImageView imageView, ImageContent content) {
        // Same rule as loadMediaThumbnail, applied to an image message's thumbnail.
        Image image = content != null && CollectionUtils.isNotEmpty(content.getImageSet().getThumbnail().getUrls()) ?
                      content.getImageSet().getThumbnail() : null;
        loadImage(context, imageView, image);
    }

    /**
     * Three outcomes: null shows the loading placeholder; an image without a key shows the failure
     * picture; a keyed image loads by key, center-cropped, with the placeholder while loading and
     * the failure picture on error.
     */
    public static void loadImage(Context context, ImageView imageView, Image image) {
        if (image != null) {
            if (image != null && image.getKey() != null) {
                ResourceImage resourceImage = new ResourceImage(image.getKey());
                ImageLoader.createRequestCreator(context)
                        .load(resourceImage)
                        .centerCrop()
                        .placeholderRes(R.drawable.chat_window_image_item_holder)
                        .errorRes(R.drawable.failed_chat_picture)
                        .into(imageView);
            } else {
                ImageLoader.createRequestCreator(context)
                        .load(R.drawable.failed_chat_picture)
                        .into(imageView);
            }
        } else {
            ImageLoader.createRequestCreator(context)
                    .load(R.drawable.chat_window_image_item_holder)
                    .into(imageView);
        }
    }
}
