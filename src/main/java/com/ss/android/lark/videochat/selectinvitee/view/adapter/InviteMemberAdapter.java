/*
 * Shows the full member list of the invitee picker, with sticky letter headers. Each row is either
 * a select-all row or a member row. The checkbox state comes from the bean and two mode flags, and
 * the avatar and other member fields are left to an InviteSelectItemBinder. A tap on a row or on
 * its checkbox flips the bean's selected flag and reports it to an OnInviteSelectChangeListener.
 * That listener is also asked whether the maximum count is reached, and in meeting or edit-meeting
 * mode a yes blocks new selections. Headers group rows by getLetter, and the select-all row gets
 * id -1.
 */
package com.ss.android.lark.videochat.selectinvitee.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersAdapter;
import com.ss.android.lark.videochat.entity.ChatterMeetingStatus;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.service.impl.R;

public class InviteMemberAdapter extends LarkRecyclerViewBaseAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * This must be set before binding in meeting or edit mode, because bindSelectState calls
     * isReachMaxCount on it with no null check.
     */
    private OnInviteSelectChangeListener listener;
    /**
     * If either flag is true, the max-count limit applies and the select-all checkbox is hidden.
     * The setters do not refresh rows, so a change shows only on rows bound later.
     */
    private boolean inMeetingMode = false;
    private boolean editMeetingMode = false;
    private IDataBinder<InviteSelectBean, InviteSelectItemViewHolder> binder;

    public InviteMemberAdapter(Context context) {
        binder = new InviteSelectItemBinder(context);
    }

    public void setInMeetingMode(boolean inMeetingMode) {
        this.inMeetingMode = inMeetingMode;
    }

    public void setEditMeetingMode(boolean editMeetingMode) {
        this.editMeetingMode = editMeetingMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItem((InviteSelectItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseItem((InviteSelectItemViewHolder) holder);
    }

    public InviteSelectItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_videochat_invite_select_item, parent, false);
        InviteSelectItemViewHolder holder = new InviteSelectItemViewHolder(view);
        return holder;
    }

    public void bindItem(InviteSelectItemViewHolder holder, int position) {
        // Select state is bound first, then the row's layout and its visibility.
        final InviteSelectBean bean = (InviteSelectBean) getItem(position);

        //设置 checkbox选中状态
        bindSelectState(holder, bean);

        if (bean.getSelectAllFlag()) {
            holder.mSelectAllLayout.setVisibility(View.VISIBLE);
            holder.mSelectMemberLayout.setVisibility(View.GONE);

            holder.mChatNameTV.setText(bean.getName());
            // Hiding the checkbox here matches the click handler, which ignores select-all rows in
            // these modes.
            if(inMeetingMode || editMeetingMode){
                holder.mSelectedCB.setVisibility(View.GONE);
            }else{
                holder.mSelectedCB.setVisibility(View.VISIBLE);
            }
        } else {
            // Visibility is reset to visible on each bind, because a recycled holder may have held
            // a select-all row whose checkbox was hidden.
            holder.mSelectedCB.setVisibility(View.VISIBLE);
            holder.mSelectAllLayout.setVisibility(View.GONE);
            holder.mSelectMemberLayout.setVisibility(View.VISIBLE);
            holder.mMemberNameTV.setText(bean.getName());
            binder.bind(holder, bean);
        }
    }

    /**
     * 设置checkbox 可点击与选中状态
     *
     * @param holder
     * @param bean
     */
    private void bindSelectState(final InviteSelectItemViewHolder holder, final InviteSelectBean bean) {
        // For rows that cannot be picked, setSelected drives the on or off look of the disabled
        // checkbox. This is a separate state from setChecked, which is used for rows that can be
        // picked.
        if (!bean.isSelectable()) {//不可点击
            holder.mSelectedCB.setEnabled(false);
            //忙碌状态显示off
            if(bean.getMeetingStatus() == ChatterMeetingStatus.BUSY){
                holder.mSelectedCB.setSelected(false);
            }else{
                //非忙碌状态显示on
                holder.mSelectedCB.setSelected(true);
            }
            //多人视频会议场景 不支持的版本显示off
            if ((inMeetingMode || editMeetingMode) && ! bean.isVersionSupport()) {
                holder.mSelectedCB.setSelected(false);
            }
        } else if(inMeetingMode || editMeetingMode){
            //可点击；超出人数显示禁选；已勾选显示on
            if (listener.isReachMaxCount()) {
                if (bean.isSelected()) {
                    holder.mSelectedCB.setEnabled(true);
                    holder.mSelectedCB.setChecked(bean.isSelected());
                } else {
                    holder.mSelectedCB.setEnabled(false);
                    holder.mSelectedCB.setChecked(false);
                    holder.mSelectedCB.setSelected(false);
                }
            }else {
                holder.mSelectedCB.setEnabled(true);
                holder.mSelectedCB.setChecked(bean.isSelected());
            }
        }else{
            holder.mSelectedCB.setEnabled(true);
            holder.mSelectedCB.setChecked(bean.isSelected());
        }

        // The row and its checkbox share one listener, so a tap on either one has the same effect.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //会议模式下全选行不响应点击
                if ((inMeetingMode || editMeetingMode) && bean.getSelectAllFlag()) {
                    return;
                }
                if (bean.isSelectable()) {
                    //最多选择数的判定
                    if ((!inMeetingMode && !editMeetingMode) || ! listener.isReachMaxCount() || bean.isSelected()) {
                        // The checkbox and the bean are both flipped before the listener is told,
                        // so the listener gets the new value.
                        holder.mSelectedCB.setChecked(!bean.isSelected());
                        bean.setSelected(!bean.isSelected());
                        if (listener != null) {
                            listener.onSelectChanged(bean, bean.isSelected());
                        }
                    }
                }
            }
        };
        holder.itemView.setOnClickListener(l);
        holder.mSelectedCB.setOnClickListener(l);
    }

    public void setOnInviteSelectChangeListener(OnInviteSelectChangeListener listener) {
        this.listener = listener;
    }

    //Header 相关逻辑
    @Override
    public long getHeaderId(int position) {
        InviteSelectBean bean = (InviteSelectBean) getItem(position);
        if (bean.getSelectAllFlag()) {
            // char values run from 0 to 65535, so -1 can never clash with a letter; the select-all
            // row gets its own header group.
            return -1L;
        }
        // The char widens to its code, so 'A' gives header id 65.
        long letter = bean.getLetter();
        return letter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_videochat_invite_select_header, parent, false)) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        InviteSelectBean bean = (InviteSelectBean) getItem(position);
        char letter = bean.getLetter();
        ((TextView) viewholder.itemView).setText(String.valueOf(letter));
    }

    public void releaseItem(InviteSelectItemViewHolder holder) {
        // The pending avatar load is cleared before recycling, so a reused holder does not show a
        // stale image.
        ImageLoader.clearImage(holder.mSingleAvatarIV);
        super.onViewRecycled(holder);
    }
}
