/*
 * Coordinates the merge-forward detail screen: it builds the view and model, installs itself as
 * the delegate of both, and reacts to their events. On create it loads the messages and turns them
 * into UI items. The model's own create reaches ModelDelegate, which shows the chat id as the
 * title and loads the current chatter. User actions come back through ViewDelegate, which either
 * deletes the favorite or opens the photo viewer at the tapped image or sticker.
 */
package com.ss.android.lark.mergeforward;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.UIItemHelper;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.parser.internal.MediaImageSetParser;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class MergeForwardPresenter extends BasePresenter{

    public MergeForwardPresenter(MergeForwardView.ViewDependency viewDependency,
                                 Activity activity,
                                 MergeForwardContent content,
                                 int chatMode,
                                 FavoriteMessageInfo favoriteMessageInfo) {
        // Delegates are attached after the view and model are registered. The model delegate must
        // be in place before the model's create runs, because that call uses it.
        MergeForwardView view = new MergeForwardView(viewDependency, activity, chatMode);
        MergeForwardModel model = new MergeForwardModel(content, favoriteMessageInfo);
        setView(view);
        setModel(model);

        view.setViewDelegate(createViewDelegate());
        model.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        super.create();
        loadMessages();
    }

    private void loadMessages() {
        IGetDataCallback<List<MessageInfo>> modelCallback = new IGetDataCallback<List<MessageInfo>>() {
            @Override
            public void onSuccess(List<MessageInfo> data) {
                // Each MessageInfo is turned into UI items for the view. The result arrives
                // through the UIGetDataCallback wrapper, as it does for the other callbacks here
                // that update the view.
                List<AbsUIItem> items = UIItemHelper.buildItems(data, Integer.MAX_VALUE);
                ((IMergeForwardContract.IView) getView()).showMessages(items);
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        };
        ((IMergeForwardContract.IModel) getModel()).loadMessageInfos(new UIGetDataCallback<>(modelCallback));
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        // Base presenter hook; it returns a new ViewDelegate, separate from the instance given to
        // the view in the constructor.
        return createViewDelegate();
    }

    protected IMergeForwardContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    private IMergeForwardContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    class ViewDelegate implements IMergeForwardContract.IView.Delegate {

        private ViewDelegate() {
        }

        @Override
        public void onFavoriteInfoRequested() {
            // Favorite info is shown only when the screen was opened with a favorite; otherwise
            // the request does nothing.
            FavoriteMessageInfo favoriteMessageInfo = ((IMergeForwardContract.IModel) getModel()).getFavoriteMessage();
            if(favoriteMessageInfo != null){
                ((IMergeForwardContract.IView) getView()).showFavoriteMessage(favoriteMessageInfo);
            }
        }

        @Override
        public void onFavoriteDeleteRequested() {
            ((IMergeForwardContract.IModel) getModel()).loadFavoriteMessages(new UIGetDataCallback<>(new IGetDataCallback<List<FavoriteMessageInfo>>() {

                @Override
                public void onSuccess(List<FavoriteMessageInfo> data) {
                    ((IMergeForwardContract.IView) getView())
                            .showToast(UIHelper.getString(R.string.Lark_Legacy_SaveBoxDeleteSuccess));
                    ((IMergeForwardContract.IView) getView())
                            .showFavoriteRemoved(((IMergeForwardContract.IModel) getModel()).getFavoriteId());
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IMergeForwardContract.IView) getView())
                            .showToast(UIHelper.getString(R.string.Lark_Legacy_SaveBoxDeleteFail));
                }
            }));
        }

        @Override
        public void onImageClicked(View view, MessageInfo messageInfo) {
            final Message message = messageInfo.getMessage();
            // Taps are ignored without feedback when the message is missing or isPreMessage is
            // true.
            if(message == null || message.isPreMessage()){
                return;
            }
            ImageSet imageSet = null;
            // An image message carries its image set directly. A media message gets a set parsed
            // from its media content, tagged with a MessageIdentity built from the message id,
            // source root id and source type.
            if(message.getType() == Message.Type.IMAGE) {
                ImageContent content = (ImageContent) message.getMessageContent();
                imageSet = content.getImageSet();
            } else if(message.getType() == Message.Type.MEDIA) {
                MediaContent content = (MediaContent) message.getMessageContent();
                imageSet = MediaImageSetParser.parse(content);
                imageSet.setMessageIdentity(new MessageIdentity(message.getId(), message.getSourceRootId(), message.getSourceType()));
            }
            // Any other message type, or an image message without an image set, ends in a failure
            // toast.
            if(imageSet == null) {
                ((IMergeForwardContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_PhotoGetFail));
                return;
            }
            // Converting just the tapped set gives the item to search for in the full gallery.
            List<PhotoItem> items = PhotoUtils.convertToPhotoItems(Collections.singletonList(imageSet));
            if(CollectionUtils.isEmpty(items)){
                ((IMergeForwardContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_PhotoGetFail));
                return;
            }
            // The gallery covers every viewable image, sticker and media message, so the viewer
            // can page past the tapped one. It is empty until messages have loaded, and that case
            // also ends in a failure toast.
            List<PhotoItem> photoItems = ((IMergeForwardContract.IModel) getModel()).getPhotoItems();
            if(CollectionUtils.isEmpty(photoItems)){
                ((IMergeForwardContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_PhotoGetFail));
                return;
            }
            // The tapped photo's position in the gallery becomes the viewer's start page, and the
            // tapped view is passed along to the viewer.
            int defaultPos = com.ss.android.lark.chat.utils.PhotoUtils.indexOfPhoto(photoItems, items.get(0));
            ((IMergeForwardContract.IView) getView()).showPhotoViewer(defaultPos, photoItems, view);
        }

        @Override
        public void onStickerClicked(View view, MessageInfo messageInfo) {
            Message message = messageInfo.getMessage();
            if(message == null || message.isPreMessage()){
                return;
            }
            // Casts the content to a sticker; a null content ends in a failure toast.
            StickerContent stickerContent = (StickerContent)message.getMessageContent();
            if(stickerContent == null){
                ((IMergeForwardContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_PhotoGetFail));
                return;
            }
            List<PhotoItem> photoItems = ((IMergeForwardContract.IModel) getModel()).getPhotoItems();
            if(CollectionUtils.isEmpty(photoItems)){
                ((IMergeForwardContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_PhotoGetFail));
                return;
            }
            String path = AppUrls.getStickerUrl(stickerContent.getKey());
            // The search item uses the sticker key as its path and the sticker URL as its extra
            // path. That is the same key and URL getPhotoItems gives sticker images, so the lookup
            // can match the tapped sticker in the gallery.
            int defaultPos = com.ss.android.lark.chat.utils.PhotoUtils.indexOfPhoto(photoItems,
                    new PhotoItem().setPath(stickerContent.getKey()).addPaths(Collections.singletonList(path)));
            ((IMergeForwardContract.IView) getView()).showPhotoViewer(defaultPos, photoItems, view);
        }

    }

    class ModelDelegate implements IMergeForwardContract.IModel.Delegate{

        private ModelDelegate() {
        }

        @Override
        public void onSenderIdLoaded(final String s) {
            // The title update goes through UICallbackExecutor.post instead of running inline; the
            // value shown is the chat id the model passes in.
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IMergeForwardContract.IView) getView()).showTitle(s);
                }
            });
            ((IMergeForwardContract.IModel) getModel()).loadChatter(new UIGetDataCallback<>(new IGetDataCallback<Chatter>() {
                @Override
                public void onSuccess(Chatter data) {
                    ((IMergeForwardContract.IView) getView()).showChatter(data);
                }

                @Override
                public void onError(ErrorResult errorResult) {

                }
            }));
        }
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            return;
        }
    }
}
