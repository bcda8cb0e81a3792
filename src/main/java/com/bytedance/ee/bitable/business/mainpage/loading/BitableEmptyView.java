/*
 * Loading view that adds two behaviours to EmptyView. It raises its elevation while loading is
 * shown and resets it when loading is hidden. It also notifies an optional LoadListener both on
 * load success and on hide. The listener is a single slot; with none set, both callbacks skip
 * notification.
 */
package com.bytedance.ee.bitable.business.mainpage.loading;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bytedance.ee.bear.facade.common.empty.EmptyView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class BitableEmptyView extends EmptyView {

    public interface LoadListener {
        void onLoad();
    }

    private LoadListener loadListener;

    public BitableEmptyView(Context context) {
        super(context);
    }

    public BitableEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BitableEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Raise the view above its siblings while it is shown
        setViewElevation(9);
    }

    @Override
    public void showLoadSuccess() {
        super.showLoadSuccess();
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    @Override
    public void hideLoading() {
        if (loadListener != null) {
            loadListener.onLoad();
        }
        // The listener runs before the elevation reset and before the superclass hides the view.
        setViewElevation(0);
        super.hideLoading();
    }

    private void setViewElevation(int elevation) {
        // Elevation exists only from API 21 (Lollipop), so on older devices the view keeps its
        // default stacking. The value is in dp, so 9 becomes 9 dp converted to pixels for the
        // screen density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DensityUtil.dp2px(elevation));
        }
    }

    /**
     * Replaces any previous listener; passing null turns notification off.
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
