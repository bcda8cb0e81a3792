/*
 * Binds a favorited text message into a shared list item. It casts the holder to the common item
 * holder and takes its text content holder. The text turns grey when the source message is deleted
 * or of unknown type, and the message text goes into the link-aware text view. Taps on phone
 * numbers, URLs and mentions in the text each get their own action. Their long presses go to the
 * shared long-click dispatcher with the same holder and info. Mode 1 caps the text at three lines
 * and sends item taps and long presses to the shared dispatchers; mode 2 removes the cap.
 */
package com.ss.android.lark.favorite.common.text;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.common.base.ItemCommonBinder;
import com.ss.android.lark.favorite.common.base.ItemListCommonHolder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.util.UIUtils;

import java.util.List;

public class TextMessageBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {
    /**
     * Both services are looked up from the module manager once per binder instance, when the
     * binder is constructed, and reused on every bind.
     */
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();

    private Context context;

    public TextMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, final FavoriteMessageInfo info, int mode) {
        // The holder must be an ItemListCommonHolder whose content holder is a TextMessageHolder;
        // any other pairing fails here with a ClassCastException.
        final ItemListCommonHolder commonHolder = ((ItemListCommonHolder) holder);
        TextMessageHolder textHolder = ((TextMessageHolder) commonHolder.getContentHolder());
        Message sourceMessage = info.getSourceMessage();
        // The message content must be a TextContent or null; the null case is handled further down
        // by clearing the text.
        TextContent messageContent = ((TextContent) info.getSourceMessage().getMessageContent());
        Chatter sourceChatter = info.getSourceChatter();
        // isSelf tells the text view whether the sender is the signed-in user; when the favorite
        // has no chatter it is false and the missing chatter is reported along with the message.
        boolean isSelf;
        if (sourceChatter != null) {
            isSelf = accountManager.isCurrentUser(sourceChatter.getId());
        } else {
            isSelf = false;
            ErrorLogReporter.reportNullChatter(sourceChatter, info.getSourceMessage());
        }

        //设置字体颜色
        if (sourceMessage.getStatus() == Message.Status.DELETED ||
                sourceMessage.getType() == Message.Type.UNKNOWN) {
            textHolder.mTextView.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));//被删除的消息使用灰色的字体
        } else {
            textHolder.mTextView.setTextColor(UIHelper.getColor(R.color.lkui_grey_8));
        }
        // Link colors, cleared compound drawables and emoji size are set on every bind, so a
        // reused holder keeps none of the values from an earlier item.
        textHolder.mTextView.setPhoneTextColor(UIHelper.getColor(R.color.lkui_blue_6));
        textHolder.mTextView.setUrlTextColor(UIHelper.getColor(R.color.lkui_blue_6));
        textHolder.mTextView.setUrlBackGroundColor(UIHelper.getColor(R.color.lkui_grey_2));
        textHolder.mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // 19dp is converted to pixels for the screen density and truncated to int, e.g. 19 × 3.0 =
        // 57 px on a density-3 screen.
        textHolder.mTextView.setEmojiconSize((int) UIUtils.dp2px(context, 19f));

        //设置text内容
        if (messageContent != null) {
            textHolder.mTextView.setCurrentUserId(accountManager.getUserId());
            String text = messageContent.getText();
            // Mode 1 caps the text at three lines and mode 2 removes the cap; any other mode
            // leaves whatever max-lines value the view already had.
            if (mode == 1) {
                textHolder.mTextView.setMaxLines(3);
            } else if (mode == 2) {
                textHolder.mTextView.setMaxLines(Integer.MAX_VALUE);// set no limit for maxlines.
            }
            textHolder.mTextView.setContentText(null, text, isSelf);
            // Tapping a phone number opens an identify dialog; when that dialog calls back with
            // its item list and number, a phone list dialog is built from them and shown.
            textHolder.mTextView.setPhoneStringClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
                @Override
                public void onPhoneClick(View view, String phoneString) {
                    PhoneUtils.generatePhoneIdentifyDialog(context, phoneString, new PhoneUtils.IMakeCall() {
                        @Override
                        public void onCall(Context context, List<PhoneUtils.DialogItem> dialogItemList, String number) {
                            MenuUtils.createPhoneListDialog(context, dialogItemList, number).show();
                        }
                    });
                }

                @Override
                public boolean onPhoneLongClick(View view, String phoneString) {
                    // Long presses on a phone number, URL or mention all go through the same
                    // item-level dispatcher as a long press on the whole item.
                    return ItemCommonBinder.dispatchLongClick(view, commonHolder, info);
                }
            });

            textHolder.mTextView.setUrlStringClickListner(new LinkEmojiTextView.IURLStringClickListener() {
                @Override
                public void onUrlClick(View view, String urlString) {
                    // A tapped URL starts a perf monitor under "key_doc" with the PROFILE source
                    // type before navigating with the origin string "lark".
                    PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                    urlNavigator.navigateWithFrom(context, urlString, "lark");
                }

                @Override
                public boolean onUrlLongClick(View view, String urlString) {
                    return ItemCommonBinder.dispatchLongClick(view, commonHolder, info);
                }
            });

            // A tapped mention opens that user's profile by the mention's id, passing the source
            // message's chat id along.
            textHolder.mTextView.setAtStringClickListner(new LinkEmojiTextView.IAtStringClickListenr() {
                @Override
                public void onAtClick(View view, String at, String id) {
                    // 跳到user profile中
                    LarkModuleManager.getModule(IOldAppModule.class)
                            .openUserProfileWithSource(
                                    context,
                                    id, info.getSourceMessage().getChatId());
                }

                @Override
                public boolean onAtLongClick(View view, String at, String id) {
                    return ItemCommonBinder.dispatchLongClick(view, commonHolder, info);
                }
            });
        } else {
            // With no text content the view is cleared to an empty string, and the three span
            // listeners above are not set in this bind.
            textHolder.mTextView.asyncSetContentText("");
        }

        // Fresh listeners are made on each bind so they capture this bind's holder and info rather
        // than those of an earlier item.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemCommonBinder.dispatchClick(v, commonHolder, info);
            }
        };

        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ItemCommonBinder.dispatchLongClick(v, commonHolder, info);
            }
        };

        // Only in mode 1 are tap and long press attached to both the root layout and the content
        // group; other modes attach no item-level listeners here.
        if (mode == 1) {
            commonHolder.mRootLayout.setOnClickListener(listener);
            commonHolder.mRootLayout.setOnLongClickListener(longClickListener);
            commonHolder.mContentViewGroup.setOnClickListener(listener);
            commonHolder.mContentViewGroup.setOnLongClickListener(longClickListener);
        }

    }

}
