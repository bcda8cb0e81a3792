/*
 * File variant of the chat-history screen. A tapped item of type 2 that has file content is first
 * offered to the built-in previewer. If that fails, the file detail screen opens with a flag and a
 * source number that depend on whether a query is typed. showFile merges an updated FileContent
 * into the matching row by key, and an empty query reloads the full list.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryFileItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.file.detail.FileDetailActivity;
import com.ss.android.lark.file.open.BuiltInFileOpenManager;
import com.ss.android.util.Objects;

public class ChatHistoryFragmentFileView extends ChatHistoryFragmentBaseView {

    public ChatHistoryFragmentFileView(Context context, ViewDependency dependency) {
        super(context, dependency);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void showItem(ChatHistoryItem item) {
        if (item.getType() != 2) {
            return;
        }
        ChatHistoryFileItem fileItem = (ChatHistoryFileItem) item;
        FileContent fileContent = fileItem.getFileContent();
        // Rows without file content cannot be opened and are ignored.
        if (fileContent == null) return;
        String space = "n";
        // fileFrom is 3 for the unfiltered list and 4 when the box has text, and space follows it
        // as "n" or "y". For example, the query "pdf" gives "y" and 4.
        int fileFrom = 3;
        if(!TextUtils.isEmpty(mSearchEt.getText().toString())){
            space = "y";
            fileFrom = 4;
        }

        // 内置预览无法打开时进入文件详情页
        if (!openFileDetail(fileContent, fileItem.getId(), fileItem.getChatId(), fileItem.getPosition(), true)) {
            // Reached when the previewer cannot open the content or its openFile returns false;
            // the same ids, content and position go to the detail screen.
            FileDetailActivity.startFileDetailActiviity(context, fileItem.getId(), fileItem.getChatId(), fileContent, fileItem.getPosition(), true, space, true, fileFrom);
        }

    }

    @Override
    public void showFile(FileContent fileContent) {
        // A null update is ignored.
        if (fileContent == null) {
            return;
        }
        refreshFileContent(fileContent);
    }

    private void refreshFileContent(FileContent fileContent) {

        // Linear scan over the adapter's rows. The first file row whose content key equals the new
        // content's key receives the new content and is redrawn. Rows without content are skipped,
        // and nothing changes when no key matches.
        for (ChatHistoryItem chatHistoryItem : adapter.getItems()) {
            if (chatHistoryItem instanceof ChatHistoryFileItem) {
                ChatHistoryFileItem fileItem = (ChatHistoryFileItem) chatHistoryItem;
                if (fileItem.getFileContent() == null) {
                    continue;
                }
                if (Objects.equals(fileContent.getKey(), fileItem.getFileContent().getKey())) {
                    fileItem.setFileContent(fileContent);
                    adapter.refreshItem(fileItem);
                    return;
                }
            }

        }
    }


    @Override
    public void showEmpty(){
        showLoadingDelayed();
        mEmptyMarkIV.setVisibility(View.GONE);
        mEmptyMarkTV.setVisibility(View.GONE);
        adapter.clear();
        delegate.onRefresh(true);

    }

    /**
     * 尝试用会话内置预览打开文件
     *
     * @param fileContent 文件信息
     * @param saveToNut 是否保存到nut
     */
    private boolean openFileDetail(FileContent fileContent, String messageId, String chatId, int position, boolean saveToNut) {
        // Returns false without opening when the manager reports it cannot handle this content;
        // otherwise openFile's result decides.
        if (BuiltInFileOpenManager.getInstance().canOpen(fileContent)) {
            // Packs the content, message id, position, chat id and save flag under fixed string
            // keys for the previewer.
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra.file.content", fileContent);
            bundle.putString("extra.message.id", messageId);
            bundle.putInt("extra.jump.showPosition", position);
            bundle.putString("extra.chat.id", chatId);
            bundle.putBoolean("extra.save.to.nut", saveToNut);
            return BuiltInFileOpenManager.getInstance().openFile(context, fileContent, bundle);
        }
        return false;
    }
}
