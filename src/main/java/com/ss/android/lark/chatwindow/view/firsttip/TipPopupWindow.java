package com.ss.android.lark.chatwindow.view.firsttip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;

/**
 * The bubble of a first-use guide tip under its anchor (the read count, the message bubble, the side
 * menu's pin row). A tap on it or outside it dismisses it.
 */
public class TipPopupWindow extends PopupWindow {

    /** Which guide the bubble tells of. */
    public enum WHICH {
        READSTATE,
        AT,
        PIN_ATALL,
        PIN_SLIDE_MENU
    }

    public interface IOnShow {
        void onShow();
    }

    public TipPopupWindow(Context context, WHICH which) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(textOf(which));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.chatwindow_tip_popup_bg)));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static int textOf(WHICH which) {
        switch (which) {
            case READSTATE:
                return R.string.chatwindow_first_tip_read_state;
            case AT:
                return R.string.chatwindow_first_tip_mention;
            case PIN_ATALL:
                return R.string.chatwindow_first_tip_pin_at_all;
            default:
                return R.string.chatwindow_first_tip_side_menu_pin;
        }
    }

    /** Shows the bubble under the anchor; the listener hears when it goes away. */
    public void show(View anchor, OnDismissListener onDismissListener, IOnShow onShow) {
        setOnDismissListener(onDismissListener);
        showAsDropDown(anchor);
        if (onShow != null) {
            onShow.onShow();
        }
    }
}
