/*
 * Declares the module facade that other features call to reach older screens and helpers:
 * profiles, forwarding, ding, member and structure pickers, file detail, chat history, @
 * selection, sign-in, photo preview and the contacts tab. Callers pass a Context or Activity plus
 * plain entities, and the open methods return nothing. Methods that take a requestCode hand it on
 * so the started screen's result can be matched. An int argument annotated with an OldAppConstants
 * group must be one of that group's values. The query methods return an at mode, an action type, a
 * drawable, a tab spec or a controller.
 */
package com.ss.android.lark.oldapp.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.api.IModule;
import com.ss.android.lark.oldapp.api.constants.OldAppConstants;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.lark.signinsdk.ISignInManager;

import java.util.ArrayList;
import java.util.List;

public interface IOldAppModule extends IModule {
    void openUserProfile(Context context, String userId);

    /**
     * source reaches the profile launcher as its trigger type, and OldAppModule names this
     * argument triggerType.
     */
    void openUserProfileWithSource(Context context, String userId, String source);

    void openChatterProfile(Context context, Chatter chatter);

    void openChatterProfileWithSource(Context context, Chatter chatter, String source);

    /**
     * In OldAppModule this opens the profile with type 4 and no chat id, the same type that
     * openProfile uses.
     */
    void openChatterProfileWithType(Context context, Chatter chatter);


    void forwardMessage(Context context, Message message);

    /**
     * fromType must be a FORWARD_FROM value, and forwardMessage is this call with FORWARD_MESSAGE
     * (0).
     */
    void forwardMessageFrom(Context context, Message message, @OldAppConstants.FORWARD_FROM int fromType);

    /**
     * disableIdList is sent to the forward picker under its message-ids key, and requestCode tags
     * the picker's result.
     */
    void forwardChat(Context context, Chat chat, ArrayList<String> disableIdList, @OldAppConstants.FORWARD_FROM int fromType, int requestCode);

    void forwardFavorite(Context context, FavoriteMessageInfo info, @OldAppConstants.FORWARD_FROM int fromType, int requestCode);

    void forwardCalendarEvent(Context context, CalendarEvent event, @OldAppConstants.FORWARD_FROM int fromType, int requestCode);

    /**
     * chatIds holds Chatter objects, not ids. They go to the ding screen with the message, and the
     * screen's result returns under requestCode.
     */
    void dingMessage(Context context, Message message, ArrayList<Chatter> chatIds, int requestCode);

    /**
     * flag is used as the request code when the structure picker opens, and disableUserIds goes to
     * the picker as its disabled member ids.
     */
    void selectGroupStructure(Context context, ArrayList<String> disableUserIds, boolean showSearchOuterUser, int flag);

    /**
     * type is a SelectMember_FunctionType value (1, 2, 3 or 5), and messageInfo goes to the picker
     * as the selected message.
     */
    void selectGroupMember(Context context, Chat chat, MessageInfo messageInfo, @OldAppConstants.SelectMember_FunctionType int type, int requestCode);

    /**
     * fromType is a FileDetailFrom value, from 0 (unknown) to 6 (favorites).
     */
    void openFileDetail(Context context, Message message, @OldAppConstants.FileDetailFrom int fromType);

    /**
     * needLocal is passed on to the holder view, and OldAppModule returns a file message holder.
     */
    MultiTypeItemHolderView<MessageInfo, ? extends RecyclerView.ViewHolder> createMessageHolderView(Context context, boolean needLocal);

    /**
     * Opens a message thread link of the old entry points (a url the navigator opens).
     */
    void openMessageThread(Context context, String url, int fromType, int requestCode);

    void openChatHistory(FragmentActivity context, String chatId);

    /**
     * atMode is the value from getAtMode, and requestCode tags the selector's result.
     */
    void showAtSelector(FragmentActivity context, String chatId, int atMode, int requestCode);

    int getAtMode(Chat chat, boolean isChatMember, boolean showInnerRobot);

    /**
     * What the chat keyboard's @ menu does in this chat: 0 opens the member picker, 1 types an @.
     * isSinglePoint: a one-to-one chat; isAtAll: the @ is for everyone.
     */
    int getAtActionType(Chat chat, boolean isSinglePoint, boolean isAtAll);

    /** Opens a chat member's profile, opened from the chat with this id (may be empty). */
    void openProfile(Context context, Chatter chatter, String chatId);

    void signIn(Context context);

    /**
     * In OldAppModule a non-empty chatId turns on loading more photos, and needPin and isCollected
     * go to that loader. startIndex picks the first photo shown.
     */
    void previewPhotos(Context context, List<PhotoItem> photoLists,
                       int startIndex, View view, boolean needFavorite,
                       boolean needDownload, boolean needForward,
                       boolean needShare, boolean needQRCode,
                       String chatId, boolean needPin,
                       boolean isCollected);

    /**
     * OldAppModule returns the service held by its fetcher.
     */
    IUserStateService getUserStateService();

    void openP2pSetting(FragmentActivity activity, Chatter chatter, Chat chat, int requestCode);

    /**
     * selectedEntry may be null. OldAppModule passes it as the transition pair and orDefault as
     * the disabled user ids.
     */
    void launchGroupChatStructure(Activity activity,
                                  Chat chat,
                                  ArrayList<String> orDefault,
                                  String otherId,
                                  @Nullable int[] selectedEntry,
                                  int requestCode);

    /**
     * OldAppModule builds a new listener on each call.
     */
    ISignInManager.ISigninListener createSigninListener(Context context);

    TabPageSpec createTabPageSpec(Context context, IMenuController menuController);

    /**
     * OldAppModule returns the fixed name of the spec class that createTabPageSpec builds.
     */
    String getTabPageSpecName();

    /**
     * OldAppModule gives the same small status drawable as IUserStateService.
     */
    Drawable getStatusDrawable(ChatterDescription.Type type);

    /**
     * OldAppModule returns a new fragment on each call, and that fragment is itself the
     * controller.
     */
    IMineController getMineController();
}
