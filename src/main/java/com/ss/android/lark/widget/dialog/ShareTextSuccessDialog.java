/*
 * Replaces CommonDialog's content with a share-success layout, then styles it with grey text and
 * 16 padding above and below, all in the constructor.
 */
package com.ss.android.lark.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.widgets.R;

public class ShareTextSuccessDialog extends CommonDialog {
    private Context context;

    public ShareTextSuccessDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){
        //ContentView
        ViewGroup contentViewGroup = super.getContentContainer();
        // The container is emptied before the inflated layout is set as content; the color and
        // padding calls come after setContent.
        contentViewGroup.removeAllViews();

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_dialog_share_text_success_content, contentViewGroup, false);
        super.setContent(contentView);

        setContentTextColor(context.getResources().getColor(R.color.lkui_grey_8));
        setContentPaddingTop(16f);
        setContentPaddingBottom(16f);
    }
}
