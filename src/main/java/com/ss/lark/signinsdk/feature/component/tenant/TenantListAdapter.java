/*
 * Shows each user as a plain TextView row built in code, with the team name first. For example,
 * the row reads "Acme · Ann", or just "Ann" when the team is null or empty. resetAll replaces the
 * whole list and refreshes the RecyclerView. A tap on a row hands that row's user to the click
 * listener.
 */
package com.ss.lark.signinsdk.feature.component.tenant;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users (one per team) to sign in as; a tap on one picks it.
 */
public class TenantListAdapter extends RecyclerView.Adapter<TenantListAdapter.TenantViewHolder> {
    private final List<User> mUsers = new ArrayList<>();
    /**
     * Read at tap time, so a listener set after rows are bound still gets their clicks.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(View view, User user);
    }

    /**
     * Replaces the rows with a copy of the given users, and a null list leaves no rows. Later
     * changes to the caller's list do not show until resetAll runs again.
     */
    public void resetAll(List<User> users) {
        mUsers.clear();
        if (users != null) {
            mUsers.addAll(users);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public TenantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(UIUtils.getColor(parent.getContext(), R.color.grey_8));
        int padding = UIUtils.dp2px(parent.getContext(), 16);
        view.setPadding(padding, padding, padding, padding);
        return new TenantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TenantViewHolder holder, int position) {
        final User user = mUsers.get(position);
        String tenant = user.getTenantName() == null ? "" : user.getTenantName();
        holder.text.setText(tenant.isEmpty() ? user.getUserName() : tenant + " · " + user.getUserName());
        // A fresh click listener is set on every bind. A recycled row therefore reports the user
        // it shows now, not the one it first showed.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mListener != null) {
                    mListener.onClick(v, user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    static class TenantViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TenantViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
