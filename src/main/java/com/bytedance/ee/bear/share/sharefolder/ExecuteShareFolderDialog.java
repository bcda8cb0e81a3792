package com.bytedance.ee.bear.share.sharefolder;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The share-folder confirmation: the state its check box keeps (CheckedChangeListener) and the
 * listener its execute click tells with that state (ExecuteClickListener).
 */
class ExecuteShareFolderDialog {
    OnExecuteListener onExecuteListener;
    boolean checked;

    interface OnExecuteListener {
        void onExecute(boolean checked);
    }

    static class ExecuteClickListener implements View.OnClickListener {
        ExecuteShareFolderDialog dialog;

        @Override
        public void onClick(View v) {
            // With no listener set, the click is ignored.
            if (this.dialog.onExecuteListener != null) {
                this.dialog.onExecuteListener.onExecute(this.dialog.checked);
            }
        }
    }

    static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        ExecuteShareFolderDialog dialog;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean state) {
            // Kept so the execute click can report it later.
            this.dialog.checked = state;
        }
    }
}
