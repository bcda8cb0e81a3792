/*
 * Binds an editable text row. It applies an optional fixed height, hint and initial text from the
 * SettingItemEdit to one EditText. The base row's icon and title binding is skipped.
 */
package com.ss.android.lark.calendar.settings.vh;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.widget.SettingItemEdit;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.util.UIUtils;

public class SettingItemEditVH extends SettingItemVH<SettingItemEdit> {
    private EditText editText;

    @Override
    public void setData(SettingItemEdit edit) {
        this.data = edit;
        // A height of 0 or less keeps the layout's size. A positive value sets a full-width field
        // of that many pixels, with a 5dp top margin and text starting at the top.
        if (edit.getHeight() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    edit.getHeight()
            );
            params.setMargins(0, UIUtils.dp2px(CommonConstants.getAppContext(), 5.0F), 0, 0);
            editText.setLayoutParams(params);
            editText.setGravity(Gravity.TOP);
        }
        if (!TextUtils.isEmpty(edit.getHint())) {
            editText.setHint(edit.getHint());
        }
        if (!TextUtils.isEmpty(edit.getText())) {
            editText.setText(edit.getText());
            // The cursor goes after the last character; text "abc" gives selection 3.
            editText.setSelection(edit.getText().length());
        }
    }

    @Override
    protected void onViewInflated(View view) {
        editText = view.findViewById(R.id.edit_text);
    }
}
