/*
 * A RelativeLayout that inflates the tenant no-app layout and forwards click listeners to its
 * create button. Only the two-argument constructor inflates, which the one-argument constructor
 * reaches by chaining; a direct call to the three-argument constructor leaves the view empty.
 */
package com.ss.android.appcenter.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ss.android.appcenter.R;

public class GuideView extends RelativeLayout {
    private Button createButton;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        // Inflation runs after the full constructor chain, so the layout is attached to this view
        // once it is set up.
        this(context, attrs, 0);
        initView(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.appcenter_tenant_noapp_layout, this, true);
        createButton = rootView.findViewById(R.id.btn_create);
    }

    /**
     * Clicks on the layout itself get no listener. The listener goes to the button, and it is
     * dropped if no button was inflated.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (createButton != null) {
            createButton.setOnClickListener(l);
        }
    }
}
