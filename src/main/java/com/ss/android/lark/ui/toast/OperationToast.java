/*
 * A single shared PopupWindow that shows an icon, a text and an optional close button as a 48 dp
 * strip below an anchor view. getInstance builds it lazily with double-checked locking on a
 * volatile field. setContent then fills the views, and show places the popup under the anchor.
 * Because one instance serves every caller, content set by one call stays until a later call
 * overwrites it.
 */
package com.ss.android.lark.ui.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.lark.ui.R;
import com.ss.android.lark.ui.util.UiUtils;

class OperationToast {
    /**
     * Volatile, so a thread that sees a non-null instance also sees its fully built fields.
     */
    private volatile static OperationToast instance;
    private PopupWindow popupWindow;
    private View contentView;
    private ImageView iconView;
    private TextView textView;
    private ImageView actionView;

    /**
     * The popup and its views come from the application context of the first getInstance call.
     */
    OperationToast(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.toast_operation, null);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) UiUtils.dpToPx(context, 48.0f));
        popupWindow.setOutsideTouchable(true);

        iconView = (ImageView) contentView.findViewById(R.id.icon);
        textView = (TextView) contentView.findViewById(R.id.text);
        actionView = (ImageView) contentView.findViewById(R.id.action);
    }

    static OperationToast getInstance(Context context) {
        if (instance == null) {
            synchronized (OperationToast.class) {
                if (instance == null) {
                    // Only the first caller's context is used; the contexts of later callers are
                    // ignored.
                    instance = new OperationToast(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    void setContent(int iconId, int textId, int actionId) {
        setIcon(iconId);
        setText(textId);
        setAction(actionId);
    }

    public void setIcon(int iconId) {
        // -1 is the "none" marker for all three content ids.
        if (iconId == -1) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconId);
        }
    }


    public void setText(int textId) {
        // A -1 text id leaves the previous text showing; for example, setContent(icon, -1, -1)
        // after an earlier text keeps that text.
        if (textId != -1) {
            String text = contentView.getContext().getString(textId);
            textView.setText(text);
        }
    }


    public void setAction(int actionId) {
        if (actionId == -1) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setImageResource(actionId);
            // The listener is replaced each time an action is set, and tapping the action only
            // hides the popup.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    public void show(View anchorView) {
        if (popupWindow != null) {
            // Dismissing first lets a popup that is already showing be shown again at the given
            // anchor.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
