// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// a text title shown in the selected colour while its page is selected, else in the normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
