/*
 * Hosts a chat screen's message list and input keyboard: user actions go to a delegate, and view
 * binding and link opening go to a dependency. attachView has the dependency bind the views and
 * creates the loading dialog. setDelegate and setChatInfo must run before showStickers, because
 * showStickers reads chat.isSecret() and installs listeners that call the delegate. showStickers
 * also creates the keyboard controller that handleActivityResult, showImage and the operation
 * listeners read for the reply title, reply message id and hidden mode, so those need showStickers
 * to have run first. The inner listener and callback classes hold no state of their own and work
 * through the enclosing view's chat, chatter, keyboard, delegate and dependency.
 */
package com.ss.android.lark.chatbase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.emoji.EmojiData;
import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.chatbase.IChatView;
import com.ss.android.lark.chatwindow.AudioRecorderListener;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocPermission;
import com.ss.android.lark.doc.entity.DocResult;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.WaterMarkUtil;
import com.ss.android.lark.utils.dialog.AnimationUtil;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.widget.dialog.CommonLoadingDialog;
import com.ss.android.lark.widget.lark_chat_keyboard.BurnLifeSettingListener;
import com.ss.android.lark.widget.lark_chat_keyboard.InsertAtTagUtils;
import com.ss.android.lark.widget.lark_chat_keyboard.LarkKeyboardController;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.KeyboardDetectorFrameLayout;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkPhotoPickerView;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkRecorderPanel;
import com.ss.android.lark.widget.photo_picker.PhotoPicker;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.span.UrlImageSpan;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * D is the delegate that receives user actions, and VD is the dependency that binds views and
 * opens links. ChatAdapter is the list adapter type that a subclass supplies.
 */
