// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// makes the tabs of a CommonNavigator: how many, each one's title view and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
