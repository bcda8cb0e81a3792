/*
 * Title bar type for file screens that adds no behavior of its own and passes each of the three
 * standard view constructor forms straight to CommonTitleBar.
 */
package com.ss.android.lark.file.title;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.lark.ui.CommonTitleBar;

public class FileTitleBar extends CommonTitleBar {
    public FileTitleBar(Context context) {
        super(context);
    }

    public FileTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
