// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// a title of the strip made from any layout; its listener hears when the title is selected (a),
// left (b), and how far the strip moved into (a) or out of (b) it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    public interface OnPagerTitleChangeListener {
        /** Selected. */
        void a(int index, int totalCount);

        /** Left. */
        void b(int index, int totalCount);

        /** The strip moves into this title (enterPercent of the way). */
        void a(int index, int totalCount, float enterPercent, boolean leftToRight);

        /** The strip moves out of this title (leavePercent of the way). */
        void b(int index, int totalCount, float leavePercent, boolean leftToRight);
    }

    private OnPagerTitleChangeListener listener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            listener.a(index, totalCount);
            listener.a(index, totalCount, 1f, true);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.b(index, totalCount);
            listener.b(index, totalCount, 1f, true);
        }
    }
}
