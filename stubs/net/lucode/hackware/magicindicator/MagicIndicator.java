// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// a tab strip over a ViewPager. It holds one navigator (the titles and the selection line) and passes
// the pager's selected page on to it.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        this.navigator = navigator;
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
