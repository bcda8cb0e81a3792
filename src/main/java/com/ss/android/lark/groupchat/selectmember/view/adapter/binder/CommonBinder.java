/*
 * Shared helpers that fill the parts of a member row common to all binders: the avatar, the name
 * with search highlight, the unread, bot and unregistered markers, the custom status and the work
 * status. Each method reads the bean's SelectChatterInfo and writes only into the given holder.
 * They work on their own, so callers can use any subset in any order. bindStatus also installs
 * link and phone tap handlers, which use the instance's navigator.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectChatterInfo;
import com.ss.android.lark.groupchat.selectmember.view.adapter.SelectMemberViewHolder;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DeviceUtils;

import java.util.List;

public class CommonBinder {

    /**
     * Computed once, when the class loads, from the app context, and used for both width and
     * height, so avatars are always requested square.
     */
    private final static int avatarSize = DeviceUtils.getDimensionPixelSize(CommonConstants.getAppContext(), R.dimen.avatar_width_resize);
    /**
     * Looked up once per instance and used later by the status link handler.
     */
    IUrlNavigator navigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();

    /**
     * 加载用户头像
     */
    public void loadAvatar(Context context, SelectMemberViewHolder holder, SelectBean bean) {
        // The image module loads the picture for the chatter's avatar key straight into the
        // holder's avatar view.
        SelectChatterInfo info = bean.getChatterInfo();
        LarkModuleManager.getModule(IImageModule.class)
                .loadImage(context,
                        info.getAvatarKey(),
                        holder.mSingleAvatorIV, avatarSize, avatarSize);

    }

    /**
     * 绑定用户的昵称。如果匹配到了名字的某部分，高亮显示
     */
    public void bindName(Context context, SelectMemberViewHolder holder, SelectBean bean) {
        SelectChatterInfo info = bean.getChatterInfo();
        List<String> list = info.getTagList();
        String displayName = info.getDisplayName();
        // The nickname is appended only when it is non-empty and the chatter is marked, e.g.
        // "Alice" with nickname "Ally" becomes "Alice • Ally".
        if (!TextUtils.isEmpty(info.getNickName()) && info.isMarked()) {
            displayName += " " + '\u2022' + " " + info.getNickName();
        }
        // Only the first matched tag is highlighted; with no tags the plain name is shown.
        if (!CollectionUtils.isEmpty(list)) {
            int highLightColor = context.getResources().getColor(R.color.lkui_blue_6);
            CharSequence sequence = TextUtil.highColorFirst(displayName, -1, -1, list.get(0), highLightColor);
            holder.mNameTV.setText(sequence);
        } else {
            holder.mNameTV.setText(displayName);
        }
    }

    /**
     * 绑定未读消息标签、机器人标签和未注册标签
     */
    public void bindTags(SelectMemberViewHolder holder, SelectBean bean) {
        // The unread label follows the bean's highlighted flag, not anything in the chatter info.
        holder.mUnreadMessageLabel.setVisibility(bean.isHighlighted() ? View.VISIBLE : View.GONE);
        SelectChatterInfo info = bean.getChatterInfo();
        holder.mBotTag.setVisibility(info.getChatterType() == Chatter.ChatterType.BOT ? View.VISIBLE : View.GONE);
        // The unregistered icon shows only for an unregistered chatter of type USER; bots and
        // other types never get it.
        holder.mUnregisterIV.setVisibility(
                info.isRegistered() || info.getChatterType() != Chatter.ChatterType.USER ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定用户自定义状态
     */
    public void bindStatus(final Context context, SelectMemberViewHolder holder, SelectBean bean) {
        ChatterDescription description = bean.getChatterInfo().getDescription();

        // The status is hidden only when the text is empty and the type is DEFAULT, so a
        // non-default type with empty text still shows, with just its icon.
        if (TextUtils.isEmpty(description.description) && description.type == ChatterDescription.Type.DEFAULT) {
            holder.mUserStatus.setVisibility(View.GONE);
        } else {
            holder.mUserStatus.setVisibility(View.VISIBLE);
            holder.mUserStatus.setStatus(description.description, description.type, UserStatusHelper.getInstance().getLittleDrawable(description.type));
            // Both listeners are replaced on every bind, so a reused holder never keeps handlers
            // that capture an older context.
            holder.mUserStatus.setOnURLClickListener(new LinkEmojiTextView.IURLStringClickListener() {
                @Override
                public void onUrlClick(View view, String url) {
                    //埋点
                    PerfeEnterChatMonitor.start("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                    // The performance monitor is started before navigating, and the navigator is
                    // told the jump comes from "lark".
                    navigator.navigateWithFrom(context, url, "lark");
                }

                @Override
                public boolean onUrlLongClick(View view, String url) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });
            holder.mUserStatus.setOnPhoneClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
                @Override
                public void onPhoneClick(View view, String phone) {
                    // A tapped number first opens the identify dialog; its onCall step then shows
                    // the list of phone actions for that number.
                    PhoneUtils.generatePhoneIdentifyDialog(context, phone, new PhoneUtils.IMakeCall() {
                        @Override
                        public void onCall(Context context, List<PhoneUtils.DialogItem> list, String phone) {
                            MenuUtils.createPhoneListDialog(context, list, phone).show();
                        }
                    });
                }

                @Override
                public boolean onPhoneLongClick(View view, String phone) {
                    return false;
                }
            });
        }
    }

    /**
     * 绑定用户工作状态
     */
    public void bindWorkStatus(final Context context, SelectMemberViewHolder holder, SelectBean bean) {
        WorkStatus status = bean.getChatterInfo().getWorkStatus();
        // Invalid work statuses hide the view; valid ones show their text without the duration
        // part.
        if (WorkStatus.isInvalid(status)) {
            holder.mWorkStatus.setVisibility(View.GONE);
        } else {
            holder.mWorkStatus.setVisibility(View.VISIBLE);
            holder.mWorkStatus.setText(status.getDisplayTextNoDuration());
        }
    }
}
