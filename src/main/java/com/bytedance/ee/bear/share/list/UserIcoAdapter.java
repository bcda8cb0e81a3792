/*
 * Shows the currently selected users as a row of avatars, and tapping an avatar removes that user
 * from the AddCollaboratorViewModel's selected-users list. removeUser edits that list in place,
 * sets cmd to 1 on the result, and sets the same result back so observers see the change.
 * setViewModel must be called before any avatar is tapped.
 */
package com.bytedance.ee.bear.share.list;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.invite.AddCollaboratorViewModel;
import com.bytedance.ee.bear.share.invite.SelectedUserResult;
import com.joooonho.SelectableRoundedImageView;

import java.util.Iterator;
import java.util.List;

public class UserIcoAdapter extends RecyclerView.Adapter {

    private List<UserInfo> users;
    private AddCollaboratorViewModel viewModel;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UserIcoAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_list_user_ico_item, parent, false);
        return new UserIcoAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(UserIcoAdapter.ViewHolder holder, int position) {
        // The position indexes users directly, because there are no header rows.
        UserInfo user = users.get(position);
        holder.bind(user);
    }

    @Override
    public int getItemCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    public void setViewModel(AddCollaboratorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }
    public void removeUser(UserInfo user) {
        SelectedUserResult result = viewModel.getSelectedUsers().getValue();
        List<UserInfo> list = result.list;
        removeUserFromList(list, user);
        // This path sets cmd to 1; the toggle in CommonUserAdapter leaves cmd as it is.
        result.cmd = 1;
        viewModel.getSelectedUsers().setValue(viewModel.getSelectedUsers().getValue());
    }

    /**
     * Removes every entry with a matching display name, walking with the iterator so removal
     * during the walk is allowed.
     */
    private void removeUserFromList(List<UserInfo> list, UserInfo user) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            UserInfo selectedUser = (UserInfo) it.next();
            if (TextUtils.equals(selectedUser.getDisplayName(), user.getDisplayName())) {
                it.remove();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        SelectableRoundedImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (SelectableRoundedImageView) itemView.findViewById(R.id.user_icon);
        }

        public void bind(UserInfo user) {
            // The click is bound to the user shown in this holder, so each rebind replaces the
            // listener.
            itemView.setOnClickListener(v -> removeUser(user));
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(user.getSecondaryName())
                    .placeholder(R.drawable.facade_common_avatar_place_holder)
                    .into(iconView);
        }
    }
}
