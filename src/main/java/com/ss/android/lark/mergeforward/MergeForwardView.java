/*
 * Binds its fields through the ViewDependency, sets up the title bar and a chat message adapter on
 * a vertical list, and turns clicks into calls on the presenter's delegate. The presenter in turn
 * calls the show methods to fill in the title, the messages, the watermark background and the
 * photo viewer. Forward and delete actions are added only when the dependency returns a favourite,
 * and forwarding or removal goes back out through the dependency to the activity.
 */
package com.ss.android.lark.mergeforward;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.binder.ImageMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.MediaMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.StickerMessageBinder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.WaterMarkUtil;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.mvp.BaseView;

import java.util.List;

/**
 * The messages of a merged forward, as the chat shows them, under its title; pictures, videos and
 * stickers open the photo viewer. Opened from the favourites, the title bar forwards or deletes the
 * favourite (FavoriteStrategy); once deleted the screen closes, handing back the favourite's id.
 */
public class MergeForwardView extends BaseView<IMergeForwardContract.IView.Delegate> implements IMergeForwardContract.IView {

    /**
     * What the view needs from its host: binding its fields, the favourite, forwarding it, and
     * closing with a result.
     */
    public interface ViewDependency {
        void bindView(MergeForwardView view);

        /** The favourite the screen shows, or null when it was not opened from the favourites. */
        FavoriteMessageInfo getFavoriteMessage();

        void forwardFavorite(FavoriteMessageInfo info);

        /** Closes the screen, telling the favourites which favourite is gone. */
        void finishWithResult(String favoriteId);
    }

    // bound by MergeForwardView_ViewBinding
    ViewGroup mRootView;
    CommonTitleBar mTitleBar;
    RecyclerView mMessageRV;

    private final ViewDependency viewDependency;
    private final Activity activity;
    /**
     * Passed unchanged to the message adapter.
     */
    private final int chatMode;
    /**
     * Created in create(), so showMessages needs create to have run.
     */
    private LarkChatWindowMsgListAdapter adapter;

    public MergeForwardView(ViewDependency viewDependency, Activity activity, int chatMode) {
        this.viewDependency = viewDependency;
        this.activity = activity;
        this.chatMode = chatMode;
    }

    @Override
    public void create() {
        // Must come first: the title bar, list and root view are null until bound.
        viewDependency.bindView(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back closes the activity without setting a result.
                activity.finish();
            }
        });
        // Both actions share one strategy, built with mViewDelegate as it is at this point.
        if (viewDependency.getFavoriteMessage() != null) {
            final IFavoriteStrategy strategy = new FavoriteStrategy(viewDependency, mViewDelegate, activity);
            mTitleBar.addAction(new CommonTitleBar.TextAction(UIHelper.getString(R.string.Lark_Legacy_Forward)) {
                @Override
                public void performAction(View view) {
                    strategy.showFavoriteInfo();
                }
            });
            mTitleBar.addAction(new CommonTitleBar.TextAction(UIHelper.getString(R.string.Lark_Legacy_Delete)) {
                @Override
                public void performAction(View view) {
                    strategy.showDeleteConfirmDialog();
                }
            });
        }
        mMessageRV.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LarkChatWindowMsgListAdapter(mMessageRV, activity, chatMode);
        adapter.setImageClickListener(new ImageMessageBinder.OnImageClickListener() {
            @Override
            public void onImageClick(View view, MessageInfo messageInfo) {
                mViewDelegate.onImageClicked(view, messageInfo);
            }
        });
        // Retry and cancel do nothing here; tapping a video's content takes the same path as an
        // image, through onImageClicked.
        adapter.setMediaClickListener(new MediaMessageBinder.OnMediaClickListener() {
            @Override
            public void onRetryClick(View view, MessageInfo messageInfo) {
            }

            @Override
            public void onCancelClick(View view, MessageInfo messageInfo) {
            }

            @Override
            public void onContentClick(View view, MessageInfo messageInfo) {
                mViewDelegate.onImageClicked(view, messageInfo);
            }
        });
        adapter.setStickerClickListener(new StickerMessageBinder.OnStickerClickListener() {
            @Override
            public void onStickerClick(View view, MessageInfo messageInfo) {
                mViewDelegate.onStickerClicked(view, messageInfo);
            }
        });
        mMessageRV.setAdapter(adapter);
    }

    @Override
    public void showTitle(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    public void showMessages(List<AbsUIItem> messages) {
        adapter.setItems(messages);
    }

    @Override
    public void showToast(String message) {
        UIToast.showToast(activity, message);
    }

    /** The signed-in user: the list's background carries their watermark. */
    @Override
    public void showChatter(Chatter chatter) {
        // Only a successful, non-null drawable replaces the background; on error, or with the root
        // view unbound, the background stays as it is.
        WaterMarkUtil.generateBgDrawable(activity, chatter, R.color.lkui_grey_1, new UIGetDataCallback<>(new IGetDataCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (drawable != null && mRootView != null) {
                    mRootView.setBackground(drawable);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        }));
    }

    @Override
    public void showFavoriteMessage(FavoriteMessageInfo favoriteMessageInfo) {
        // Forwarding is left to the activity, which starts it through the old-app module.
        viewDependency.forwardFavorite(favoriteMessageInfo);
    }

    @Override
    public void showFavoriteRemoved(String resourceId) {
        // Closes the screen, ending it with this id as its result.
        viewDependency.finishWithResult(resourceId);
    }

    @Override
    public void showPhotoViewer(int position, List<PhotoItem> items, View padding) {
        // position is the index in items of the photo shown first.
        PhotoPreview.show(activity, items, position, padding);
    }
}
