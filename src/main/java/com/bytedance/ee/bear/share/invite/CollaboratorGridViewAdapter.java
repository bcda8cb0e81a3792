/*
 * Feeds a grid that starts with an add button, followed by the avatars of at most five users.
 * Clicks go to OnCollaboratorListener: onAddClick for the add cell and onItemClick for any avatar.
 * The user list is held by reference and never copied, so the grid shows whatever that list holds
 * when it is next drawn.
 */
package com.bytedance.ee.bear.share.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.share.R;

import java.util.List;

public class CollaboratorGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfo> users;

    @Override
    public int getCount() {
        // One add cell plus up to five users. With three users this gives 4 cells, and with eight
        // users it gives 6, showing only the first five.
        return users.size() > 5 ? 6 : users.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 is the add cell and has no user behind it, so a fresh placeholder object is
        // returned. Position i maps to user i - 1.
        return i == 0 ? new Object() : users.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // pos 0, add icon.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.share_collaborator_grid_list_item, null);
            viewHolder.layout = view.findViewById(R.id.relativeLayout);
            viewHolder.avatar = view.findViewById(R.id.share_collaborator_avatar);
            viewHolder.addIcon = view.findViewById(R.id.collaborator_add);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (getItemViewType(position) == 0) {
            // add button
            viewHolder.avatar.setVisibility(View.GONE);
            viewHolder.addIcon.setVisibility(View.VISIBLE);
            // Recycled views may have shown either kind of cell before, so both visibilities and
            // the click listener are set again on every bind.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.addIcon.setVisibility(View.GONE);
            UserInfo info = (UserInfo) getItem(position);
            // The avatar image and its click handling are only set when the item isn't null.
            if (info != null) {
                loadAvatar(info, viewHolder.avatar);
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick();
                        }
                    }
                });
            }
        }
        return view;
    }

    private OnCollaboratorListener listener;

    public void setListener(OnCollaboratorListener listener) {
        this.listener = listener;
    }
    public CollaboratorGridViewAdapter(Context context, List<UserInfo> users, OnCollaboratorListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    /**
     * Picks the image by user type. The two special types get fixed drawables. Any other user has
     * its secondary name passed to Glide as the image source, with a placeholder shown while it
     * loads.
     */
    private void loadAvatar(UserInfo info, ImageView avatar) {
        if (info.getUserType() == 5) { // 文件夹
            avatar.setImageResource(R.drawable.share_ic_folder);
        } else if (info.getUserType() == 8) { // 有链接用户的标识 逻辑
            avatar.setImageResource(R.drawable.share_ic_link);
        } else {
            // 普通用户
            if (!TextUtils.isEmpty(info.getSecondaryName())) {
                // With an empty secondary name nothing is loaded, so a recycled view keeps
                // whatever image it showed last.
                Glide.with(context).asBitmap().load(info.getSecondaryName())
                       .placeholder(R.drawable.facade_common_avatar_place_holder)
                        .into(avatar);
            }
        }
    }

    static class ViewHolder {
        ImageView avatar;
        ImageView addIcon;
        RelativeLayout layout;
    }

    public interface OnCollaboratorListener {
        void onAddClick();
        void onItemClick();
    }
}
