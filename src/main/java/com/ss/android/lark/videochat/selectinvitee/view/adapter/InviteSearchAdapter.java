/*
 * Shows search results in the invitee picker with the same row layout and the same selection rules
 * as the member list. It has no headers and does not switch between the select-all and member
 * layouts. Each bind highlights the matched parts of the name, resets the text color and the
 * checkbox, and sets the check state from the bean and the mode flags. It then hands the other
 * fields to an InviteSelectItemBinder. A tap on a row or on its checkbox toggles selection and
 * reports it through OnInviteSelectChangeListener, which also says whether the maximum count is
 * reached.
 */
package com.ss.android.lark.videochat.selectinvitee.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.videochat.entity.ChatterMeetingStatus;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.service.impl.R;

public class InviteSearchAdapter extends LarkRecyclerViewBaseAdapter {
    /**
     * This must be set before binding in meeting or edit mode, because isReachMaxCount is called
     * on it with no null check.
     */
    private OnInviteSelectChangeListener listener;
    private Context context;
    private boolean inMeetingMode = false;
    private boolean editMeetingMode = false;
    private int highlightColor;
    private IDataBinder<InviteSelectBean, InviteSelectItemViewHolder> binder;


    public InviteSearchAdapter(Context context) {
        this.context = context;
        this.binder = new InviteSelectItemBinder(context);
        // The highlight color is resolved once here and reused on every bind.
        this.highlightColor = context.getResources().getColor(R.color.lkui_blue_6);
    }

    public void setInMeetingMode(boolean inMeetingMode) {
        this.inMeetingMode = inMeetingMode;
    }

    public void setEditMeetingMode(boolean editMeetingMode) {
        this.editMeetingMode = editMeetingMode;
    }

    @Override
    public long getItemId(int position) {
        InviteSelectBean model = (InviteSelectBean) getItem(position);
        // The bean id must be a decimal number string, such as "123" giving 123. Any other text
        // throws NumberFormatException.
        return Long.parseLong(model.getId());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
        // Inflation uses the stored context rather than the parent's context.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_videochat_invite_select_item, parent, false);
        InviteSelectItemViewHolder holder = new InviteSelectItemViewHolder(view);
        return holder;
    }

    public void bindItem(InviteSelectItemViewHolder holder, int position) {
        final InviteSelectBean bean = (InviteSelectBean) getItem(position);

        //设置 checkbox选中状态
        bindSelectState(holder, bean);
        // The binder runs after the name and checkbox are set.
        binder.bind(holder, bean);
    }

    /**
     * 设置checkbox 可点击与选中状态
     *
     * @param holder
     * @param bean
     */
    private void bindSelectState(final InviteSelectItemViewHolder holder, final InviteSelectBean bean) {
        // highColorText colors the ranges from getNameHighLights, the parts of the name that
        // matched the search.
        holder.mMemberNameTV.setText(TextUtil.highColorText(bean.getName(), bean.getNameHighLights(), highlightColor));
        // The text color and checkbox visibility are reset on every bind, because the holders are
        // recycled.
        holder.mMemberNameTV.setTextColor(context.getResources().getColor(R.color.lkui_grey_8));
        holder.mSelectedCB.setVisibility(View.VISIBLE);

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
                        // The checkbox and the bean flip together, and the listener gets the new
                        // selected value.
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

    public void releaseItem(InviteSelectItemViewHolder holder) {
        // The avatar load is cleared before recycling, so an old image does not appear on a reused
        // row.
        ImageLoader.clearImage(holder.mSingleAvatarIV);
        super.onViewRecycled(holder);
    }
}
