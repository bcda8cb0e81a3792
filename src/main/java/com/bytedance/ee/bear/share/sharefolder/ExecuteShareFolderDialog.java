package com.bytedance.ee.bear.share.sharefolder;

/**
 * The share-folder confirmation: the state its check box keeps ($2) and the listener its execute
 * click tells with that state ($1).
 */
class ExecuteShareFolderDialog {
    OnExecuteListener onExecuteListener;
    boolean checked;

    interface OnExecuteListener {
        void onExecute(boolean checked);
    }
}
