/*
 * Adapts the shared document list for the starred tab. Rows hide the owner name, show the last
 * edit time as relative text, and have their delete button turned into a disabled-looking control
 * with no click handler. That last step runs after the base class has bound the row.
 */
package com.bytedance.ee.bear.list.star;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ee.bear.list.BaseViewHolder;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.homepage.DateUtil;
import com.bytedance.ee.bear.util.UIHelper;

/**
 * @description: 星标文档列表Adapter
 */

public class StarDocListAdapter extends DocListAdapter {
    private Drawable deleteIcon;

    public StarDocListAdapter(Context context) {
        super();
        // Loaded once per adapter and reused by every row's delete button.
        deleteIcon = context.getResources().getDrawable(R.drawable.list_doc_item_menu_delete);
        // mutate() gives this drawable its own state, so lowering its alpha does not change other
        // drawables loaded from the same resource.
        deleteIcon.mutate().setAlpha(76); // 30%的透明度
    }


    @Override
    protected void bindOwnerName(BaseViewHolder holder, Document document) {
        holder.ownerView.setVisibility(View.GONE);
    }

    @Override
    protected void bindTimeInfo(BaseViewHolder holder, Document document) {
        // The edit time is a string of seconds, so "1000" becomes 1000000 ms before formatting.
        // When it is empty the time view's text is left unchanged, and a non-numeric value makes
        // parseLong throw.
        if (!TextUtils.isEmpty(document.getEditTime())) {
            String timeStr = UIHelper.formatString(context, R.string.Doc_List_LastUpdateTime, "time", DateUtil.INSTANCE.formatRelativeTime(context, Long.parseLong(document.getEditTime()) * 1000, language));
            holder.timeView.setText(timeStr);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, so the cleared listener, disabled background and faded icon
        // set below are what the row ends up with.
        super.onBindViewHolder(holder, position);

        if (holder instanceof DocViewHolder) {
            DocViewHolder docHolder = (DocViewHolder) holder;
            // 目前方案为星标文档不允许直接删除
            docHolder.deleteButton.setOnClickListener(null);
            docHolder.deleteButton.setBackgroundResource(R.color.list_doc_item_menu_delete_bg_disable);
            docHolder.deleteButton.setImageDrawable(deleteIcon);
        }
    }
}
