/*
 * Builds its whole layout in code in the constructor: a vertical column with the picked chats'
 * titles, the shared text, the source app name when there is one, and an empty horizontal bar.
 * Each set...Button call appends one button to that bar in call order and returns the dialog, so
 * calls can be chained.
 */
package com.ss.android.lark.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;

import java.util.List;

/**
 * Asks before a text shared from another app is sent: names the picked chats, shows the text and
 * the app it came from, and offers two buttons. A button closes the dialog, then runs its
 * listener (which may be null).
 */
public class ShareTextDialog extends Dialog {
    /**
     * Created in the constructor and filled later by addButton, so buttons can only be added after
     * construction.
     */
    private final LinearLayout buttonBar;

    public ShareTextDialog(Context context, List<CommonPickBean> pickBeans, ShareTextInfo shareTextInfo) {
        super(context);
        // Android accepts this window feature only before content is set, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Sixteen density-independent pixels turned into pixels and truncated: density 1.5 gives
        // 24, density 2.75 gives 44.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView targets = new TextView(context);
        StringBuilder names = new StringBuilder();
        // A null list leaves the first line empty; titles are joined by ", " so chats "A" and "B"
        // show as "A, B".
        if (pickBeans != null) {
            for (CommonPickBean pickBean : pickBeans) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(pickBean.getTitle());
            }
        }
        targets.setText(names);
        root.addView(targets);

        TextView content = new TextView(context);
        content.setText(shareTextInfo == null ? "" : shareTextInfo.getContent());
        root.addView(content);

        if (shareTextInfo != null && !TextUtils.isEmpty(shareTextInfo.getSourceName())) {
            TextView source = new TextView(context);
            source.setText(shareTextInfo.getSourceName());
            root.addView(source);
        }

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonBar);
        setContentView(root);
    }

    public ShareTextDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    /**
     * Adds a button exactly like setPositiveButton; the two differ only in the order they are
     * called.
     */
    public ShareTextDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    private void addButton(CharSequence text, final View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is closed even when the listener is null or
                // throws.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 splits the bar equally, so two buttons get half of it each.
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
