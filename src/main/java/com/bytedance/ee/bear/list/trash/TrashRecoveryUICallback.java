package com.bytedance.ee.bear.list.trash;

/**
 * The screen of a trashed folder's contents, told the folder's title and the position of the
 * document it was opened on.
 */
public interface TrashRecoveryUICallback {

    void onGetTitleAndPosition(String title, int position);
}
