package com.ss.android.appcenter.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.appcenter.util.UIUtils;

/**
 * Sizes the banner's cards: each is the list's width less the peek of its neighbours, and the
 * first and last card keep the same space to the list's edges.
 */
public class BannerAdapterHelper {

    private static final float PEEK_DP = 16F;
    private static final float GAP_DP = 4F;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null || parent.getWidth() == 0) {
            return;
        }
        params.width = parent.getWidth() - UIUtils.dip2px(parent.getContext(), 2 * (PEEK_DP + GAP_DP));
        itemView.setLayoutParams(params);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int gap = UIUtils.dip2px(itemView.getContext(), GAP_DP);
        int edge = UIUtils.dip2px(itemView.getContext(), PEEK_DP + GAP_DP);
        int left = position == 0 ? edge : gap;
        int right = position == itemCount - 1 ? edge : gap;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, 0, right, 0);
            itemView.setLayoutParams(params);
        }
    }
}
