/*
 * Document 'more' screen that supplies BitableMoreView as its content and turns off the transition
 * animation when the screen pauses.
 */
package com.bytedance.ee.bitable.business.mainpage.more;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.more.DocMoreActivity;
import com.bytedance.ee.bear.more.DocMoreView;

public class BitableMoreActivity extends DocMoreActivity {
    @NonNull
    @Override
    protected DocMoreView createMoreView() {
        return new BitableMoreView(this);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
