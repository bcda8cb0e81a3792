/*
 * Changes how each row of the personal document list is shown. The time line shows the last edit
 * time, or the days left when the document has an expiry time. The owner name area is always
 * hidden.
 */
package com.bytedance.ee.bear.list.personal;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.ee.bear.list.BaseViewHolder;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.homepage.DateUtil;
import com.bytedance.ee.bear.util.UIHelper;

public class PersonalListAdapter extends DocListAdapter {

    @Override
    protected void bindTimeInfo(BaseViewHolder holder, Document document) {
        if (TextUtils.isEmpty(document.getExpireTime())) {
            // The edit time is held as a string of seconds, and multiplying by 1000 gives
            // milliseconds: "1600000000" becomes 1600000000000.
            String lastUpdateText = UIHelper.formatString(context, R.string.Doc_List_LastUpdateTime,
                    "time", DateUtil.INSTANCE.formatRelativeTime(context, Long.parseLong(document.getEditTime()) * 1000L, language));
            holder.timeView.setText(lastUpdateText);
        } else {
            long remainingDays = com.bytedance.ee.util.DateUtil.daysBetween(document.getExpireTime(), null);
            // The day count is cast to int to pick the plural form and is also passed as the
            // format argument.
            holder.timeView.setText(context.getString(R.string.Doc_List_RemaingTime) + context.getResources().getQuantityString(R.plurals.Doc_Facade_Day, (int) remainingDays, remainingDays));
        }
    }

    @Override
    protected void bindOwnerName(BaseViewHolder holder, Document document) {
        holder.extraView.setVisibility(View.GONE);
    }

}
