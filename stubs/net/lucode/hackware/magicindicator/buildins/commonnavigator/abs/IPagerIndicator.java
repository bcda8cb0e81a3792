// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// the mark under the selected tab; given the tabs' left and right edges and the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    void onPositionDataProvide(int[] lefts, int[] rights);

    void onPageSelected(int position);
}
