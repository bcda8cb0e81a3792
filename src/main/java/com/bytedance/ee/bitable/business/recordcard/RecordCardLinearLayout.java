/*
 * A LinearLayout that, after its normal measure pass, moves the delete layout inside the content
 * recycler to the bottom of the card when the list is shorter than the container. Only the top
 * margin is changed and the other margins are kept. New layout params are set only when that
 * margin differs from the current one, so an unchanged margin does not trigger another layout
 * request.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.ee.bitable.R;

public class RecordCardLinearLayout extends LinearLayout {
    public RecordCardLinearLayout(Context context) {
        super(context);
    }

    public RecordCardLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordCardLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecordCardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The recycler must exist in this layout, because its lookup result is used without a null
        // check.
        View recycler = findViewById(R.id.recordcard_content_recycler);
        View deleteLayout = recycler.findViewById(R.id.recordcard_delete_layout);
        if (deleteLayout != null) {
            int recyclerHeight = recycler.getMeasuredHeight();
            int selfHeight = getMeasuredHeight();
            int buttonHeight = deleteLayout.getMeasuredHeight();
            MarginLayoutParams params = (MarginLayoutParams) deleteLayout.getLayoutParams();
            int leftMargin = params.leftMargin;
            int rightMargin = params.rightMargin;
            int bottomMargin = params.bottomMargin;
            int topMargin = 0;
            // 列表内容不足一屏时，用上边距把删除按钮推到最下面
            if (recyclerHeight < selfHeight) {
                // Example: a container measured at 800 and a recycler at 500 give a top margin of
                // 300; a recycler at 900 leaves it at 0.
                topMargin = selfHeight - recyclerHeight;
            }

            if (topMargin != params.topMargin) {
                params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                deleteLayout.setLayoutParams(params);
            }
        }
    }
}
