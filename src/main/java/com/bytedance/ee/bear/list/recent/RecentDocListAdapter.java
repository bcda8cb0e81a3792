/*
 * Adapts the shared document list adapter to the recently opened view. It hides the owner line,
 * shows a relative "last opened" time and makes the delete button inert with a faded look. Every
 * list passed to setDocuments is sorted newest-opened first, after the base class has taken it in.
 */
package com.bytedance.ee.bear.list.recent;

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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentDocListAdapter extends DocListAdapter {

    /**
     * Created once per adapter and reused by every bound row.
     */
    private Drawable deleteIcon;

    public RecentDocListAdapter(Context context) {
        deleteIcon = context.getResources().getDrawable(R.drawable.list_doc_item_menu_delete);
        // mutate() keeps the alpha change from spreading to other users of the same drawable
        // resource. 255 × 0.3 truncates to 76.
        deleteIcon.mutate().setAlpha((int) (255 * 0.3f));
    }

    @Override
    protected void bindOwnerName(BaseViewHolder holder, Document document) {
        holder.ownerView.setVisibility(View.GONE);
    }

    @Override
    protected void bindTimeInfo(BaseViewHolder holder, Document document) {
        // open_time holds seconds, so it is scaled by 1000 to milliseconds before formatting. When
        // it is empty the time view is left as it was. Long.parseLong throws on non-numeric text.
        if (!TextUtils.isEmpty(document.getOpenTime())) {
            String lastOpenTime = UIHelper.formatString(context, R.string.Doc_List_LastOpenTime, "time",
                    DateUtil.INSTANCE.formatRelativeTime(context, Long.parseLong(document.getOpenTime()) * 1000, language));
            holder.timeView.setText(lastOpenTime);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        super.onBindViewHolder(holder, pos);
        if (!(holder instanceof DocViewHolder)) {
            return;
        }
        DocViewHolder docViewHolder = (DocViewHolder) holder;
        docViewHolder.deleteButton.setOnClickListener(null); // 最近阅读界面不开放删除按钮点击响应
        // The disabled background and the faded icon together show that delete is unavailable
        // here.
        docViewHolder.deleteButton.setBackgroundResource(R.color.list_doc_item_menu_delete_bg_disable);
        docViewHolder.deleteButton.setImageDrawable(deleteIcon);
    }

    @Override
    public void setDocuments(List<Document> documentList) {
        super.setDocuments(documentList);
        // Sorts the adapter's documents list in place after the base class has stored the new
        // list, so the order holds for whatever the base class put there.
        Collections.sort(documents, new SortByOpenTime());
    }

    /**
     * A raw Comparator: every element is cast to Document, so any other element type throws
     * ClassCastException during the sort.
     */
    static class SortByOpenTime implements Comparator {

        private SortByOpenTime() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareOpenTime((Document) o1, (Document) o2);
        }

        /**
         * 按照打开时间降序排列
         */
        public int compareOpenTime(Document doc1, Document doc2) {
            // Newest open time comes first. An empty open time counts as 0 and sorts last.
            long time1 = openTime(doc1);
            long time2 = openTime(doc2);
            return time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);
        }

        /**
         * Long.parseLong throws NumberFormatException on non-numeric text, and that aborts
         * Collections.sort with the list partly ordered.
         */
        private static long openTime(Document doc) {
            String time = doc.getOpenTime();
            return TextUtils.isEmpty(time) ? 0L : Long.parseLong(time);
        }
    }
}
