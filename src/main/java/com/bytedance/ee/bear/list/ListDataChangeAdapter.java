/*
 * Implements every callback of the binder list-change stub with an empty body. A subclass
 * therefore overrides only the events it needs, and any event it leaves alone is received and
 * ignored.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.BinderListDataChangeCallback;
import com.bytedance.ee.bear.contract.share.ShareDocInfo;

import java.util.List;

public class ListDataChangeAdapter extends BinderListDataChangeCallback.Stub {

    @Override
    public void onAdd() {

    }

    @Override
    public void onDelete(final String token, final String type) {

    }

    @Override
    public void onRename(String token, String newName) {

    }

    @Override
    public void onMove(List<String> nodes, String targetFolder) {

    }

    @Override
    public void updateDocFolderItem(ShareDocInfo shareDocInfo) {

    }

    @Override
    public void onRefreshHome() {

    }

    @Override
    public void onPin(String token) {

    }

    @Override
    public void onUnpin(String token) {

    }

    @Override
    public void onStar(String token) {

    }

    @Override
    public void onUnstar(String token) {

    }

}
