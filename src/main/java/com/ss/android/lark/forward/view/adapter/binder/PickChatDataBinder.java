/*
 * Binds type-1 rows for group chats: the shared name, avatar and selection parts through
 * CommonPickBinder, then the chat's own icons and one tag. The tag follows a fixed order: none
 * when tags are hidden, else all-staff, then department, then external, else none. Height is a
 * fixed 68dp.
 */
package com.ss.android.lark.forward.view.adapter.binder;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.pick.PickChatBean;
import com.ss.android.lark.forward.view.adapter.ForwardAdapter;
import com.ss.android.lark.forward.view.adapter.holder.ForwardPickItemViewHolder;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.UIUtils;

import org.jetbrains.annotations.NotNull;

public class PickChatDataBinder implements IDataBinder {

    /**
     * Null until setSelectMode runs; the adapter calls it at construction, and bindChat skips the
     * shared part while it is null.
     */
    private CommonPickBinder mCommonPickBinder;
    private Context mContext;
    private ForwardAdapter.OnItemSelectListener mListener;
    /**
     * Read once by BinderFactory; when true, no chat tag is shown at all.
     */
    private final boolean mHideChatTag;

    /**
     * Tag colors are resolved once when the class loads and are shared by all instances.
     */
    private static final int BLUE_TAG_COLOR = UIHelper.getColor(R.color.tag_text_color_blue_6);
    private static final int ORANGE_TAG_COLOR = UIHelper.getColor(R.color.tag_text_color_orange_6);

    public PickChatDataBinder(Context context, @NotNull ForwardAdapter.OnItemSelectListener listener, boolean hideChatTag) {
        mContext = context;
        mHideChatTag = hideChatTag;
        mListener = listener;
    }

    public void bindChat(ForwardPickItemViewHolder holder, PickChatBean item) {
        if (mCommonPickBinder != null) {
            mCommonPickBinder.bind(holder, item);
        }
        // For chats the bot icon view marks chats shared externally, and the unregistered flag is
        // never shown.
        holder.mBotTagIV.setVisibility(item.isSharedExternal() ? View.VISIBLE : View.GONE);
        holder.mUnregisteredFlagIV.setVisibility(View.GONE);

        // The description is ignored; the status view is always hidden.
        hideUserStatus(holder, item.getChatterDescription());

        // 标签
        if (mHideChatTag) {
            holder.mChatTag.setVisibility(View.GONE);
        } else if (item.isTenant()) {
            setTag(holder.mChatTag, R.string.Lark_Legacy_TagAllStaff, R.drawable.blue_tag_bg, BLUE_TAG_COLOR);
        } else if (item.isDepartment()) {
            setTag(holder.mChatTag, R.string.Lark_Legacy_TagDepartment, R.drawable.blue_tag_bg, BLUE_TAG_COLOR);
        } else if (item.isCrossTenant()) {
            setTag(holder.mChatTag, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, ORANGE_TAG_COLOR);
        } else {
            holder.mChatTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemHeight(ForwardBean item) {
        return computeHeight((PickChatBean) item);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, ForwardBean bean) {
        bindChat((ForwardPickItemViewHolder) holder, (PickChatBean) bean);
    }

    public ForwardPickItemViewHolder createPickViewHolder(ViewGroup parent) {
        final View root = LayoutInflater.from(mContext).inflate(R.layout.activity_group_chat_select_item, parent, false);
        return new ForwardPickItemViewHolder(root);
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        // Replaces the shared binder so later binds use the new mode; rows already on screen
        // change only when they are rebound.
        mCommonPickBinder = new CommonPickBinder(mContext, mListener, selectMode);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createPickViewHolder(parent);
    }

    public int computeHeight(PickChatBean item) {
        return UIUtils.dp2px(mContext, 68f);
    }


    private void hideUserStatus(ForwardPickItemViewHolder holder, ChatterDescription description) {
        holder.mUserStatus.setVisibility(View.GONE);
    }

    /**
     * 绑定标签
     *
     * @param textView     textView
     * @param stringResID  字符串资源id
     * @param drawableResID background recource id
     * @param colorInt     文本颜色
     */
    private void setTag(TextView textView, @StringRes int stringResID, @DrawableRes int drawableResID, @ColorInt int colorInt) {
        // Sets every tag attribute on each call because the tag view is reused across rows with
        // different tags.
        textView.setVisibility(View.VISIBLE);
        textView.setText(stringResID);
        textView.setBackgroundResource(drawableResID);
        textView.setTextColor(colorInt);
    }
}
