/*
 * Shows a list of selectable items inside a full-screen transparent dialog: a dimmed background
 * view fades in while a panel slides up, and both animate out before the dialog closes. setItems
 * wraps each item's view in a clickable row inserted at the top of the panel. Tapping a row asks
 * every item to update its selection with the chosen item id, reports that id to the item
 * listener, then dismisses. The dismissed flag is shared by show, dismiss and the dialog's dismiss
 * listener, and keeps repeated show or dismiss calls from restarting the animations.
 */
package com.bytedance.ee.bitable.common.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.actionsheet.listener.ISheetCancelClickListener;
import com.bytedance.ee.bitable.common.widget.actionsheet.listener.ISheetDismissListener;
import com.bytedance.ee.bitable.common.widget.actionsheet.listener.ISheetItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet {

    /**
     * Only used as the text of the cancel button, via setTitle.
     */
    private String title = "";

    /**
     * Starts true so the first show() proceeds; dismiss() sets it before the exit animation ends,
     * and the dialog's own dismiss listener sets it again however the dialog closes.
     */
    private boolean dismissed = true;

    /**
     * False by default, so taps on the dimmed background do nothing until setCancelable(true).
     */
    private boolean cancelable;

    private Context context;

    /**
     * 外层Dialog
     */
    private Dialog dialog;

    /**
     * 半透明背景
     */
    private View backgroundView;

    /**
     * 底部滑出View
     */
    private LinearLayout panel;

    /**
     * 取消按钮
     */
    private TextView cancelButton;

    /**
     * The sheet's own copy of the list given to setItems; each row's view id is its index here,
     * which the row click listener uses to look the item up.
     */
    private List<ISheetItem> items;
    private ISheetItemClickListener itemClickListener;
    private ISheetCancelClickListener cancelClickListener;
    private ISheetDismissListener dismissListener;

    /**
     * Row background drawables read from the theme in initViews.
     */
    private Attributes attributes;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * sheet; the delayed dialog close runs there.
     */
    private Handler handler = new Handler();

    public ActionSheet(Context context) {
        this.context = context;

        // The transparent window background and match-parent layout let the content layout's
        // background view supply the dimming across the whole screen.
        dialog = new Dialog(context, R.style.Dialog_FullScreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check.
            dialog.getWindow().setStatusBarColor(this.context.getResources().getColor(R.color.bitable_scrim_color));
        }
        dialog.setContentView(R.layout.actionsheet_root);

        // Must follow setContentView, since initViews looks its views up in the dialog's content.
        initViews();

        // Fires whichever way the dialog closes, including the delayed close posted by dismiss(),
        // so the flag is reset and the listener is told each time.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed = true;
                if (dismissListener != null) {
                    dismissListener.onSheetDismiss(ActionSheet.this);
                }
            }
        });
    }

    private void initViews() {
        hideKeyboard();
        attributes = loadAttributes();
        // 背景
        backgroundView = dialog.findViewById(R.id.bg);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        // 底部滑出内容区
        panel = (LinearLayout) dialog.findViewById(R.id.panel);
        // 取消按钮
        cancelButton = (TextView) dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener runs before dismissal, and the sheet is dismissed even when
                // no listener is set.
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick(ActionSheet.this);
                }
                dismiss();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // The cast requires the sheet to be built from an Activity context; the keyboard is
            // hidden only when some view there holds focus.
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 动画效果
     */
    private Animation createPanelEnterAnimation() {
        // Y moves from one panel height below its place (1f of its own size) to its place, so the
        // panel slides up over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        return animation;
    }

    private Animation createBackgroundEnterAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }

    private Animation createPanelExitAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        // Fill-after keeps the panel off-screen once the slide ends, since the dialog itself
        // closes only when the delayed task in dismiss runs.
        animation.setFillAfter(true);
        return animation;
    }

    private Animation createBackgroundExitAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 添加选择项目Item
     */
    private void addItemViews() {
        // Rows are built in list order; a null or empty list adds nothing.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                final int itemIndex = i;

                LinearLayout itemLayout = new LinearLayout(context);
                itemLayout.setOnClickListener(itemViewClickListener);
                // The index becomes the row's view id so itemViewClickListener can map a tap back
                // to items.get(id).
                itemLayout.setId(i);
                // The background is chosen from the list size and the row's position, see
                // getItemBackground.
                itemLayout.setBackgroundDrawable(getItemBackground(items.size(), i));

                ISheetItem item = items.get(i);
                View itemView = item.getView(itemLayout);
                if (itemView == null) {
                    throw new NullPointerException("getView() can not return null!");
                }
                // The item's own view is made non-clickable and non-focusable so taps fall through
                // to the wrapping row and reach itemViewClickListener.
                itemView.setClickable(false);
                itemView.setFocusable(false);

                itemLayout.addView(itemView);

                LinearLayout.LayoutParams itemParams = createItemLayoutParams();

                // Inserting at index i puts the rows, in order, ahead of any children the panel
                // already holds, which lets setItems later remove exactly the first items.size()
                // children.
                panel.addView(itemLayout, itemIndex, itemParams);
            }
        }
    }

    private LinearLayout.LayoutParams createItemLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public void show() {
        // A second show while open is ignored, so the enter animations are not restarted.
        if (!dismissed) {
            return;
        }
        dialog.show();
        startShowAnimation();

        dismissed = false;
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        startDismissAnimation();

        // The 200 ms delay matches the exit animations; the check lets a show() made during that
        // window keep the dialog open, because show sets the flag back to false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dismissed) {
                    dialog.dismiss();
                }
            }
        }, 200);

        // Set at once rather than after the delay, so a repeated dismiss in the window is ignored
        // and show() may reopen immediately.
        dismissed = true;
    }

    public boolean isShowing() {
        // Reports the dialog's own state, so it stays true during the 200 ms exit animation even
        // though dismissed is already true.
        return dialog != null && dialog.isShowing();
    }

    private void startShowAnimation() {
        backgroundView.startAnimation(createBackgroundEnterAnimation());
        panel.startAnimation(createPanelEnterAnimation());
    }

    private void startDismissAnimation() {
        panel.startAnimation(createPanelExitAnimation());
        backgroundView.startAnimation(createBackgroundExitAnimation());
    }

    public void setTitle(String title) {
        this.title = title;
        // The title text is shown on the cancel button.
        cancelButton.setText(this.title);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setItems(List<ISheetItem> items) {
        // A null or empty list is ignored and the current rows stay.
        if (items != null && items.size() > 0) {
            if (this.items != null) {
                // Removes the previous rows, which occupy the panel's first this.items.size()
                // positions as placed by addItemViews.
                panel.removeViews(0, this.items.size());
            }
            this.items = new ArrayList<>(items);
            addItemViews();
        }
    }

    public void setOnItemClickListener(ISheetItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCancelClickListener(ISheetCancelClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setOnDismissListener(ISheetDismissListener listener) {
        this.dismissListener = listener;
    }

    private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's view id is its index in items, set in addItemViews.
            ISheetItem item = items.get(v.getId());
            int itemId = item.getItemId();
            // Passes the item id, not the index, to every item's onItemSelected before notifying
            // the listener and dismissing.
            setItemColor(itemId);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(ActionSheet.this, itemId);
            }
            dismiss();
        }
    };

    /**
     * Example: 3 rows get top, middle, bottom; 2 rows get top and bottom; 1 row gets the single
     * background. A count of 0 gives null, which addItemViews never requests.
     */
    private Drawable getItemBackground(int itemCount, int index) {
        if (itemCount == 1) {
            return attributes.singleBackground;
        }
        if (itemCount == 2) {
            switch (index) {
                case 0:
                    return attributes.topBackground;
                case 1:
                    return attributes.bottomBackground;
            }
        }
        if (itemCount > 2) {
            if (index == 0) {
                return attributes.topBackground;
            }
            // 由于可以显示选中态，所以每一个中间的item是不一样的，所以每次都拿最新的
            else if (index == itemCount - 1) {
                return attributes.bottomBackground;
            } else {
                return attributes.getMiddleBackground();
            }
        }
        return null;
    }

    private Attributes loadAttributes() {
        Attributes attr = new Attributes(context);
        // Reads the four row drawables from the ActionSheetStyle style; any the theme leaves
        // undefined keep the gray default from the Attributes constructor.
        TypedArray array = context.getTheme().obtainStyledAttributes(R.style.ActionSheetStyle, R.styleable.ActionSheet);
        Drawable topBackground = array.getDrawable(R.styleable.ActionSheet_otherButtonTopBackground);
        if (topBackground != null) {
            attr.topBackground = topBackground;
        }
        Drawable middleBackground = array.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
        if (middleBackground != null) {
            attr.middleBackground = middleBackground;
        }
        Drawable bottomBackground = array.getDrawable(R.styleable.ActionSheet_otherButtonBottomBackground);
        if (bottomBackground != null) {
            attr.bottomBackground = bottomBackground;
        }
        Drawable singleBackground = array.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
        if (singleBackground != null) {
            attr.singleBackground = singleBackground;
        }
        // Returns the TypedArray for reuse; it must not be read afterwards.
        array.recycle();
        return attr;
    }

    /**
     * Each item receives the same value and decides its own selected state from it; the row click
     * listener passes an item id here.
     */
    public void setItemColor(int position) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ISheetItem item = items.get(i);
                item.onItemSelected(position);
            }
        }
    }

    /**
     * 记录属性值，在需要的时候取出来用
     */
    class Attributes {

        /**
         * Kept so getMiddleBackground can re-read the theme.
         */
        private Context context;

        private Drawable topBackground;

        private Drawable middleBackground;

        private Drawable bottomBackground;

        private Drawable singleBackground;

        public Attributes(Context context) {
            this.context = context;

            // One opaque gray ColorDrawable instance fills all four slots until loadAttributes
            // replaces the ones the theme defines.
            ColorDrawable defaultValue = new ColorDrawable(0xFF888888);
            topBackground = defaultValue;
            middleBackground = defaultValue;
            bottomBackground = defaultValue;
            singleBackground = defaultValue;
        }

        public Drawable getMiddleBackground() {
            // A state-list drawable is re-read from the theme on every call, so each middle row
            // gets its own instance and selection state; other drawables are returned as the same
            // instance each time.
            if (middleBackground instanceof StateListDrawable) {
                TypedArray array = context.getTheme().obtainStyledAttributes(R.style.ActionSheetStyle, R.styleable.ActionSheet);
                middleBackground = array.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
                array.recycle();
            }
            return middleBackground;
        }

    }

}
