package com.bytedance.ee.bear.share.sharefolder;

import android.widget.CompoundButton;

class ExecuteShareFolderDialog$2 implements CompoundButton.OnCheckedChangeListener {
    ExecuteShareFolderDialog dialog;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean state) {
        // Kept so the execute click can report it later.
        this.dialog.checked = state;
    }
}
