/*
 * Shows the same list as CommonUserListAdapter, with the divider made visible on every row after
 * the parent's binding runs.
 */
package com.bytedance.ee.bear.share.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.ee.bear.contract.AccountService;

public class PermissonManagerAdapter extends CommonUserListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes to the overridden bindItemViewHolder so the divider is added.
        bindItemViewHolder((CommonUserListAdapter.ViewHolder) holder, position);
    }

    public PermissonManagerAdapter(AccountService.Account account) {
        super(account);
    }

    @Override
    public void bindItemViewHolder(CommonUserListAdapter.ViewHolder holder, int position) {
        super.bindItemViewHolder(holder, position);
        // Runs after the parent bind, so it applies to header rows and user rows alike.
        holder.dividingView.setVisibility(View.VISIBLE);
    }
}
