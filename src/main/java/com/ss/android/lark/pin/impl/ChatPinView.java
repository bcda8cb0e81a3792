/*
 * Drives the pinned-items screen of a chat. It binds the pin list to a RecyclerView, switches
 * between the list and the empty state, and turns taps and long presses into calls on the
 * presenter delegate or on the Dependency host. The annotated views must be bound before
 * initialize is called. initialize attaches this view to the Dependency and builds the adapter,
 * which showPins, setLoadingFooter and the photo preview all use. Data comes in through showPins
 * and setLoadingFooter, and scrolling near the end of the list asks the delegate for more pages.
 * Clicks are reported to ChatPinHitPoint with the chat id, message type number, message id and
 * translation state.
 */
package com.ss.android.lark.pin.impl;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chatpin.statistics.ChatPinHitPoint;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.impl.binder.PinBinderFactory;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.pin.impl.parser.MediaImageSetParser;
import com.ss.android.lark.pin.impl.utils.ChatterNameUtil;
import com.ss.android.lark.pin.impl.view.VerticalDividerItemDecoration;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.lark.widget.recyclerview.MultiTypeAdapter;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatPinView implements IChatPinContract.IView {

    @BindView(R.id.rv_pin) RecyclerView mPinRV;
    @BindView(R.id.titlebar) CommonTitleBar mTitleBar;
    @BindView(R.id.root_view) ViewGroup mRootView;
    @BindView(R.id.ll_empty_view) ViewGroup mEmptyView;
    @BindView(R.id.tv_empty_text) TextView mEmptyText;
    PinMessageAdapter adapter;
    Activity activity;
    Dependency dependency;
    IChatPinContract.IView.IDelegate delegate;
    boolean emptyTextShown;
    /**
     * Content taps are routed by message type. Image, media and sticker open a swipeable photo
     * preview, file and merge-forward go to the host, and text, post, calendar and card open the
     * pin detail; any other type is only logged. The click is tracked after the routing, for every
     * type, with click type 1.
     */
    private PinMessageAdapter.OnContentViewClickListener contentViewClickListener = new PinMessageAdapter.OnContentViewClickListener() {
        @Override
        public void onContentClick(View parentView, PinInfo pin) {
            Message.Type type = pin.getMessage().getType();
            if (type == Message.Type.IMAGE || type == Message.Type.MEDIA || type == Message.Type.STICKER) {
                showPhotoPreview(parentView, pin);
            } else if (type == Message.Type.FILE) {
                dependency.openFile(pin);
            } else if (type == Message.Type.MERGE_FORWARD) {
                dependency.openMergeForward(pin);
            } else if (type == Message.Type.TEXT || type == Message.Type.POST || type == Message.Type.CALENDAR || type == Message.Type.CARD) {
                dependency.openPinDetail(pin);
            } else {
                Log.e("ChatPinView", "onContentClick not support Message type : " + type);
            }

            boolean isTranslated = delegate.isTranslated();
            // 统一 param_click_type 参数：content。
            String clickType = "1";
            ChatPinHitPoint.INSTANCE.trackPinClick(pin.getMessage().getChatId(), String.valueOf(pin.getMessage().getType().getNumber()),
                    pin.getMessage().getId(), isTranslated, clickType);
        }

        @Override
        public boolean onContentLongClick(View parentView, PinInfo pin) {
            // A long press on the content opens the same action menu as a long press on the whole
            // row, and returning true consumes the event.
            showPinActions(pin);
            return true;
        }
    };
    /**
     * Tapping the row outside its content view always opens the pin detail and is tracked with
     * click type 2.
     */
    private MultiTypeAdapter.OnItemClickListener<PinInfo> itemClickListener = new MultiTypeAdapter.OnItemClickListener<PinInfo>() {
        @Override
        public void onItemClick(View view, int position, PinInfo pin) {
            dependency.openPinDetail(pin);

            boolean isTranslated = delegate.isTranslated();
            // 统一 param_click_type 参数：view。
            String clickType = "2";
            ChatPinHitPoint.INSTANCE.trackPinClick(pin.getMessage().getChatId(), String.valueOf(pin.getMessage().getType().getNumber()),
                    pin.getMessage().getId(), isTranslated, clickType);
        }
    };

    public ChatPinView(Activity activity, Dependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void setDelegate(IChatPinContract.IView.IDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showPins(List<PinInfo> pins, long lastLoadPinId) {
        // An empty list switches to the empty state before the adapter is updated. The adapter
        // still receives the empty list, so it can diff away rows that are already shown.
        if (pins.size() > 0) {
            showEmptyState(false);
        } else {
            showEmptyState(true);
        }
        adapter.setPins(pins, lastLoadPinId);
    }

    @Override
    public void setListBackground(Drawable backgroundDrawable) {
        // A null drawable falls back to the plain grey colour on the root view.
        if (backgroundDrawable != null) {
            mRootView.setBackground(backgroundDrawable);
        } else {
            mRootView.setBackgroundColor(UIUtils.getColor(activity, R.color.lkui_grey_1));
        }
    }

    /**
     * Shows either the list or the empty view, never both. The highlighted empty text is built
     * only the first time, guarded by emptyTextShown.
     */
    public void showEmptyState(boolean enable) {
        if (enable) {
            if (!this.emptyTextShown) {
                this.showEmptyText();
                this.emptyTextShown = true;
            }
            mPinRV.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mPinRV.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLoadingFooter(boolean showLoading) {
        adapter.setFooterLoading(showLoading);
    }

    @Override
    public void initialize() {
        // Attaching to the Dependency comes before setupViews, which creates the adapter that
        // later showPins and setLoadingFooter calls rely on.
        dependency.attachView(this);
        setupViews();
    }

    private void setupViews() {
        adapter = new PinMessageAdapter(mPinRV, activity);
        adapter.setItemViewFactory(new PinBinderFactory(activity, adapter, this.contentViewClickListener));
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener((MultiTypeAdapter.OnItemLongClickListener<PinInfo>) (view, position, pin) -> {
            showPinActions(pin);
            return true;
        });
        LinearLayoutManager layoutMgr = new LinearLayoutManager(activity);
        mPinRV.setLayoutManager(layoutMgr);
        mPinRV.addItemDecoration(new VerticalDividerItemDecoration(activity, R.drawable.pin_list_divider, false));
        mPinRV.setAdapter(adapter);
        ((SimpleItemAnimator) mPinRV.getItemAnimator()).setSupportsChangeAnimations(false);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dependency.onBackClick();
            }
        });
        mPinRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling stops. The item count includes the footer row. With
                // 40 pins plus the footer (41 items), loadMore fires once the last visible
                // position reaches 26. With 15 items or fewer, every stop with a visible row
                // requests more.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int lastVisibleItemPosition = layoutMgr.findLastVisibleItemPosition();
                int itemCount = layoutMgr.getItemCount();
                // load the next page when close to the end of the list
                if (lastVisibleItemPosition >= itemCount - 15) {
                    delegate.loadMore();
                }
            }
        });
        // Starts in list mode; showEmptyState switches it later.
        mEmptyView.setVisibility(View.GONE);
        mPinRV.setVisibility(View.VISIBLE);
        mTitleBar.setTitle(activity.getString(R.string.Lark_Pin_TitleOfPinnedItems));
    }

    private void showEmptyText() {
        // 设置空状态文案
        SpannableString span = TextUtil.highColorText(activity.getString(R.string.Lark_Pin_TipForTheEmptyPinList),
                Collections.singletonList(activity.getString(R.string.Lark_Pin_PinButton)), UIUtils.getColor(activity, R.color.lkui_blue_6));
        mEmptyText.setText(span);
    }

    /**
     * Opens the row action menu. Unpin goes back to the delegate, open and forward go to the host,
     * and show-in-chat jumps to the message through the chat module. Forward and show-in-chat are
     * also tracked.
     */
    private void showPinActions(PinInfo pin) {
        ChatPinController.showPinListActions(activity, pin, new ChatPinController.IPinListActionListener() {
            @Override
            public void onUnpin(PinInfo info) {
                delegate.onUnpinClick(pin);
            }

            @Override
            public void onOpen(PinInfo info) {
                dependency.openPinDetail(info);
            }

            @Override
            public void onForward(PinInfo info) {
                dependency.forwardPin(info);
                ChatPinHitPoint.INSTANCE.trackForward();
            }

            @Override
            public void onShowInChat(PinInfo info) {
                LarkModuleManager.getModule(IChatModule.class).openMessage(activity, info.getMessage());
                ChatPinHitPoint.INSTANCE.trackShowInChat();
            }
        });
    }

    @Override
    public void confirmPin(String chatId, String messageId, PinInfo pin, Chatter chatter) {
        // Names the chatter by the nickname display rule, next to the pin sender's display name.
        // chatter must be non-null because its id is passed to the dialog. Confirming makes the
        // delegate unpin the pin's message.
        String chatterName = ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_NAME);
        ChatPinController.showConfirmDialog(activity, pin, chatId, messageId, chatterName, chatter.getId(), pin.getSenderDisplayName(), new ChatPinController.IPinActionListener() {
            @Override
            public void onPinAction(boolean isPin) {
                delegate.unpin(pin.getMessage());
            }
        });
    }

    private void showPhotoPreview(View anchor, PinInfo target) {
        // The target is converted first, so a failed conversion shows a toast and opens nothing.
        PhotoItem targetPhoto = toPhotoItem(target);

        if (targetPhoto == null) {
            UIToast.show(activity, UIHelper.getString(R.string.Lark_Legacy_PhotoGetFail));
            return;
        }

        // The gallery holds every listed pin that converts to a photo, in list order, so the user
        // can swipe across all pinned images, videos and stickers. Pins of other types convert to
        // null and are dropped.
        ArrayList<PhotoItem> mImages = new ArrayList<>();
        for (PinInfo pinInfo : adapter.getPins()) {
            PhotoItem photoItem;
            if (pinInfo.equals(target)) {
                // Reusing the target item already built keeps that exact object in the gallery, so
                // indexOf below finds it.
                photoItem = targetPhoto;
            } else {
                photoItem = toPhotoItem(pinInfo);
            }
            if (photoItem != null) {
                mImages.add(photoItem);
            }
        }


        if (!CollectionUtils.isEmpty(mImages)) {
            PhotoPreview.show(activity, mImages, mImages.indexOf(targetPhoto),
                    anchor);
        }
    }

    @Nullable
    private PhotoItem toPhotoItem(PinInfo target) {
        // Returns null for any type other than image, media or sticker, and for a sticker without
        // content. Image and media are each wrapped in a one-element list because PhotoUtils
        // converts lists, and the single result is taken from index 0.
        Message msg = target.getMessage();
        PhotoItem targetPhoto = null;
        if (msg.getType() == Message.Type.IMAGE) {
            ImageContent content = (ImageContent) msg.getMessageContent();
            ImageSet imageSet = content.getImageSet();

            List<PhotoItem> targetPhotoList = PhotoUtils.toPhotoItems(Collections.singletonList(imageSet));
            targetPhoto = targetPhotoList.get(0);

        } else if (msg.getType() == Message.Type.MEDIA) {
            MediaContent mediaContent = (MediaContent) msg.getMessageContent();
            ImageSet mediaCoverImgSet = MediaImageSetParser.Companion.parse(mediaContent);
            // Tags the video cover with the message id, the pin id and the chat-pin source type.
            mediaCoverImgSet.setMessageIdentity(new MessageIdentity(msg.getId(), target.getPin().getId(), Message.SourceType.TYPE_FROM_CHAT_PIN));

            List<PhotoItem> targetPhotoList = PhotoUtils.toPhotoItems(Collections.singletonList(mediaCoverImgSet));
            targetPhoto = targetPhotoList.get(0);
        } else if (msg.getType() == Message.Type.STICKER) {
            StickerContent content = (StickerContent) msg.getMessageContent();
            if (content != null) {
                // A sticker item uses its key as the path, and the sticker URL built from that key
                // as its only extra path.
                String url = AppUrls.getStickerUrl(content.getKey());
                ArrayList<String> list = new ArrayList<>(Collections.singletonList(url));
                targetPhoto = new PhotoItem()
                        .setPath(content.getKey())
                        .addPaths(list);
            }
        }
        return targetPhoto;
    }

    /**
     * Host-side navigation that the view cannot do itself. attachView is called from initialize,
     * and the other methods from the click and action handlers.
     */
    public interface Dependency {
        void attachView(ChatPinView view);

        void onBackClick();

        void forwardPin(PinInfo pin);

        void openMergeForward(PinInfo pin);

        void openPinDetail(PinInfo pin);

        void openFile(PinInfo pin);
    }
}
