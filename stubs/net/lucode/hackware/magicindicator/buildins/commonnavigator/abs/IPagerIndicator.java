// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// the mark under the selected title; given the selected title's left and right edges.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onSelectedBoundsChanged(int left, int right);
}
