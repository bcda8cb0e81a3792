// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// gives a CommonNavigator its titles and its indicator; notifyDataSetChanged makes it build them again.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    private Runnable observer;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    /** Set by the navigator showing this adapter. */
    public final void setObserver(Runnable observer) {
        this.observer = observer;
    }
}
