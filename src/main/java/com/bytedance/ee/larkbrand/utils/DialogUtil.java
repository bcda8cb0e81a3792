/*
 * Builds and shows a bottom-anchored menu dialog with one tappable text row per ItemBean, each
 * followed by a thin divider line. A tap cancels the dialog and then runs that item's action. A
 * null context or list shows nothing; an empty list shows the dialog with no rows.
 */
package com.bytedance.ee.larkbrand.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.larkbrand.nativeMoudule.rich.bean.ItemBean;
import com.tt.miniapp.R;
import com.tt.miniapp.util.NativeDimenUtil;

import java.util.ArrayList;

public class DialogUtil {
    public static void showTitleMenu(Context context, ArrayList<ItemBean> items) {
        if (context == null || items == null) {
            return;
        }
        // 获取所要显示的布局文件
        View convertView = View.inflate(context, R.layout.appbrand_title_menu, null);
        LinearLayout menuContainerll = (LinearLayout) convertView.findViewById(R.id.appbrand_menu_container);
        final Dialog dialog = new Dialog(context, R.style.appbrandtitlemenudialog);

        // Every row shares one params object: full width and 44dp tall.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, NativeDimenUtil.dip2px(context, 44));

        for (final ItemBean item : items) {
            TextView textView = new TextView(context);
            textView.setText(item.getTitle());
            textView.setTextSize(16);
            textView.setTextColor(context.getResources().getColor(R.color.tma_ssxinzi1));
            textView.setGravity(Gravity.CENTER);
            menuContainerll.addView(textView, mParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before the item's action runs, so whatever that
                    // action opens is not covered by the menu.
                    dialog.cancel();
                    item.onItemClick();
                }
            });
            // A 0.5dp divider is added after every row, including the last one.
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.tma_menu_divder_color));
            line.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    NativeDimenUtil.dip2px(context, 0.5f)));
            menuContainerll.addView(line);

        }

        // 设置该dialog是否可以点击取消
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // 为dialog设置要填充的layout
        dialog.setContentView(convertView);
        // The window is resized after setContentView, making the dialog full-width with its height
        // wrapping the rows, pinned to the bottom and using the bottom-sheet animation.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
        dialog.show();
    }

}
