/*
 * Base activity that puts a title bar with a close button and a right-side text view above each
 * subclass's layout, and colours the status bar. Subclasses call setContentView(int) after
 * super.onCreate, and their layout is inflated into the title layout's LinearLayout. A tap on the
 * close button goes through onBackPressed.
 */
package com.tt.miniapp.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.miniapp.R;
import com.tt.miniapp.address.ImageUtil;

public class CommonTitleActivity extends Activity implements View.OnClickListener {
    protected LinearLayout mContent;
    protected ImageView mCloseBtn;
    protected TextView mRightBtn;
    protected TextView mTitleText;
    public CommonTitleActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated title layout becomes the root and subclass views are appended to it, so it
        // must exist before any setContentView(int) call.
        mContent = (LinearLayout) View.inflate(this, R.layout.common_title, null);
        setContentView(mContent);
        mTitleText = (TextView) mContent.findViewById(R.id.title_text);
        mCloseBtn = (ImageView) findViewById(R.id.btn_close);
        mCloseBtn.setOnClickListener(this);
        mCloseBtn.setImageDrawable(ImageUtil.getBtnSelector(R.drawable.tma_lefterbackicon_titlebar_light, this));
        mRightBtn = (TextView) findViewById(R.id.right_title_text);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop on, so older devices keep the default
            // bar colour.
            window.setStatusBarColor(getResources().getColor(R.color.tma_status_bar_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCloseBtn.refreshDrawableState();
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (mContent != null) {
            View.inflate(this, layoutResID, mContent);
        } else {
            throw new RuntimeException("must call super.onCreate first!");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            onBackPressed();
        }
    }

}
