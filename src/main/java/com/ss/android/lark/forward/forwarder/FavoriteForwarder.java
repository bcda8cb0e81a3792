/*
 * Forwards a saved favorite item to chosen chats through the favorite service rather than the
 * message service. Picks go through a confirm dialog that previews the favorite's source message.
 * Confirming stores the typed comment and calls the base forwardMessage, which resolves picks to
 * chat IDs and calls back into forwardToChatIds. That method starts the transmit and then closes
 * the activity without waiting for the result. A later success sends the comment as a separate
 * text message to each chat.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.favorite.service.IFavoriteService;
import com.ss.android.lark.favorite.service.TransmitType;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.utils.ForwardUtil;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.favourite.FavouriteHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.DevEnvUtil;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteForwarder extends ForwardBase {

    /**
     * Null makes canForward return false; forwardToChatIds and the dialog preview dereference it
     * without a check.
     */
    private FavoriteMessageInfo favoriteInfo;

    /**
     * Both services are looked up once when the forwarder is built; messageService is used only to
     * send the comment messages.
     */
    IFavoriteService favoriteService = LarkModuleManager.getModule(IFavoriteModule.class).getFavoriteService();
    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    /**
     * Written by the confirm callback just before forwardMessage, and read by sendComments once a
     * transmit succeeds; null or empty sends nothing.
     */
    private String comment;

    protected FavoriteForwarder(Activity activity, FavoriteMessageInfo info) {
        super(activity);
        this.favoriteInfo = info;
    }


    @Override
    public boolean canForward() {
        return favoriteInfo != null;
    }

    @Override
    public void forwardToPickedTargets(List<CommonPickBean> picks) {
        // An empty pick list skips the dialog entirely, so no comment is stored and nothing is
        // forwarded.
        if (picks.isEmpty()) return;
        ForwardUtil.showForwardConfirmDialog(activity, picks, new ForwardUtil.OnConfirmForwardListener() {
            @Override
            public void onConfirm(String comment) {
                FavoriteForwarder.this.comment = comment;
                forwardMessage(picks);
            }
        }, new ISetupForwardContentListener() {
            @Override
            public void setupContent(View contentView) {
                Message message = favoriteInfo.getSourceMessage();
                fillConfirmView(activity, contentView, message, null);
            }
        });
    }

    @Override
    public void forwardToChatIds(Map<String, String> mTargetIds) {
        // Only the keys are used; the per-target UUID values built by forwardMessage are dropped
        // here.
        final List<String> targetIds = new ArrayList<>(mTargetIds.size());
        targetIds.addAll(mTargetIds.keySet());

        favoriteService.transmitMessages(favoriteInfo.getId(), targetIds, TransmitType.FAVORITE, new IGetDataCallback<List<FavoriteMessageInfo>>() {
            @Override
            public void onSuccess(List<FavoriteMessageInfo> data) {
                // Comments go out from the success callback, so a failed transmit sends no
                // comment.
                sendComments(targetIds);

                Runnable showMsgTipRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The success toast appears only in a development environment; in other
                        // builds success is silent.
                        if (DevEnvUtil.isDevEnv(activity)){
                            UIToast.showToastRes(activity, R.string.Lark_Legacy_Success);
                        }
                    }
                };
                UICallbackExecutor.post(showMsgTipRunnable);
            }

            @Override
            public void onError(final ErrorResult errorResult) {

                Runnable showErrorRunnable = new Runnable() {
                    @Override
                    public void run() {
                        UIToast.showToastRes(activity, R.string.Lark_Legacy_ChatViewForwardingFailed);
                    }
                };
                UICallbackExecutor.post(showErrorRunnable);
            }
        });
        // The hit point and the close below run right after the request is issued, before either
        // callback fires.
        FavouriteHitPoint.Companion.reportFavouriteForward();

        Runnable closeRunnable = new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard((Context) activity);
                // RESULT_OK is set regardless of whether the transmit later succeeds.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        };
        UICallbackExecutor.post(closeRunnable);
    }

    private void sendComments(List<String> targetIds) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }

        for (String id : targetIds) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            // The chat's member count is fetched for each target and passed as the message
            // position.
            int memberNum = chatService.getChatMemberCount(id);
            messageService.sendMessageRequest(TextMessageParams.validate()
                    .withChatId(id)
                    .withPosition(memberNum)
                    .setContent(RichTextCreator.createFromText(comment))
                    .build());
        }
    }

    @Override
    public boolean isSupportedType(int selectedCount) {
        // Always false, so this forwarder never rejects a selection for its size.
        return false;
    }

    @Override
    public int getType() {
        return 7;
    }
}
