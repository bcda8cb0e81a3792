/*
 * Folder-content version of the document list adapter that changes two bindings: the time line
 * shows the days left when the document has an expire time and the relative last-update time
 * otherwise, and the owner name is always hidden.
 */
package com.bytedance.ee.bear.list.folder;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.ee.bear.list.BaseViewHolder;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.homepage.DateUtil;
import com.bytedance.ee.bear.util.UIHelper;

public class FolderListAdapter extends DocListAdapter {

    @Override
    protected void bindTimeInfo(BaseViewHolder holder, Document document) {
        if (TextUtils.isEmpty(document.getExpireTime())) {
            // Edit time is parsed as seconds and multiplied by 1000 to get milliseconds, e.g.
            // "120" becomes 120000; a non-numeric value throws NumberFormatException.
            String timeText = UIHelper.formatString(context, R.string.Doc_List_LastUpdateTime, "time", DateUtil.INSTANCE.formatRelativeTime(context, Long.parseLong(document.getEditTime()) * 1000L, language));
            holder.timeView.setText(timeText);

        } else {
            long daysRemaining = com.bytedance.ee.util.DateUtil.daysBetween(document.getExpireTime(), null);
            // The day count is cast to int to choose the plural form and is also the format
            // argument, appended after the remaining-time label.
            holder.timeView.setText(context.getString(R.string.Doc_List_RemaingTime) + context.getResources().getQuantityString(R.plurals.Doc_Facade_Day, (int) daysRemaining, daysRemaining));
        }
    }
    @Override
    protected void bindOwnerName(BaseViewHolder holder, Document document) {
        holder.ownerView.setVisibility(View.GONE);
    }
}
