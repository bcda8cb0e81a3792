/*
 * 'More' menu view that reuses DocMoreView but hides the history entry whenever visibility is
 * updated.
 */
package com.bytedance.ee.bitable.business.mainpage.more;

import android.view.View;

import com.bytedance.ee.bear.facade.common.Activity;
import com.bytedance.ee.bear.more.DocMoreView;

public class BitableMoreView extends DocMoreView {
    public BitableMoreView(Activity dependency) {
        super(dependency);
    }

    @Override
    public void updateHistoryVisibility() {
        historyLayout.setVisibility(View.GONE);
    }
}
