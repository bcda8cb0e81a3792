/*
 * Binds a favorited post (rich-text) message into a favorite list row. `bind` takes the row's
 * `ItemListCommonHolder`, gets its content holder as a `PostMessageHolder` and clears the reused
 * `PostView`. It then attaches handlers for phone numbers, links, mentions and images, which read
 * the binder's `context` and `urlNavigator`, and sets the title and rich text. The `type` argument
 * decides two things: type 2 shows the post title, and type 1 forwards row clicks and long clicks
 * to `ItemCommonBinder`.
 */
package com.ss.android.lark.favorite.common.post;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.utils.PhotoUtils;
import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.common.base.ItemCommonBinder;
import com.ss.android.lark.favorite.common.base.ItemListCommonHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.richtext.RichTextHelper;
import com.ss.android.lark.widget.richtext.RichTextView;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostMessageBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {


    /**
     * The context passed to every span handler, for the phone dialog, URL navigation, profile
     * opening and photo preview.
     */
    private Context context;
    /**
     * Looked up once per binder instance when it is created, then reused by every URL click
     * handler this binder installs.
     */
    IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();


    private static Map<Integer, IBinderStrategy> strategies = new HashMap<>();

    static {
        strategies.put(1, new IBinderStrategy() {



        });
        strategies.put(2, new IBinderStrategy() {



        });
    }

    public interface IBinderStrategy {


    }


    public PostMessageBinder(Context context) {
        this.context = context;

    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, FavoriteMessageInfo data, int type) {
        // Precondition: the holder must be an `ItemListCommonHolder` whose content holder is a
        // `PostMessageHolder`, otherwise these casts throw `ClassCastException`.
        final ItemListCommonHolder commonHolder = (ItemListCommonHolder) holder;
        PostMessageHolder realHolder = (PostMessageHolder) commonHolder.getContentHolder();
        PostContent postContent = (PostContent) data.getSourceMessage().getMessageContent();
        // Recycled rows keep the previous post's state in the `PostView`, so it is cleared before
        // anything new is set on it.
        realHolder.mSaveBoxPostContent.reset();
        // The span listeners are replaced on every bind so that they capture this row's message
        // rather than one from an earlier use of the holder.
        bindContentListeners(commonHolder, realHolder, data.getSourceMessage());
        realHolder.mSaveBoxPostContent.setNeedShowAtDot(false);
        boolean shouldShowPostTitle = false;
        if(type == 2){
            shouldShowPostTitle = true;
        }
        // A null `PostContent` still calls `setContent`, with null title and text, so the view
        // does not show stale content.
        if (null != postContent) {
        realHolder.mSaveBoxPostContent.setContent(postContent.getTitleWithFilter(), postContent.getRichText()
                , shouldShowPostTitle);
        } else {
            realHolder.mSaveBoxPostContent.setContent(null, null, shouldShowPostTitle);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemCommonBinder.dispatchClick(view, commonHolder, data);

            }
        };

        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return ItemCommonBinder.dispatchLongClick(view, commonHolder, data);
            }
        };
        // Both the row and the `PostView` get the listeners. Setting a click listener on the child
        // makes it clickable, so taps on the post body would otherwise never reach `itemView`.
        if (type == 1) {
            commonHolder.itemView.setOnClickListener(onClickListener);
            commonHolder.itemView.setOnLongClickListener(onLongClickListener);

            realHolder.mSaveBoxPostContent.setOnClickListener(onClickListener);
            realHolder.mSaveBoxPostContent.setOnLongClickListener(onLongClickListener);
        }

    }

    /**
     * Installs the tap handlers for spans inside the post: phone numbers, URLs, mentions and
     * embedded images. Every long-press handler returns false, reporting the long press as not
     * handled.
     */
    private void bindContentListeners(ItemListCommonHolder commonHolder, PostMessageHolder realHolder, final Message message) {
          final PostContent messageContent = (PostContent) message.getMessageContent();
        realHolder.mSaveBoxPostContent.setPhoneStringClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
            @Override
            public void onPhoneClick(final View view, final String phone) {
                // Opens a phone identification dialog. Its `onCall` callback then shows the phone
                // list dialog, using the context that the callback receives.
                PhoneUtils.generatePhoneIdentifyDialog(context, phone, new PhoneUtils.IMakeCall() {
                    @Override
                    public void onCall(Context context, List<PhoneUtils.DialogItem> items, String phone) {
                        MenuUtils.createPhoneListDialog(context, items, phone).show();
                    }
                });
            }

            @Override
            public boolean onPhoneLongClick(View view, String phone) {
                return false;
            }
        });
        realHolder.mSaveBoxPostContent.setUrlStringClickListener(new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public void onUrlClick(View view, String url) {
                // Starts a timing record under the key "key_doc" before the URL is handed to the
                // navigator with the from tag "lark".
                PerfeEnterChatMonitor.start("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);

                urlNavigator.navigateWithFrom(context, url, "lark");
            }

            @Override
            public boolean onUrlLongClick(View view, String url) {
                return false;
            }
        });
        realHolder.mSaveBoxPostContent.setAtStringClickListener(new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public void onAtClick(View view, String atName, String userId) {
                // Opens the profile of the mentioned user and passes the source message's chat id
                // along with it.
                LarkModuleManager.getModule(IOldAppModule.class).openUserProfileWithSource(context, userId, message.getChatId());
            }

            @Override
            public boolean onAtLongClick(View view, String atName, String atChatterId) {
                return false;
            }
        });
        realHolder.mSaveBoxPostContent.setPostImageListener(new RichTextView.RichTextImageListener() {
            @Override
            public void onImageClick(Image image, View originalView) {
                // A tap that reports no image is ignored.
                if (null == image) {
                    return;
                }
                // The preview list holds every image in the post, not just the tapped one, so the
                // preview can page through all of them. For example, tapping the second of three
                // images gives three items and the index that `indexOfPhoto` finds for the tapped
                // image.
                List<PhotoItem> items = PhotoUtils.toPhotoItems(RichTextHelper.getImages(messageContent.getRichText()));

                // The preview opens only when the post yields at least one photo item and the
                // tapped image converts to a photo item as well.
                if (!CollectionUtils.isEmpty(items) && !CollectionUtils.isEmpty(PhotoUtils.toPhotoItems(Collections.singletonList(image)))) {
                    final int index = PhotoUtils
                            .indexOfPhoto(items, PhotoUtils.toPhotoItems(Collections.singletonList(image)).get(0));
                    PhotoPreview.startPreview(context, items, index, originalView);
                }
            }
        });
    }
}
