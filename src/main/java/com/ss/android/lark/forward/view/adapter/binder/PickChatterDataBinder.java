/*
 * Binds type-2 rows for single people or bots: the shared parts through CommonPickBinder, then a
 * bot icon, an unregistered flag and an external tag. Height is a fixed 68dp, and the select mode
 * is held in a CommonPickBinder that is rebuilt on each setSelectMode.
 */
package com.ss.android.lark.forward.view.adapter.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.bean.pick.PickChatterBean;
import com.ss.android.lark.forward.view.adapter.ForwardAdapter;
import com.ss.android.lark.forward.view.adapter.holder.ForwardPickItemViewHolder;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.UIUtils;

import org.jetbrains.annotations.NotNull;

public class PickChatterDataBinder implements IDataBinder {

    /**
     * Null until setSelectMode runs; the adapter calls it at construction, and bindChatter skips
     * the shared part while it is null.
     */
    private CommonPickBinder mCommonPickBinder;
    private Context mContext;
    private ForwardAdapter.OnItemSelectListener mListener;
    private final boolean mHideChatTag;
    private static final int ORANGE_TAG_COLOR = UIHelper.getColor(R.color.tag_text_color_orange_6);

    public PickChatterDataBinder(Context context, @NotNull ForwardAdapter.OnItemSelectListener listener, boolean hideChatTag) {
        mHideChatTag = hideChatTag;
        mContext = context;
        mListener = listener;
    }

    public void bindChatter(ForwardPickItemViewHolder holder, PickChatterBean item) {
        if (mCommonPickBinder != null) {
            mCommonPickBinder.bind(holder, item);
        }
        holder.mBotTagIV.setVisibility(item.getChatterType() == Chatter.ChatterType.BOT ? View.VISIBLE : View.GONE);

        // Bots never get the unregistered flag; any other chatter gets it when it cannot join a
        // group. Example: a user who cannot join shows the flag, while a bot who cannot join does
        // not.
        if (item.getChatterType() != Chatter.ChatterType.BOT && !item.canJoinGroup()) {
            holder.mUnregisteredFlagIV.setVisibility(View.VISIBLE); // 未注册用户标签
        } else {
            holder.mUnregisteredFlagIV.setVisibility(View.GONE);
        }
        // The status view is always hidden, and the description is unused.
        hideUserStatus(holder, item.getChatterDescription());
        bindExternalTag(holder, item);
    }

    @Override
    public int getItemHeight(ForwardBean item) {
        return computeHeight((PickChatterBean) item);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, ForwardBean bean) {
        bindChatter((ForwardPickItemViewHolder) holder, (PickChatterBean) bean);
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        mCommonPickBinder = new CommonPickBinder(mContext, mListener, selectMode);
    }

    public ForwardPickItemViewHolder createPickViewHolder(ViewGroup parent) {
        final View root = LayoutInflater.from(mContext).inflate(R.layout.activity_group_chat_select_item, parent, false);
        return new ForwardPickItemViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createPickViewHolder(parent);
    }

    public int computeHeight(PickChatterBean item) {
        return UIUtils.dp2px(mContext, 68f);
    }


    private void hideUserStatus(ForwardPickItemViewHolder holder, ChatterDescription description) {
        holder.mUserStatus.setVisibility(View.GONE);
    }

    /**
     * 展示"外部联系人"标签
     * 展示的条件,外部联系人+没有隐藏标签
     *
     * @param holder holder
     * @param item   item
     */
    private void bindExternalTag(ForwardPickItemViewHolder holder, CommonPickBean item) {
        // Shown only for cross-tenant chatters while tags are not hidden; the else branch clears a
        // tag left behind by a recycled row.
        if (!mHideChatTag && item.isCrossTenant()) {
            holder.mChatTag.setVisibility(View.VISIBLE);
            holder.mChatTag.setText(R.string.Lark_Legacy_External);
            holder.mChatTag.setTextColor(ORANGE_TAG_COLOR);
            holder.mChatTag.setBackgroundResource(R.drawable.red_tag_bg);
        } else {
            holder.mChatTag.setVisibility(View.GONE);
        }
    }
}
