// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// one title of the strip, told when its page is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