public abstract class BaseChatView<D extends IChatView.Delegate, ChatAdapter extends BaseChatAdapter, VD extends IChatView.Dependency> implements IChatView<D> {
    protected final Activity activity;
    protected D delegate;
    protected CommonLoadingDialog loadingDialog;
    /**
     * setBottomMargin casts this view's layout params to LinearLayout.LayoutParams, so its parent
     * must be a LinearLayout.
     */
    @BindView(R.id.rootview)
    View mRootView;
    @BindView(R.id.rv_thread_layout)
    protected FrameLayout frameLayout;
    @BindView(R.id.rv_thread)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.keyboard_detector_view)
    protected KeyboardDetectorFrameLayout mKeyBoardDetectorView;
    @BindView(R.id.chat_reply_input_box)
    protected LarkChatKeyBoard mKeyBoard;
    @BindView(R.id.chat_thread_p2p_chatter_is_deactivied_tip)
    protected TextView mP2pChatterDeactiviedTipTV;
    /**
     * This class never assigns the adapter; it only reads it in scrollToLastItem. A subclass must
     * set it before the tool box is first shown.
     */
    protected ChatAdapter adapter;
    //VD数据
    protected final VD dependency;
    protected LarkPhotoPickerView photoPickerView;
    protected LarkKeyboardController keyboardController;
    /**
     * This is looked up when the field is initialised, before the constructor body runs.
     */
    protected IOldAppModule oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
    protected Chat chat;
    protected Chatter chatter;
    protected LarkRecorderPanel recorderPanel;

    /**
     * The message built when recording starts is kept so that onRecordFinish can resend it with
     * the final path. onRecordCancel passes its id on only if a start has been seen.
     */
    private AudioRecorderListener.RecorderCallback recorderCallback = new AudioRecorderListener.RecorderCallback() {
        private Message message;

        @Override
        public void onRecordFinish(String path, String metaContent, int type) {
            delegate.resendMessage(message, path, metaContent, type);
            resetKeyboardState();
        }

        @Override
        public void onRecordStart(String path, String metaContent) {
            // The reply title and id are read at record start, before onRecordFinish calls
            // resetKeyboardState. This lets a voice message keep the reply target that was active
            // when recording began.
            String replyTitle = keyboardController.getReplyTitle();
            String partId = keyboardController.getReplyMessageId();
            message = delegate.createMessage(replyTitle, partId, path, metaContent);
        }

        @Override
        public void onRecordCancel(String audioCode) {
            if (message != null) {
                delegate.onLinkClick(message.getId());
            }
        }
    };

    /**
     * Only stores its arguments; no view field is usable until attachView has had the dependency
     * bind the views.
     */
    public BaseChatView(VD dependency, Activity activity) {
        this.dependency = dependency;
        this.activity = activity;
    }

    /**
     * view绑定
     */
    @Override
    public void attachView() {
        dependency.bindView(this);
        this.loadingDialog = new CommonLoadingDialog();
    }

    @Override
    public void setDelegate(D delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDetach() {

    }

    /**
     * 设置水印背景
     */
    @Override
    public void showToast(String text) {
        // Sets text as a watermark background on frameLayout, in the lkui_grey_1 colour.
        WaterMarkUtil.setWaterMarkTextBg(frameLayout, activity, text, R.color.lkui_grey_1);
    }

    /**
     * 显示贴图UI
     */
    @Override
    public void showStickers(List<Sticker> stickers) {
        mKeyBoardDetectorView.setKeyBoard(mKeyBoard);
        // The cast requires the activity to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        mKeyBoard.loadStickers(stickers, ((FragmentActivity) activity).getSupportFragmentManager());
        // Every tool box height change is passed to adjustBottomMargin so the root view sits above
        // the panel; showing the panel also scrolls to the newest item.
        mKeyBoard.setOnToolBoxListener(new LarkChatKeyBoard.OnToolBoxListener() {
            @Override
            public void onKeyboardDismissed() {
            }

            @Override
            public void onToolBoxHeightChanged(int keyboardHeight) {
                adjustBottomMargin(keyboardHeight);
            }

            @Override
            public void onToolBoxShown(int keyboardHeight) {
                adjustBottomMargin(keyboardHeight);
                scrollToLastItem();
            }

            @Override
            public void onToolBoxHidden(int keyboardHeight) {
                adjustBottomMargin(keyboardHeight);
            }
        });
        recorderPanel = mKeyBoard.getRecorderPanel();
        mKeyBoard.setAudioRecordListener(new AudioRecorderListener(activity, recorderPanel, recorderCallback));
        photoPickerView = mKeyBoard.getPhotoPickerView();
        // The controller exists only from this point, which is why resetKeyboardState checks it
        // for null.
        keyboardController = new LarkKeyboardController(mKeyBoard, null);
        // A secret chat gets the listener that also reports burn-life changes. chat must already
        // be set through setChatInfo, or this throws NullPointerException.
        mKeyBoard.setOnOperationListener(chat.isSecret() ? new SecretChatOperationListener() : new CommonOperationListener());
    }

    public void setChatInfo(Chat chat, Chatter chatter) {
        this.chat = chat;
        this.chatter = chatter;
    }

    /**
     * 显示@数据
     *
     * @param chatters
     */
    @Override
    public void showChatters(List<Chatter> chatters) {
        // Adds the chatters as @ tags at the current input. The P2P flag is passed to the
        // insertion, so chat must already be set.
        InsertAtTagUtils.addChattersAsAtTags(activity, mKeyBoard.getCurrentEditText(), chatters, chat.isP2PChat());
    }

    private void hideKeyBoardPanel() {
        mKeyBoard.hidePanel();
    }

    /**
     * While the chatter has left, the margin stays as it is whatever the keyboard height is.
     */
    private void adjustBottomMargin(int keyboardHeight) {
        if (!isChatterDimission())
            setBottomMargin(keyboardHeight);
    }

    protected boolean isChatterDimission() {
        // A null chatter counts as not having left.
        return chatter != null && chatter.isDimission();
    }

    protected void setBottomMargin(int height) {
        // Only the bottom margin is set; for example, a 600 px panel gives margins (0, 0, 0, 600).
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, height);
        mRootView.setLayoutParams(layoutParams);
    }

    private void scrollToLastItem() {
        // Scrolls to index count − 1, the last item; with 20 items that is position 19.
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public void resetKeyboardState() {
        if (keyboardController != null) {
            // Leaves reply mode so the next message is not sent as a reply. Does nothing if
            // showStickers has not created the controller yet.
            keyboardController.exitReplyMode(false);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // data must be non-null. The selection is read from the KEY_SELECTED_MEDIA extra and cast
        // to a list of Photo.
        ArrayList<Photo> photos = (ArrayList<Photo>) data.getSerializableExtra("KEY_SELECTED_MEDIA");
        boolean hasVideo = data.getBooleanExtra("KEY_HAS_VIDEO", false);
        String replyTitle = keyboardController.getReplyTitle();
        String replyPartId = keyboardController.getReplyMessageId();
        // Without video, the photos are turned into paths and sent according to the keyboard mode.
        // With video, the Photo list goes to sendPhotos unchanged, and the picker view is not told
        // of the result.
        if (!hasVideo) {
            // An empty or missing selection returns before any delegate call and before the picker
            // view sees the result.
            if (CollectionUtils.isEmpty(photos)) {
                return;
            }
            // The path list is sized to the selection and keeps the same order as the photos.
            List<String> paths = new ArrayList<>(photos.size());
            for (Photo photo : photos) {
                paths.add(photo.getPath());
            }

            boolean isOrigin = data.getBooleanExtra("KEEP_ORIGIN_PHOTO", false);

            // In hidden mode the paths go to markMessagesRead. Otherwise they go to
            // forwardMessages, with a null reply title or id sent as "".
            if (keyboardController.isHiddenMode()) {
                delegate.markMessagesRead(paths, isOrigin);
            } else {
                delegate.forwardMessages(paths, isOrigin, replyTitle == null ? "" : replyTitle, replyPartId == null ? "" : replyPartId);
                // Reply mode is left only when a reply title was set, so a plain send leaves the
                // keyboard as it is.
                if (!TextUtils.isEmpty(replyTitle)) {
                    resetKeyboardState();
                }
            }

            // The picker view receives the result only after the delegate call, and only in this
            // branch.
            handleSelectResult(requestCode, resultCode, data);
        } else {
            delegate.sendPhotos(photos, replyTitle, replyPartId);
        }
    }

    @Override
    public void handleSelectResult(int requestCode, int resultCode, Intent data) {
        if (photoPickerView != null) {
            photoPickerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showTitle(String text) {
        // Shows a dialog with text and a single confirm button.
        DialogUtils.generateSingleButtonDialog(activity, text, UIHelper.getString(R.string.Lark_Legacy_ConfirmTip));
    }

    @Override
    public void showImage(Image image) {
        List<String> urls = image.getUrls();
        // Only the first URL is used; a null or empty list does nothing.
        if (CollectionUtils.isNotEmpty(urls)) {
            String url = urls.get(0);
            UrlImageSpan imageSpan = new UrlImageSpan(activity, url, mKeyBoard.getCurrentEditText(), () -> {
            });
            // The image span is inserted into the post only in hidden mode; otherwise the image is
            // dropped.
            if (keyboardController.isHiddenMode()) {
                mKeyBoard.insertPostPhoto(imageSpan, url, ImageUtils.buildImageTag(url, image.getWidth(), image.getHeight()), image.getToken(), image.getWidth(), image.getHeight());
            }
        }
    }


    @Override
    public void scrollToBottom() {
        // Only hides the soft keyboard; the list position is left unchanged.
        KeyboardUtils.hideKeyboard(activity);
    }

    @Override
    public void showLoading() {
        // Dismisses the dialog created in attachView, so calling this before attachView throws
        // NullPointerException.
        loadingDialog.dismiss();
    }

    @Override
    public void showHint(String text) {
        UIToast.show(activity, text);
    }

    /**
     * Chosen in showStickers when the chat is secret. It adds burn-life handling that sends the
     * chat id, burn life and progress to the delegate.
     */
    public class SecretChatOperationListener extends CommonOperationListener implements BurnLifeSettingListener {
        protected SecretChatOperationListener() {
            super();
        }

        @Override
        public void onBurnLifeChanged(int burnLife, int progress) {
            delegate.updateMessageStatus(chat.getId(), burnLife, progress);
        }
    }

    public class CommonOperationListener extends BaseOnOperationListener {
        protected CommonOperationListener() {
            super();
        }

        @Override
        public void onStickerSelected(StickerFileInfo stickerInfo) {
            // Stickers that are null or have an empty URL are ignored.
            if (stickerInfo == null || TextUtils.isEmpty(stickerInfo.getUrl())) {
                return;
            }
            // In hidden mode the sticker URL is passed as a one-item list, with origin set to
            // true. Otherwise the sticker is saved and the panel closes.
            if (keyboardController.isHiddenMode()) {
                List<String> files = new ArrayList<>();
                files.add(stickerInfo.getUrl());
                delegate.markMessagesRead(files, true);
            } else {
                delegate.saveSticker(stickerInfo);
                hideKeyBoardPanel();
            }
        }

        @Override
        public void onEmojiSelected(Emojicon emoji) {
            final EditText mContentInputET = mKeyBoard.getCurrentEditText();
            int start = mContentInputET.getSelectionStart();
            Editable editable = mContentInputET.getEditableText();
            // A negative start, or a start at the end, appends the emoji. For example, with
            // "hello" and the cursor at 3, the emoji is inserted between "hel" and "lo".
            if (start < 0 || start >= editable.length()) {
                editable.append(emoji.getEmoji());
            } else {
                editable.insert(start, emoji.getEmoji());
            }
            Statistics.trackFaceSelect(emoji.getKey());
        }

        @Override
        public void onMoreClick() {
            // Applies EmojiData.backspace to the current input field.
            EmojiData.backspace(mKeyBoard.getCurrentEditText());
        }

        @Override
        public void onVoiceClick() {
            // Opens the photo picker with pick type 1 and request code 233.
            PhotoPicker.builder().setPickType(1).start(activity, 233);
        }

        @Override
        public void onKeyboardStateChanged(boolean show, boolean isOpenKeyboard) {
            // The outer chat field is read into a local variable; with no chat set, nothing
            // happens.
            Chat chat = BaseChatView.this.chat;
            if (chat == null) {
                return;
            }
            // getAtMode chooses an action from the chat and the keyboard state; values other than
            // 0 and 1 do nothing.
            int operation = oldAppModule.getAtMode(chat, show, isOpenKeyboard);
            // 0: open the @ list, 1: insert an "@" into the input
            if (operation == 0) {
                dependency.openLink(chat.getId());
            } else if (operation == 1) {
                // Inserts "@" the same way onEmojiSelected inserts an emoji: at the cursor, or
                // appended at the end when there is no cursor position.
                final EditText mContentInputET = mKeyBoard.getCurrentEditText();
                int start = mContentInputET.getSelectionStart();
                Editable editable = mContentInputET.getEditableText();
                if (start < 0 || start >= editable.length()) {
                    editable.append("@");
                } else {
                    editable.insert(start, "@");
                }
            }
        }

        @Override
        public void onPostSend(String title, String id, RichText richText) {
            // In hidden mode the rich text is saved as a draft and the keyboard leaves hidden
            // mode. Otherwise the message with this id is edited. The panel closes in both cases.
            if (keyboardController.isHiddenMode()) {
                delegate.saveRichTextDraft(title, id, richText);
                keyboardController.restoreFromHiddenMode(false);
            } else {
                delegate.editRichText(id, richText);
            }
            hideKeyBoardPanel();
        }

        @Override
        public void onPictureClick() {

        }

        @Override
        public void onSendClick() {

        }
    }

    /**
     * Provides the shared emoji insert and backspace handling; its other callbacks do nothing.
     */
    public abstract class BaseOnOperationListener implements OnOperationListener {
        protected BaseOnOperationListener() {
        }

        @Override
        public void onPictureClick() {

        }

        @Override
        public void onEmojiSelected(Emojicon emoji) {
            final EditText mContentInputET = mKeyBoard.getCurrentEditText();
            int start = mContentInputET.getSelectionStart();
            Editable editable = mContentInputET.getEditableText();
            // A negative start, or a start at or past the end of the text, appends the emoji. Any
            // other start inserts it at the cursor.
            if (start < 0 || start >= editable.length()) {
                editable.append(emoji.getEmoji());
            } else {
                editable.insert(start, emoji.getEmoji());
            }
            Statistics.trackFaceSelect(emoji.getKey());
        }

        @Override
        public void onSendClick() {

        }

        @Override
        public void onVoiceClick() {

        }

        @Override
        public void onKeyboardStateChanged(boolean show, boolean isOpenKeyboard) {

        }

        @Override
        public void onMoreClick() {
            EmojiData.backspace(mKeyBoard.getCurrentEditText());
        }
    }

    /**
     * Declares no members of its own, so subclasses implement every PhotoPickerListener callback.
     */
    public abstract class BasePhotoPickerListener implements LarkPhotoPickerView.PhotoPickerListener {

    }

    public abstract class ChatListItemUICallbacks extends BaseChatListItemUICallbacks {

        public ChatListItemUICallbacks(Activity activity) {
            super(activity);
        }

        @Override
        public void onAvatarClick(View view, MessageInfo model) {
            // Opens the sender's profile only when both the model and the dependency are non-null;
            // with no chat set, the source id is "".
            if (model != null && dependency != null) {
                oldAppModule.openChatterProfileWithSource(activity, model.getMessageSender(), chat != null ? chat.getId() : "");
            }
        }

        @Override
        public void onPermissionClick(View view, MessageInfo viewModel) {
            // Messages without a doc result do nothing when tapped.
            DocResult docResult = viewModel.getDocResult();
            if (docResult == null) {
                return;
            }
            // The permission currently selected on the doc card becomes the dialog's preselected
            // permission type.
            DocPermission selectedPermission = MessageUtils.getSelectedPermission(docResult.getDocCard());
            IDocModule docModule = LarkModuleManager.getModule(IDocModule.class);
            // Also passes whether the chat is a group and the chatter's display name to the
            // dialog.
            Dialog docPermissionDialog = docModule.getDocs().createPermDialog(activity, DocPermPair.PermType.forNumber(selectedPermission.getPermCode()),
                    (dialog, which) -> {
                        // Only a different choice updates the permission. For example, if the
                        // current code is 2, tapping 2 does nothing and tapping 1 sends
                        // forNumber(1).
                        if (which != selectedPermission.getPermCode()) {
                            delegate.updateDocPermission(viewModel, DocPermPair.PermType.forNumber(which));
                        }
                    }, chat != null && chat.getType() == Chat.Type.GROUP, ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME));
            // The dialog is shown with an animation from the bottom of the screen.
            AnimationUtil.showDialogFromBottom(activity, docPermissionDialog);
        }

        /** A name under a reaction: that chatter's profile. */
        @Override
        public void onReactionNameClick(String chatterId) {
            oldAppModule.openUserProfile(activity, chatterId);
        }

        @Override
        public void onUrlPreviewClick(@NonNull String url) {
            // Passes the preview URL to delegate.fetchMessage.
            delegate.fetchMessage(url);
        }
    }
}
