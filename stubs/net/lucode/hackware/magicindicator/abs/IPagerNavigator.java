// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// what a MagicIndicator shows, told of the pager's moves.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
