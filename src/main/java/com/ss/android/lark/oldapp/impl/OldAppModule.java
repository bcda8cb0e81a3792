/*
 * Implements IOldAppModule by handing each call to a screen launcher, a route or a helper. The
 * forward, ding, picker and chat-history calls build EasyRouter routes, attach entities under
 * string keys and open them, with a request code when the caller gives one. The profile, file,
 * setting and structure calls go to static launchers. The only state is a fetcher that supplies
 * the user state service. The query methods delegate to AtUtil or UserStatusHelper, except
 * getAtActionType, which decides locally.
 */
package com.ss.android.lark.oldapp.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.atselector.AtUtil;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chatsetting.P2pSettingLauncher;
import com.ss.android.lark.chatsetting.search.fragment.image.OnDialogMenuClickListener;
import com.ss.android.lark.chatsetting.search.fragment.image.OnLoadMoreListener;
import com.ss.android.lark.contacts.ContactTabPageSpec;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.file.detail.FileDetailActivity;
import com.ss.android.lark.file.message.FileMessageHolderView;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructureLauncher;
import com.ss.android.lark.login.SigninListener;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.mine.index.LarkMineFragment;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.oldapp.api.IMineController;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.oldapp.api.IUserStateService;
import com.ss.android.lark.oldapp.api.constants.OldAppConstants;
import com.ss.android.lark.profile.ContactsProfileLauncher;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.animation.BaseData;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.lark.signinsdk.ISignInManager;
import com.ss.lark.signinsdk.SigninManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation binds this class to IOldAppModule as its implementation.
 */
@ImplementModule(module = IOldAppModule.class)
public class OldAppModule implements IOldAppModule {
    /**
     * getUserStateService asks this fetcher for the service and gives it a factory that builds a
     * UserStateService.
     */
    ModuleApiFetcher moduleApiFetcher = new ModuleApiFetcher();

    @Override
    public void openUserProfile(Context context, String userId) {
        // Only the id is known here, so the profile is loaded from the id.
        ContactsProfileLauncher.launch(context, userId);
    }

    @Override
    public void openUserProfileWithSource(Context context, String userId, String triggerType) {
        // The interface's source argument is sent as the launcher's trigger type.
        ContactsProfileLauncher.launch(context, userId, triggerType);
    }

    @Override
    public void openChatterProfile(Context context, Chatter chatter) {
        // Passes the whole Chatter, unlike the source variant below, which sends only its id.
        ContactsProfileLauncher.launch(context, chatter);
    }

    @Override
    public void openChatterProfileWithSource(Context context, Chatter chatter, String triggerType) {
        // Only the id is passed, so the profile loads from the id alone.
        ContactsProfileLauncher.launch(context, chatter.getId(), triggerType);
    }

    @Override
    public void openChatterProfileWithType(Context context, Chatter chatter) {
        // Uses no chat id and type 4, the same type that openProfile uses for a chat member.
        ContactsProfileLauncher.launch(context, chatter, null, 4);
    }

    @Override
    public void forwardMessage(Context context, Message message) {
        // Example: forwardMessage(ctx, m) is the same as forwardMessageFrom(ctx, m, 0).
        forwardMessageFrom(context, message, OldAppConstants.FORWARD_FROM.FORWARD_MESSAGE);
    }

    @Override
    public void forwardMessageFrom(Context context, Message message, @OldAppConstants.FORWARD_FROM int fromType) {
        // The route opens without a request code, so no result comes back to the caller.
        EasyRouter.build("/chat/forward/select")
                .withParam("serializable_message", message)
                .withParam(ForwardPickActivity.KEY_FROM_TYPE, fromType)
                .open(context);
    }

    @Override
    public void forwardChat(Context context, Chat chat, ArrayList<String> disableIdList, @OldAppConstants.FORWARD_FROM int fromType, int requestCode) {
        // Uses the same forward route as forwardMessageFrom but carries the chat instead of a
        // message, and disableIdList travels under the message-ids key. The request code ties the
        // picker's result to the caller.
        EasyRouter.build("/chat/forward/select")
                .withParam(ForwardPickActivity.KEY_FROM_TYPE, fromType)
                .withParam("serializable_chat", chat)
                .withParam("serializable_message_ids", disableIdList)
                .open(context, requestCode);
    }

