/*
 * Drives the chat-history image grid for one chat: the constructor builds the view and a model
 * bound to the chat id, and hands the view a delegate whose calls come back into this presenter.
 * onStart and refresh show the spinner and load with isLoadMore false, and loadMore loads with
 * true. That flag is carried into the callback, so the view can tell a first page from a further
 * page. Tapping an image opens a full-screen preview over every image set the model holds, with
 * menu and paging listeners tied to the same chat id.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.content.Context;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.utils.PhotoUtils;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.animation.BaseData;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class ChatHistoryImagePresenter extends BasePresenter {

    /**
     * Kept only for previewImage, which starts the preview from this context.
     */
    private Context context;

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createDelegate();
    }

    /**
     * The model and view must be attached here, before onStart, because onStart and every delegate
     * method reach them through getModel and getView at call time.
     */
    public ChatHistoryImagePresenter(Context context, ChatHistoryImageView.ViewDependency viewDependency, String chatId) {

        IChatHistoryImageContract.IView view = new ChatHistoryImageView(context, viewDependency);
        setModel(new ChatHistoryImageModel(chatId));
        setView(view);
        view.setViewDelegate(createDelegate());

        this.context = context;
    }

    @Override
    public void onStart() {

        super.onStart();
        ((IChatHistoryImageContract.IView) getView()).showLoading();
        loadImages(false);
    }

    /**
     * Each call returns a fresh delegate that keeps no state of its own; every method reads the
     * model and view through the presenter when it runs.
     */
    protected IChatHistoryImageContract.IView.Delegate createDelegate() {

        return new IChatHistoryImageContract.IView.Delegate() {
            @Override
            public void loadMore() {

                loadImages(true);
            }

            // Answered by the model, so the view's decision to ask for another page follows what
            // the model has loaded.
            @Override
            public boolean hasMore() {

                return ((IChatHistoryImageContract.IModel) ChatHistoryImagePresenter.this.getModel()).hasMore();
            }

            @Override
            public void previewImage(View fromView, ImageSet ImageSet) {

                ChatHistoryImagePresenter.this.previewImage(fromView, ImageSet);
            }

            @Override
            public void refresh() {

                ((IChatHistoryImageContract.IView) ChatHistoryImagePresenter.this.getView()).showLoading();
                // A refresh reloads the same way as onStart: the model starts over from the first
                // page, spinner first, then isLoadMore false.
                ((IChatHistoryImageContract.IModel) ChatHistoryImagePresenter.this.getModel()).reset();
                loadImages(false);
            }
        };
    }

    /**
     * Turns the tapped set's origin image into a PhotoItem and finds its index among all sets the
     * model has loaded, so the preview opens on the tapped picture. If the conversion yields no
     * item, no preview opens.
     */
    private void previewImage(View fromView, ImageSet ImageSet) {

        List<PhotoItem> selectedPhotos = PhotoUtils.toPhotoItems(Collections.singletonList(ImageSet.getOrigin()));
        if (CollectionUtils.isEmpty(selectedPhotos)) {
            return;
        }

        PhotoItem selectedPhoto = selectedPhotos.get(0);
        List<ImageSet> imageSets = ((IChatHistoryImageContract.IModel) getModel()).getImageSets();
        // This is the photo-picker PhotoUtils, not the chat one used for the single item and the
        // index lookup.
        List<PhotoItem> photos = com.ss.android.lark.widget.photo_picker.utils.PhotoUtils.toPhotoItems(imageSets);
        int selectedPosition = PhotoUtils.indexOfPhoto(photos, selectedPhoto);

        // The paging listener gets needVideo false and isRightAfter false: swiping left asks for
        // images AFTER the current one, swiping right for images BEFORE it, images only, ten at a
        // time, with no reversal.
        PhotoPreview.startPreview(context, photos, selectedPosition, fromView, BaseData.AnimationType.TRANSLATE_ANIMATION, true, false, new OnDialogMenuClickListener(((IChatHistoryImageContract.IModel) getModel()).getChatId()), new OnLoadMoreListener(((IChatHistoryImageContract.IModel) getModel()).getChatId(), false, false));
    }

    /**
     * isLoadMore is passed unchanged to showImages or finishLoading.
     */
    private void loadImages(final boolean isLoadMore) {

        // Both outcomes hide the spinner first, so it does not stay up once a load has ended
        // either way.
        UIGetDataCallback<List<ChatHistoryImageItem>> callback = new UIGetDataCallback<>(new IGetDataCallback<List<ChatHistoryImageItem>>() {
            @Override
            public void onSuccess(List<ChatHistoryImageItem> data) {

                ((IChatHistoryImageContract.IView) ChatHistoryImagePresenter.this.getView()).hideLoading();
                ((IChatHistoryImageContract.IView) ChatHistoryImagePresenter.this.getView()).showImages(data, isLoadMore);
            }

            // On failure no images reach the view; finishLoading gets the same flag so the view
            // can close out the page it was waiting for.
            @Override
            public void onError(ErrorResult errorResult) {

                ((IChatHistoryImageContract.IView) ChatHistoryImagePresenter.this.getView()).hideLoading();
                ((IChatHistoryImageContract.IView) ChatHistoryImagePresenter.this.getView()).finishLoading(isLoadMore);
            }
        });
        ((IChatHistoryImageContract.IModel) getModel()).loadData(callback);
    }
}
