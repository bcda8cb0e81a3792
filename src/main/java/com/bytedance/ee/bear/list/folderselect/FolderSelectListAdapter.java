/*
 * Extends the document list adapter for the folder picker. Folder rows cannot be swiped. The
 * folder whose token matches the source item is dimmed to 30% opacity and loses its click
 * listener, and every other folder row is restored to full opacity.
 */
package com.bytedance.ee.bear.list.folderselect;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;

public class FolderSelectListAdapter extends DocListAdapter {

    /**
     * Token of the item being moved or copied, compared with each folder row's token during
     * binding.
     */
    private String srcToken;

    public FolderSelectListAdapter(String srcToken) {
        this.srcToken = srcToken;
    }

    @Override
    public void bindItemExtra(Document data, RecyclerView.ViewHolder holder, int position) {
        super.bindItemExtra(data, holder, position);
        if (data.getType() == 0) {
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            folderHolder.swipeMenuLayout.setSwipeEnable(false);
            folderHolder.swipeMenuLayout.setLayoutManager(layoutManager);
            if (TextUtils.equals(data.getToken(), srcToken)) {
                // 不能将文件夹移动/复制到自身
                folderHolder.itemLayout.setOnClickListener(null);
                folderHolder.swipeMenuLayout.setAlpha(0.3f);
            } else {
                // Rows are recycled, so full opacity is set again here; otherwise a reused row
                // that was dimmed would stay faded.
                folderHolder.swipeMenuLayout.setAlpha(1.0f);
            }
        }
    }

}
