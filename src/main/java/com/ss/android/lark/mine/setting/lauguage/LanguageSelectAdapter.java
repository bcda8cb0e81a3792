/*
 * Shows LanguagePickBean rows with a check mark on the selected one. The adapter keeps its own
 * list, which setData refills. A row tap rewrites the attr of every bean in that list so that only
 * the tapped one is ATTR_SELECTED, redraws all rows and then reports the bean. The list holds the
 * caller's bean objects, so the caller sees the new attrs too.
 */
package com.ss.android.lark.mine.setting.lauguage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.mine.data.bean.LanguagePickBean;
import com.ss.android.lark.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of languages with one of them checked. A tap checks the tapped row, unchecks the others and
 * tells the listener which row it was.
 */
public class LanguageSelectAdapter extends RecyclerView.Adapter<LanguageSelectAdapter.ViewHolder> {

    public interface OnLanguageSelectListener {
        void onLanguageSelected(LanguagePickBean languagePickBean);
    }

    /**
     * A list of the adapter's own, so later changes to the list passed to setData do not reach the
     * adapter.
     */
    private final List<LanguagePickBean> data = new ArrayList<>();
    private OnLanguageSelectListener listener;

    public void setOnLanguageSelectListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<LanguagePickBean> languages) {
        data.clear();
        // A null list leaves the adapter empty rather than failing.
        if (languages != null) {
            data.addAll(languages);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LanguagePickBean bean = data.get(position);
        holder.nameText.setText(bean.getDisplayName());
        // INVISIBLE keeps the mark's space, so selected rows and other rows line up.
        holder.checkView.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Beans are compared by identity: the tapped bean becomes selected and all others
                // normal, even if two beans hold the same key.
                for (LanguagePickBean other : data) {
                    other.setLanguageAttr(other == bean ? LanguagePickBean.ATTR_SELECTED : LanguagePickBean.ATTR_NORMAL);
                }
                // Every row is rebound, since the row that was selected before may be anywhere in
                // the list.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onLanguageSelected(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final View checkView;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.language_name);
            checkView = itemView.findViewById(R.id.language_checked);
        }
    }
}
