/*
 * Forwards an image being previewed to chats the user picked. forwardToPickedTargets shows a
 * confirm dialog with a thumbnail; on confirm it stores the typed leave message and hands the
 * picks to forwardMessage. forwardToChatIds sends by forwarding the message the image belongs to.
 * When the image has no message identity, it instead shares the image's original URLs to each chat
 * on an IO thread. After a successful send the leave message goes to each chat as a separate text
 * message, and the activity closes as soon as the send starts.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.utils.ForwardUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.share.entity.ShareData;
import com.ss.android.lark.share.helper.ShareHelper;
import com.ss.android.lark.statistics.forward.ForwardHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.KeyboardUtils;
import com.ss.android.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ImagePreviewForwarder extends ForwardBase {
    /**
     * Looked up once per instance, at construction, from the chat module.
     */
    private IMessageService messageService =
            LarkModuleManager.getModule(IChatModule.class).getMessageService();
    /**
     * Set in onConfirm and read by forwardByMessageId and reportPickBeans; it stays null until the
     * user confirms.
     */
    private String leaveMessage;
    private ImageContent imageContent;

    public ImagePreviewForwarder(Activity activity, ImageContent imageContent) {
        super(activity);
        this.imageContent = imageContent;
    }

    @Override
    public boolean canForward() {
        // Forwardable only when the image can be reached by one of the two routes forwardToChatIds
        // picks: a message identity or an origin image. Example: an ImageSet with an origin but no
        // message identity passes here and is later sent by forwardByOrigin.
        return imageContent != null
                && imageContent.getImageSet() != null
                && (imageContent.getImageSet().getMessageIdentity() != null
                || imageContent.getImageSet().getOrigin() != null);
    }

    @Override
    public void forwardToPickedTargets(List<CommonPickBean> pickBeans) {
        // Nothing picked: no dialog is shown and nothing is sent.
        if (pickBeans.isEmpty()) {
            return;
        }
        ForwardUtil.showForwardConfirmDialog(
                activity,
                pickBeans,
                new ForwardUtil.OnConfirmForwardListener() {
                    @Override
                    public void onConfirm(String message) {
                        // Stored before forwardMessage runs, because the send and the follow-up
                        // text read this field rather than the dialog argument.
                        leaveMessage = message;
                        forwardMessage(pickBeans);
                        ForwardHitPoint.Companion.sendForwardConfirm(message, "");
                    }
                },
                new ISetupForwardContentListener() {
                    @Override
                    public void setupContent(View view) {
                        setupConfirmView(view);
                    }
                });
    }

    @Override
    public int getType() {
        // Matches the factory key 10 that builds this forwarder.
        return 10;
    }

    @Override
    public void forwardToChatIds(Map<String, String> chatIdMap) {
        // Only the map keys are used as chat ids; the values are ignored.
        final List<String> chatIds = new ArrayList<>(chatIdMap.size());
        chatIds.addAll(chatIdMap.keySet());

        IGetDataCallback<String> callback = new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reportPickBeans(chatIds);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // In the origin path this runs on an IO thread, since no observeOn is applied, so
                // the toast is posted to the UI executor.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        UIToast.showToastRes(activity, R.string.Lark_Legacy_ChatViewForwardingFailed);
                        Log.e("转发信息失败, 发送失败：" + String.valueOf(errorResult));
                    }
                });
            }
        };

        // The message identity wins when both are present. If neither is set, nothing is sent, but
        // the activity still closes below.
        if (imageContent.getImageSet().getMessageIdentity() != null) {
            forwardByMessageId(chatIds, callback);
        } else if (imageContent.getImageSet().getOrigin() != null) {
            forwardByOrigin(chatIds, callback);
        }

        // Posted right after the send starts, without waiting for the callback, so the screen
        // closes while the forward is still in flight.
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard((Context) activity);
                activity.finish();
            }
        });
    }

    private void forwardByOrigin(List<String> chatIds, IGetDataCallback callback) {
        ShareData shareData = new ShareData();
        shareData.setImages(imageContent.getImageSet().getOrigin().getUrls());
        // findChats runs on the IO scheduler. The consumer has no observeOn, so sharing and the
        // callback run there too.
        Observable.create(new ObservableOnSubscribe<Map<String, Chat>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Chat>> e) throws Exception {
                e.onNext(chatService.findChats(chatIds));
            }
        }).subscribeOn(LarkRxSchedulers.io())
                .subscribe(new Consumer<Map<String, Chat>>() {
                    @Override
                    public void accept(Map<String, Chat> chatMap) throws Exception {
                        // Only chats present in the returned map receive the share, and
                        // ShareHelper.share is called once per chat with the same ShareData.
                        for (Chat chat : chatMap.values()) {
                            ShareHelper.share(shareData, chat);
                        }
                        // The result is passed as null; onSuccess uses only chatIds, not the result.
                        callback.onSuccess(null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from findChats, or one thrown inside the success consumer, ends
                        // up here and reports through the shared callback with the throwable's
                        // message.
                        callback.onError(new ErrorResult(throwable.getMessage()));
                    }
                });
    }

    private void forwardByMessageId(List<String> chatIds, IGetDataCallback<String> callback) {
        // Forwards the single message that owns the image and passes leaveMessage along.
        messageService.forwardMessages(chatIds,
                Collections.singletonList(imageContent.getImageSet().getMessageIdentity().getMessageId()), leaveMessage,
                callback);
    }

    private void reportPickBeans(List<String> chatIds) {
        // No note was typed, so there is nothing extra to send.
        if (TextUtils.isEmpty(leaveMessage)) {
            return;
        }
        for (String id : chatIds) {
            // Blank ids are skipped rather than sent.
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            final String chatId = id;
            int rootMessagePosition = chatService.getChatMemberCount(chatId);
            messageService
                    .sendMessageRequest(
                            TextMessageParams.validate().withChatId(chatId).withPosition(rootMessagePosition)
                                    .setContent(RichTextCreator.createRichText(leaveMessage))
                                    .build());
        }
    }

    /**
     * Fills the confirm layout with the image thumbnail and a generic image label as the title,
     * making both views visible.
     */
    private void setupConfirmView(View view) {
        GifImageView imageIv = view.findViewById(R.id.confirm_type_iv);
        TextView titleTv = view.findViewById(R.id.confirm_msg_title);
        titleTv.setVisibility(View.VISIBLE);
        imageIv.setVisibility(View.VISIBLE);
        loadImageContentThumbnail(activity, imageIv, imageContent);
        titleTv.setText(UIUtils.getString(activity, R.string.Lark_Legacy_ImageMessageHolder));
    }
}
