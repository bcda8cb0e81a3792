package com.bytedance.ee.bear.share.sharefolder;

import android.view.View;

class ExecuteShareFolderDialog$1 implements View.OnClickListener {
    ExecuteShareFolderDialog dialog;

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (this.dialog.onExecuteListener != null) {
            this.dialog.onExecuteListener.onExecute(this.dialog.checked);
        }
    }
}
