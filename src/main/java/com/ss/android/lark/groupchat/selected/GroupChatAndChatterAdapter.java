/*
 * Renders the current list of picked beans and reports delete taps by position to one listener.
 * The listener's owner removes the item and must notify this adapter, because setData itself
 * doesn't refresh rows.
 */
package com.ss.android.lark.groupchat.selected;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked groups and people, one row each (avatar, name, description) with a button that takes
 * the row out of the selection.
 */
public class GroupChatAndChatterAdapter extends RecyclerView.Adapter<GroupChatAndChatterAdapter.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so changes the owner makes to that list show
     * once it notifies.
     */
    private List<BaseSelectBean> data = new ArrayList<>();
    private OnDeleteButtonClickedListener listener;

    public interface OnDeleteButtonClickedListener {
        void onDeleteButtonClicked(int position);
    }

    public void setData(List<BaseSelectBean> data) {
        // Null becomes an empty list, so getItemCount and binding never see null.
        this.data = data != null ? data : new ArrayList<BaseSelectBean>();
    }

    public void setOnDeleteButtonClickedListener(OnDeleteButtonClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_selected, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BaseSelectBean bean = data.get(position);
        holder.name.setText(bean.getName());
        // An empty description hides the line, and the else branch shows it again, because
        // recycled rows keep the last visibility.
        if (TextUtils.isEmpty(bean.getDescription())) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(bean.getDescription());
        }
        // The avatar size is passed as 40 and 40.
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(holder.itemView.getContext(), bean.getAvatarKey(),
                holder.avatar, 40, 40);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because
                // deleting rows shifts later ones. NO_POSITION, during a pending layout, drops the
                // tap.
                int adapterPosition = holder.getAdapterPosition();
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onDeleteButtonClicked(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds its four views once per inflated row so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView description;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.selected_member_avatar);
            name = itemView.findViewById(R.id.selected_member_name);
            description = itemView.findViewById(R.id.selected_member_description);
            delete = itemView.findViewById(R.id.selected_member_delete);
        }
    }
}
