/*
 * ButterKnife-bound holder with one root LinearLayout; it declares no constructor, so a separate
 * bind call fills rootLayout.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.ss.android.lark.chat.impl.R;

public class TextCardMessageContentHolder extends MessageContentBaseHolder {
    @BindView(R.id.root)
    public LinearLayout rootLayout;
}
