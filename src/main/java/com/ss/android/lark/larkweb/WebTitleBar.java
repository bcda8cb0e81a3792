/*
 * A title bar view that inflates its layout into itself, shows one title in two text views and
 * cross-fades between them by a rate, and holds clickable action views in a right-side container.
 * Every constructor runs initView, which binds the two title views, finds the container and starts
 * at rate 0. createView appends an action's view tagged with its action so that onClick can route
 * taps back to it. clear empties both the container and the action list.
 */
package com.ss.android.lark.larkweb;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.ActionTitleBarHelper;
import com.ss.android.lark.ui.IActionTitlebar;

import java.util.ArrayList;
import java.util.List;

public class WebTitleBar extends LinearLayout implements View.OnClickListener, IActionTitlebar {

    @BindView(R.id.main_title)
    TextView mMainTitle;
    @BindView(R.id.back_title)
    TextView mBackTitle;

    /**
     * Actions whose views sit in rightActionContainer; filled by addActionView and emptied
     * together with the views in clear.
     */
    private final List<Action> actions = new ArrayList<>();
    private LinearLayout rightActionContainer;

    public WebTitleBar(Context context) {
        super(context);
        initView();
    }

    public WebTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_toutiaoquan_title, this, true);
        ButterKnife.bind(getRootView());
        rightActionContainer = (LinearLayout) findViewById(R.id.web_title_right_acion_container);
        // Rate 0 starts with the main title fully opaque and the back title gone.
        setRate(0.0f);
    }

    @Override
    public void setTitle(CharSequence title) {
        mBackTitle.setText(title);
        mMainTitle.setText(title);
    }

    /**
     * Rates up to 0.6 fade the main title out, rates above 0.6 up to 0.7 hide both titles, and
     * rates above 0.7 fade the back title in. For example, 0.3 gives the main title alpha 1 -
     * 0.3/0.6 = 0.5, and 0.85 gives the back title alpha 0.15/0.3 = 0.5.
     */
    public void setRate(float rate) {
        if (rate <= 0.6f) {
            mBackTitle.setVisibility(View.GONE);
            mMainTitle.setVisibility(View.VISIBLE);
            mMainTitle.setAlpha(1f - rate / 0.6f);
        } else if (rate > 0.6f && rate <= 0.7f) {
            mBackTitle.setVisibility(View.GONE);
            mMainTitle.setVisibility(View.GONE);
        } else {
            mBackTitle.setVisibility(View.VISIBLE);
            mMainTitle.setVisibility(View.GONE);
            mBackTitle.setAlpha((rate - 0.7f) / 0.3f);
        }
    }

    private View addActionView(Action action, int index) {
        // A null action adds nothing to the list or the container, and the caller gets null back.
        if (action == null) {
            return null;
        }
        actions.add(action);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View v = ActionTitleBarHelper.createActionView(getContext(), action);
        // The tag is how onClick finds the action belonging to a tapped view.
        v.setTag(action);
        v.setOnClickListener(this);
        rightActionContainer.addView(v, index, params);
        return v;
    }

    @Override
    public void clear() {
        rightActionContainer.removeAllViews();
        actions.clear();
    }

    @Override
    public View createView(Action action) {
        // An index equal to the child count appends the new view after the existing actions.
        return addActionView(action, rightActionContainer.getChildCount());
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Action tag are ignored.
        if (tag instanceof Action) {
            ((Action)tag).bindView(v);
        }
    }

}
