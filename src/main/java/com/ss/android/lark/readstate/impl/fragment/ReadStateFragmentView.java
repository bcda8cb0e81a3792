/*
 * Drives one read-state page. create() binds the header, list and empty views through the
 * dependency and attaches a private adapter that draws each ReadStateEntity as a single TextView
 * row. The other calls (showHeader, showReadStates, showEmpty, showList) assume create() has
 * already run, because the bound views are null before that. The adapter copies each list into its
 * own, so later changes to the caller's list only show after the next showReadStates.
 */
package com.ss.android.lark.readstate.impl.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.readstate.impl.R;
import com.ss.android.lark.readstate.impl.adapter.SpacesItemDecoration;
import com.ss.android.lark.readstate.impl.detail.ReadStateEntity;
import com.ss.android.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the read-state screen: a header naming the group (unread or read; for a file,
 * not yet or already opened) and the list of its chatters, or an empty note.
 */
public class ReadStateFragmentView extends BaseView<IReadStateFragementConstract.IView.ViewDelegate>
        implements IReadStateFragementConstract.IView {

    public interface ViewDependency {
        void bindView(ReadStateFragmentView view);
    }

    private final Context context;
    private final ViewDependency dependency;
    // bound by ReadStateFragmentView_ViewBinding
    TextView headerView;
    RecyclerView listView;
    TextView emptyView;

    private final ReadStateAdapter adapter = new ReadStateAdapter();

    public ReadStateFragmentView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void create() {
        dependency.bindView(this);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new SpacesItemDecoration());
        listView.setAdapter(adapter);
    }

    @Override
    public void showReadStates(List<ReadStateEntity> readStates) {
        adapter.setItems(readStates);
    }

    @Override
    public void showHeader(boolean isFile, int readType) {
        // Only read type 2 counts as unread; any other value, such as 4, gets the read text.
        boolean unread = readType == 2;
        int text;
        if (isFile) {
            text = unread ? R.string.read_state_file_unread : R.string.read_state_file_read;
        } else {
            text = unread ? R.string.read_state_unread : R.string.read_state_read;
        }
        headerView.setText(text);
    }

    @Override
    public void showEmpty() {
        // showEmpty and showList switch the same two views in opposite directions, so after either
        // call exactly one of the list and the note is visible.
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private static class ReadStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ReadStateEntity> items = new ArrayList<>();

        void setItems(List<ReadStateEntity> entities) {
            items.clear();
            // Replaces the whole content and rebinds every row; an empty list leaves no rows.
            items.addAll(entities);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Rows fill the width and are as tall as their text. The anonymous subclass is needed
            // because RecyclerView.ViewHolder is abstract.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReadStateEntity entity = items.get(position);
            Chatter chatter = entity.chatter;
            // Uses the localized name when it is not null and the plain name otherwise. An entry
            // with no chatter shows an empty name.
            String name = chatter == null ? "" : (chatter.getLocalizedName() != null ? chatter.getLocalizedName() : chatter.getName());
            TextView view = (TextView) holder.itemView;
            // An urgent entry has its name placed into the read_state_urgent_name format string.
            if (entity.isUrgent) {
                view.setText(view.getContext().getString(R.string.read_state_urgent_name, name));
            } else {
                view.setText(name);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
