/*
 * Tab-bar item for the app center that sets its icons, title and animation once at construction;
 * show marks the tab checked and plays the animation, while hide unchecks it and stops any running
 * animation.
 */
package com.ss.android.lark.appcenter.wrapper.impl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ss.android.lark.appcenter.wrapper.impl.R;
import com.ss.android.lark.widget.tab.MainTabItemView;

public class AppCenterTabView extends MainTabItemView {

    private Animation tabAnimation;

    public AppCenterTabView(Context context) {
        this(context, null);
    }

    public AppCenterTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so setupViews runs exactly once however the view is
     * built.
     */
    public AppCenterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public void show() {
        setTabChecked(true);
        // Plays the animation loaded in setupViews, which is already set once construction
        // finishes.
        startAnimation(tabAnimation);
    }

    public void hide() {
        setTabChecked(false);
        clearAnimation();
    }

    private void setupViews() {
        tabAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tab);

        // 初始化图片
        int[] imageIds = new int[]{R.drawable.ic_tab_toutiaoquan_normal,
                R.drawable.ic_tab_toutiaoquan_checked};

        setTabIcons(getResources().getDrawable(imageIds[0]),
                getResources().getDrawable(imageIds[1]));
        setTabTitle(R.string.main_tab_app_center);
    }
}
