/*
 * Inflates a no-network layout into itself and fills its title and content TextViews from two XML
 * attributes; setTitle and setTip can replace that text later. The click listener only logs, but
 * having a listener makes the whole view clickable, so taps are consumed here instead of reaching
 * views underneath.
 */
package com.bytedance.ee.bear.facade.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.service.facade.R;
import com.bytedance.ee.log.Log;

public class NoNetworkView extends LinearLayout {

    private String title;
    private String tip;

    public NoNetworkView(Context context) {
        super(context);
        init(context, null);
    }

    public NoNetworkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NoNetworkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation has to come first, because the findViewById calls below look up children of
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.facade_common_no_net_item, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NoNetworkView);
        title = typedArray.getString(R.styleable.NoNetworkView_common_widget_no_net_title);
        // A missing attribute gives null, which leaves the matching text view empty.
        tip = typedArray.getString(R.styleable.NoNetworkView_common_widget_no_net_tip);
        ((TextView) findViewById(R.id.common_no_net_title)).setText(title);
        ((TextView) findViewById(R.id.common_no_net_content)).setText(tip);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.logInfo("NoNetworkView", "onClick: " + "I clicked it because the network have some problem!!");
            }
        });

        // Recycled only after both strings have been read.
        typedArray.recycle();
    }


    @Deprecated
    public void setTitle(String title) {
        this.title = title;
        ((TextView) findViewById(R.id.common_no_net_title)).setText(this.title);
    }

    /**
     * Replaces the content text that came from the XML attribute, keeping the field in step.
     */
    public void setTip(String tip) {
        this.tip = tip;
        ((TextView) findViewById(R.id.common_no_net_content)).setText(this.tip);
    }
}