    @Override
    public void forwardFavorite(Context context, FavoriteMessageInfo info, @OldAppConstants.FORWARD_FROM int fromType, int requestCode) {
        // Uses the same forward route and carries the favorite under its own key.
        EasyRouter.build("/chat/forward/select")
                .withParam(ForwardPickActivity.KEY_FROM_TYPE, fromType)
                .withParam("serializable_favorite", info)
                .open(context, requestCode);
    }

    @Override
    public void forwardCalendarEvent(Context context, CalendarEvent event, @OldAppConstants.FORWARD_FROM int fromType, int requestCode) {
        // Uses the same forward route and carries a calendar event.
        EasyRouter.build("/chat/forward/select")
                .withParam(ForwardPickActivity.KEY_FROM_TYPE, fromType)
                .withParam("serializable_event", event)
                .open(context, requestCode);
    }

    @Override
    public void dingMessage(Context context, Message message, ArrayList<Chatter> chatIds, int requestCode) {
        // The ding screen gets the message and the chosen chatters, and its result returns under
        // requestCode.
        EasyRouter.build("/chat/ding")
                .withParam("extra.ding.message", message)
                .withParam("extra.ding.users", chatIds)
                .open(context, requestCode);
    }

    @Override
    public void selectGroupStructure(Context context, ArrayList<String> disableUserIds, boolean showSearchOuterUser, int flag) {
        // ui_style is fixed at 4 for this picker, and flag serves as its request code.
        EasyRouter.build("/group/structure/select")
                .withParam("ui_style", 4)
                .withParam("disabledMembersId", disableUserIds)
                .withParam("needSearchOuterUser", showSearchOuterUser)
                .open(context, flag);
    }

    @Override
    public void selectGroupMember(Context context, Chat chat, MessageInfo messageInfo, @OldAppConstants.SelectMember_FunctionType int type, int requestCode) {
        // type tells the member picker which job to do, for example 5 to change the owner.
        EasyRouter.build("/group/member/select")
                .withParam("extra.type", type)
                .withParam("extra.chat", chat)
                .withParam("extra.selected.msg", messageInfo)
                .open(context, requestCode);
    }

    @Override
    public void openFileDetail(Context context, Message message, @OldAppConstants.FileDetailFrom int fromType) {
        // fromType reaches the file detail screen unchanged.
        FileDetailActivity.startFileDetailActivity(context, message, fromType);
    }

    @Override
    public MultiTypeItemHolderView<MessageInfo, ? extends RecyclerView.ViewHolder> createMessageHolderView(Context context, boolean needLocal) {
        // needLocal goes straight to the file message holder, and a new holder is built on each
        // call.
        return new FileMessageHolderView(context, needLocal);
    }

    @Override
    public void openChatHistory(FragmentActivity context, String chatId) {
        // Opens without a request code and passes only the chat id.
        EasyRouter.build("/chat/history")
                .withParam("extra.chat.id", chatId)
                .open(context);
    }

    @Override
    public void openMessageThread(Context context, String url, int fromType, int requestCode) {
        // The navigator module is looked up on each call, and it opens the url with the context.
        LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigate(context, url);
    }

    @Override
    public void showAtSelector(FragmentActivity context, String chatId, int atMode, int requestCode) {
        // AtUtil takes atMode before chatId, the reverse of this method's order.
        AtUtil.openAtSelector(context, atMode, chatId, requestCode);
    }

    @Override
    public int getAtMode(Chat chat, boolean isChatMember, boolean showInnerRobot) {
        // Delegates to AtUtil with the same three arguments.
        return AtUtil.getAtMode(chat, isChatMember, showInnerRobot);
    }

