package com.ss.android.lark.myrobot;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.impl.R;
import com.ss.android.mvp.BaseView;

import java.util.List;

/**
 * The user's bots: their names and descriptions, a page at a time ("more" loads the next one while
 * there is one), or the empty state when there are none.
 */
public class RobotView extends BaseView<IRobotContract.IView.Delegate> implements IRobotContract.IView {

    LinearLayout mRobotList;
    TextView mEmptyView;
    TextView mMoreView;
    View mLoadingView;

    private final ViewDependency dependency;
    private final Activity activity;

    public RobotView(ViewDependency dependency, Activity activity) {
        this.dependency = dependency;
        this.activity = activity;
    }

    @Override
    public void create() {
        dependency.onBindView(this);
        mEmptyView.setVisibility(View.GONE);
        mMoreView.setVisibility(View.GONE);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null && mViewDelegate.hasMore()) {
                    dependency.hideKeyboard();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mViewDelegate.onLoadMore();
                }
            }
        });
    }

    /** A next page of bots, after those shown. */
    @Override
    public void showChatters(List<Chatter> chatters) {
        add(chatters);
    }

    /** The first bots, after those shown. */
    @Override
    public void appendChatters(List<Chatter> chatters) {
        add(chatters);
    }

    @Override
    public void showEmptyState() {
        mRobotList.removeAllViews();
        mEmptyView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mMoreView.setVisibility(mViewDelegate != null && mViewDelegate.hasMore() ? View.VISIBLE : View.GONE);
    }

    private void add(List<Chatter> chatters) {
        if (chatters == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Chatter bot : chatters) {
            View row = inflater.inflate(R.layout.robot_item, mRobotList, false);
            ((TextView) row.findViewById(R.id.robot_name)).setText(bot.getDisplayName());
            ((TextView) row.findViewById(R.id.robot_description)).setText(
                    bot.getDescription() == null ? "" : bot.getDescription().description);
            mRobotList.addView(row);
        }
        mEmptyView.setVisibility(mRobotList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        hideLoading();
    }

    /**
     * What the screen does for the view: binds it to the layout, hides the keyboard.
     */
    public interface ViewDependency {
        void onBindView(RobotView view);

        void hideKeyboard();
    }
}
