// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// what a MagicIndicator shows, told of the pager's selected page.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);

    void notifyDataSetChanged();
}
