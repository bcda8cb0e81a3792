package com.bytedance.ee.bear.doc.comment.ring;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.doc.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The feed list's pull-to-refresh header: a line telling that the feed is loading.
 */
public class DocFeedRefreshHeader extends TextView implements RefreshHeader {

    public DocFeedRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.Doc_Facade_Loading);
    }

    @Override
    public View getView() {
        return this;
    }
}