    @Override
    public int getAtActionType(Chat chat, boolean isSinglePoint, boolean isAtAll) {
        // One-to-one chats and an @ for everyone have nobody to pick: the @ is typed in.
        if (chat == null || isSinglePoint || isAtAll) {
            // Example: a group chat with isAtAll true returns 1. A null chat also returns 1, so no
            // picker opens without a chat.
            return 1;
        }
        // Only a non-null chat that is neither one-to-one nor @ all reaches 0, which opens the
        // member picker.
        return 0;
    }

    /**
     * An empty or null chatId becomes null before the launch, so the launcher sees one value for
     * no chat.
     */
    @Override
    public void openProfile(Context context, Chatter chatter, String chatId) {
        // 4: the profile opened from a chat's member.
        ContactsProfileLauncher.launch(context, chatter, TextUtils.isEmpty(chatId) ? null : chatId, 4);
    }

    @Override
    public void signIn(Context context) {
        // A new SigninListener bound to the context is handed to the sign-in manager.
        SigninManager.getInstance().signIn(context, new SigninListener(context));
    }

    @Override
    public void previewPhotos(Context context, List<PhotoItem> photoLists, int startIndex, View view,
                              boolean needFavorite, boolean needDownload, boolean needForward, boolean needShare,
                              boolean needQRCode, @NonNull String chatId, boolean needPin, boolean isCollected) {
        // Stays null unless a chat id is given, so a preview outside a chat has no loader for more
        // photos.
        OnLoadMoreListener onLoadMoreListener = null;
        if (!TextUtils.isEmpty(chatId)) {
            // needPin and isCollected reach only the loader and are not passed to PhotoPreview
            // directly.
            onLoadMoreListener = new OnLoadMoreListener(chatId, needPin, isCollected);
        }
        // The menu listener gets chatId even when it is empty. The other flags go to PhotoPreview
        // unchanged, with a translate animation.
        PhotoPreview.start(context, photoLists, startIndex, view, BaseData.AnimationType.TRANSLATE_ANIMATION, needFavorite, needDownload, needForward, needShare, needQRCode, new OnDialogMenuClickListener(chatId), onLoadMoreListener);

    }

    @Override
    public IUserStateService getUserStateService() {
        // The lambda is the fetcher's factory for a UserStateService, and it ignores its fetcher
        // argument.
        return moduleApiFetcher.getOrCreate(IUserStateService.class, fetcher -> new UserStateService());
    }

    @Override
    public void openP2pSetting(FragmentActivity activity, Chatter chatter, Chat chat, int requestCode) {
        // The arguments pass straight through to the launcher for the one-to-one chat settings.
        P2pSettingLauncher.launch(activity, chatter, chat, requestCode);
    }

    @Override
    public void launchGroupChatStructure(Activity activity, Chat chat, ArrayList<String> disableUserIds, String otherId, @Nullable int[] selectedStructure, int requestCode) {
        // The remaining arguments are forwarded unchanged, and requestCode is used for the result.
        // selectedStructure is the picker's enter and exit transition pair; null keeps the default.
        GroupChatStructureLauncher.launchWithAnimation(activity, selectedStructure, chat, disableUserIds, otherId, requestCode);
    }

    @Override
    public ISignInManager.ISigninListener createSigninListener(Context context) {
        // Each call returns a new listener bound to the given context, the same kind that signIn
        // uses.
        return new SigninListener(context);
    }

    @Override
    public TabPageSpec createTabPageSpec(Context context, IMenuController menuController) {
        // Builds the contacts tab spec, whose name is what getTabPageSpecName returns.
        return new ContactTabPageSpec(context, menuController);
    }

    @Override
    public Drawable getStatusDrawable(ChatterDescription.Type status) {
        // Makes the same lookup as UserStateService without going through the fetcher.
        return UserStatusHelper.getInstance().getLittleDrawable(status);
    }

    @Override
    public IMineController getMineController() {
        // Creates a new fragment on each call and returns it as the controller.
        return new LarkMineFragment();
    }

    @Override
    public String getTabPageSpecName() {
        // Matches the class name of the spec that createTabPageSpec builds.
        return "ContactTabPageSpec";
    }

}
