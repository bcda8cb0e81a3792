/*
 * Shows a list of user avatars in a RecyclerView, one row per user. Each row passes the user's
 * secondary name to Glide as the image source, with a placeholder shown while it loads. The list
 * given to the constructor is held by reference, so the adapter shows whatever that list holds.
 */
package com.bytedance.ee.bear.share.invite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.share.R;

import java.util.ArrayList;

public class CollaboratorListAdapter extends RecyclerView.Adapter {

    private ArrayList<UserInfo> users = new ArrayList<>();
    private Context context;

    public CollaboratorListAdapter(ArrayList<UserInfo> users) {
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent that creates a holder. Binding depends on it,
        // which is fine because RecyclerView always creates a holder before binding it.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.share_collaborator_list_item, parent, false));
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        // Only the avatar is bound. The position indexes straight into the user list.
        UserInfo info = users.get(position);
        Glide.with(context).asBitmap().load(info.getSecondaryName())
                .placeholder(R.drawable.facade_common_avatar_place_holder)
                .into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.share_collaborator_avatar);
        }
    }
}
