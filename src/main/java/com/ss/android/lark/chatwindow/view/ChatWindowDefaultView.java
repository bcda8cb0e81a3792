/*
 * Implements IChatWindowContract.IView with methods that do nothing: every void method has an
 * empty body, each boolean query returns false, and getReplyParentAndRootIds returns null. The
 * class has no fields, so calls made on it change no state and draw nothing.
 */
package com.ss.android.lark.chatwindow.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chatwindow.ChatWindowFeatureGating;
import com.ss.android.lark.chatwindow.IChatWindowContract;
import com.ss.android.lark.chatwindow.model.data.ReplyInfo;
import com.ss.android.lark.chatwindow.model.data.ReplyParentAndRootIds;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.MoreItemsLayoutParams;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class ChatWindowDefaultView implements IChatWindowContract.IView {
    /**
     * The delegate is not stored, so nothing this view does can call back into it.
     */
    @Override
    public void setDelegate(Delegate delegate) {

    }

    /**
     * The reply info and the withdraw flag are ignored, and no reply bar is shown or changed.
     */
    @Override
    public void showReplyInfo(ReplyInfo model, boolean isWithdraw) {

    }

    @Override
    public void showChatters(List<Chatter> editable) {

    }

    @Override
    public void showStringList(ArrayList<String> stringList, String title) {

    }

    @Override
    public void showDraftText(String defaultText) {

    }

    @Override
    public void showMessageInfos(List<MessageInfo> itemInfos) {

    }

    @Override
    public void showTagAdapterData(List<String> dataList) {

    }

    /**
     * The photos, source and type are all dropped, and no picker or preview opens.
     */
    @Override
    public void showPhotos(List<Photo> imagePhotos, String source, String type) {

    }

    @Override
    public void showRichTextDraft(RichText content, String model, RichText rendered) {

    }

    @Override
    public void showReactions(List<ReactionInfo> reactionInfoList, String pickerMode) {
    }

    @Override
    public void showChatInfo(Chat chat) {

    }

    @Override
    public void showChatter(Chatter chatter) {

    }

    @Override
    public void showChatMenu(Chat chat) {

    }

    @Override
    public void showImage(Image image) {

    }

    /**
     * Refresh and loading state changes have no effect, so no indicator is toggled.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {

    }

    @Override
    public void setLoadingState(boolean isError) {

    }

    @Override
    public void showTipView(View tipView) {

    }

    /**
     * No item list is kept, so items passed to this method and to the other UI item methods are
     * not retained.
     */
    @Override
    public void appendUIItems(List<AbsUIItem> messages) {

    }

    @Override
    public void hideFab() {

    }

    @Override
    public void setInputVisible(boolean visible) {

    }

    @Override
    public void showMessageItem(MessageUIItem messageUIItem) {

    }

    @Override
    public void scrollToBottom() {

    }

    @Override
    public void showMessages(List<Message> instances, boolean isGuidePost) {

    }

    @Override
    public void showSubtitle(String subtitle) {

    }

    /**
     * Toast, warning and hint texts passed to this view are not displayed.
     */
    @Override
    public void showToast(String toast) {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showPlaceholder(String text) {

    }

    @Override
    public void clearReplyState() {

    }

    @Override
    public void showUnreadCount(int unreadCount) {

    }

    @Override
    public void clearMultiSelect() {

    }

    @Override
    public void insertMessages(List<Message> messages) {

    }

    @Override
    public void setEnabledState(boolean isEnabled) {

    }

    /**
     * The shine-animation listener is never called, so code waiting on its callback gets nothing
     * from this view.
     */
    @Override
    public void startItemShineAnim(int position, boolean isRecall, LarkChatWindowMsgListAdapter.onItemShineAnimListener listener) {

    }

    @Override
    public void showPhotoPreview(View view, List<PhotoItem> photos, int position, boolean isBottomSheet) {

    }

    /**
     * Activity results are not consumed here, and the request code, result code and intent are
     * discarded.
     */
    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showNetworkError() {

    }

    /**
     * The header data and the slide flag are ignored, and no title bar is updated.
     */
    @Override
    public void updateChatHeader(Chat chat, ChatChatter chatter, ChatChatter hiddenChatter, String unalias, MoreItemsLayoutParams params, boolean isSlideEnable) {

    }

    @Override
    public void showChatterCard(Chatter chatter) {

    }

    @Override
    public void showNewMessageCount(int newMessageCount) {

    }

    /**
     * Feature gating is not applied, and the gating object is discarded.
     */
    @Override
    public void applyFeatureGating(ChatWindowFeatureGating featureGating) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void setUIItems(List<AbsUIItem> uiItems) {
    }

    @Override
    public void setUIItemsWithInfo(List<AbsUIItem> uiItems, MessageInfo currentInfo) {

    }

    @Override
    public void setChatBackground(Drawable drawable) {

    }

    @Override
    public void updateUIItem(AbsUIItem uiItem, MessageInfo info) {

    }

    @Override
    public void showTitleWithSubtitle(String firstName, String secondName, String currentInfo) {

    }

    @Override
    public void showWarning(String text) {

    }

    @Override
    public void removeMessages(List<Message> messages) {

    }

    /**
     * The lifecycle callbacks onResume, onPause, onStart and onDestroy have no resources to
     * acquire or free, so each one is empty.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void removeUIItems(List<AbsUIItem> messages) {

    }

    @Override
    public void showKeyboard() {

    }

    @Override
    public void showLoadMore() {

    }

    /**
     * Returns false unconditionally, so the view reports on every call that the list is not
     * scrolled to the bottom.
     */
    @Override
    public boolean isAtBottom() {
        return false;
    }

    @Override
    public void showMultiSelect() {

    }

    @Override
    public void hideMultiSelect() {

    }

    @Override
    public void showChatterTip(Chatter chatter) {

    }

    @Override
    public void showHint(String hint) {

    }

    /**
     * Reports multi-select as hidden even after showMultiSelect, because that call changes no
     * state.
     */
    @Override
    public boolean isMultiSelectShown() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void showStickers(List<Sticker> stickers) {

    }

    /**
     * The view never reports itself as active, and callers checking this get false on every call.
     */
    @Override
    public boolean isViewActive() {
        return false;
    }

    /**
     * The keyboard is reported hidden even after showKeyboard, because no keyboard state is
     * tracked.
     */
    @Override
    public boolean isKeyboardShown() {
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void showError(ErrorResult result) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showChatterAlias(Chatter chatter, String alias) {

    }

    @Override
    public void showFab() {

    }

    @Override
    public void hideKeyboard() {

    }

    /**
     * No load-more state is kept, so this stays false after showLoadMore.
     */
    @Override
    public boolean isLoadingMore() {
        return false;
    }

    @Override
    public void hideLoadMore() {

    }

    /**
     * Always returns null, so a caller that reads parent or root ids from the result needs a null
     * check first.
     */
    @Override
    public ReplyParentAndRootIds getReplyParentAndRootIds() {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void hideNetworkError() {

    }
}
