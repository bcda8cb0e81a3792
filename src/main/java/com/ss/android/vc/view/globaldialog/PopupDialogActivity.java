/*
 * Displays the PopupDialog singleton's title, message and button texts, and reports button taps
 * back to its listener. onCreate sets the layout, finds the four text views and calls initData,
 * which copies each non-null text over the layout's default and attaches the click handlers.
 * onNewIntent, when delivered, repeats initData so newly set texts replace the old ones. Each
 * button finishes the activity and then calls the listener, and onDestroy clears the singleton.
 */
package com.ss.android.vc.view.globaldialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ss.android.vc.R;
import com.ss.android.vc.base.activity.VcBaseActivity;
import com.ss.android.vc.utils.CommonUtils;

public class PopupDialogActivity extends VcBaseActivity {


    private TextView confirmView;
    private TextView cancelView;
    private TextView titleView;
    private TextView promptView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pop_dialog);


        // Uses the same fade pair that finish applies when closing.
        overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);

        confirmView = findViewById(R.id.popup_dialog_start);
        cancelView = findViewById(R.id.popup_dialog_cancel);
        titleView = findViewById(R.id.popup_dialog_title);
        promptView = findViewById(R.id.popup_dialog_prompt);


        initData();
    }

    private void initData(){
        //初始化文档
        if(PopupDialog.getInstance().getConfirmText()!=null){
            confirmView.setText(PopupDialog.getInstance().getConfirmText());
        }

        if(PopupDialog.getInstance().getCancelText()!=null){
            cancelView.setText(PopupDialog.getInstance().getCancelText());
        }

        if(PopupDialog.getInstance().getTitle()!=null){
            titleView.setText(PopupDialog.getInstance().getTitle());
        }

        if(PopupDialog.getInstance().getMessage()!=null){
            promptView.setText(PopupDialog.getInstance().getMessage());
        }


        //设置监听事件
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes before the callback, and the listener is called even when finish
                // returns early; onDestroy, which clears the singleton, runs later, so getInstance
                // here still returns the configured object.
                PopupDialogActivity.this.finish();
                if(PopupDialog.getInstance().getListener()!=null){
                    PopupDialog.getInstance().getListener().onConfirm();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialogActivity.this.finish();
                if(PopupDialog.getInstance().getListener()!=null){
                    PopupDialog.getInstance().getListener().onCancel();
                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    @Override
    public void finish() {
        try {
            // When checkActivity returns false, the activity is not finished and the closing fade
            // is skipped.
            if (!CommonUtils.checkActivity(this)) return;
            super.finish();
            // The fade is set after super.finish so it replaces the default closing transition.
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getInstance returns a fresh object with null texts and no listener.
        PopupDialog.destroy();
    }
}
