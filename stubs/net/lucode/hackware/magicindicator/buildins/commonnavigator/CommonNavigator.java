// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// a row of titles (from the adapter) with the adapter's indicator under the selected one. In adjust
// mode the titles share the width equally.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * Unlike the library, which in non-adjust mode puts the titles in a horizontal scroll view,
     * this stub keeps them in a plain row that does not scroll, so titles wider than the strip are
     * cut off.
     */
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.setObserver(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setObserver(new Runnable() {
                @Override
                public void run() {
                    build();
                }
            });
        }
        build();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /** The title view of a page, or null. */
    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
        // The indicator jumps to the selected title only here and on layout; the library also
        // moves it along while the pager scrolls, which this stub never does.
        placeIndicator();
    }

    @Override
    public void notifyDataSetChanged() {
        build();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeIndicator();
    }

    private void build() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        titles.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
                titles.add(title);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.min(selected, Math.max(titles.size() - 1, 0)));
    }

    private void placeIndicator() {
        if (indicator == null || selected < 0 || selected >= titles.size()) {
            return;
        }
        View title = (View) titles.get(selected);
        indicator.onSelectedBoundsChanged(title.getLeft(), title.getRight());
    }
}
