// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// a row of tab titles made by its adapter (sharing the width in adjust mode) with the adapter's
// indicator under them; marks the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final LinearLayout titleContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private void build() {
        removeAllViews();
        titleContainer.removeAllViews();
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, params);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.min(selected, Math.max(count - 1, 0)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            int count = titleContainer.getChildCount();
            int[] lefts = new int[count];
            int[] rights = new int[count];
            for (int i = 0; i < count; i++) {
                View child = titleContainer.getChildAt(i);
                lefts[i] = child.getLeft();
                rights[i] = child.getRight();
            }
            indicator.onPositionDataProvide(lefts, rights);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
