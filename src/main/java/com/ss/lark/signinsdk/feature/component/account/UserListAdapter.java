/*
 * Shows each disabled user as one plain TextView row built in code. The row reads the user name,
 * then " · " and the team name when there is one. Rows only come from addAll.
 */
package com.ss.lark.signinsdk.feature.component.account;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The disabled users: name and team of each.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    private final List<User> mUsers = new ArrayList<>();

    /**
     * Appends to the users already held, and a null list is ignored. Nothing here notifies the
     * RecyclerView, so users added after the list is shown appear only once the adapter is
     * notified.
     */
    public void addAll(List<User> users) {
        if (users != null) {
            mUsers.addAll(users);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(UIUtils.getColor(parent.getContext(), R.color.grey_5));
        int padding = UIUtils.dp2px(parent.getContext(), 16);
        view.setPadding(padding, padding, padding, padding);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        User user = mUsers.get(position);
        // A null team name counts as empty. For example, user "Ann" with team "Acme" reads "Ann ·
        // Acme", and with no team it reads just "Ann".
        String tenant = user.getTenantName() == null ? "" : user.getTenantName();
        holder.text.setText(user.getUserName() + (tenant.isEmpty() ? "" : " · " + tenant));
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        UserViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
