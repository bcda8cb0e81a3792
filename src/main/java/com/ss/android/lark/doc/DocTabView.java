/*
 * A bottom-tab item for documents that sets its icons, title and tab animation while it is being
 * constructed. Selecting the tab plays the animation, and deselecting it clears the animation.
 */
package com.ss.android.lark.doc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ss.android.lark.docimpl.R;
import com.ss.android.lark.widget.tab.MainTabItemView;

public class DocTabView extends MainTabItemView {

    /**
     * Loaded once in initTab. select() starts this same instance each time the tab is chosen.
     */
    private Animation mTabAnimation;

    public DocTabView(Context context) {
        this(context, null);
    }

    public DocTabView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DocTabView(Context context, AttributeSet attrs, int i){
        super(context,attrs,i);
        // All three constructors end here, so every instance has its icons, title and animation
        // set before it is shown.
        initTab();
    }

    @Override
    public void select() {
        setTabSelected(true);
        startAnimation(mTabAnimation);
    }

    @Override
    public void deselect() {
        setTabSelected(false);
        // Stops any animation that select() started, so a deselected tab no longer animates.
        clearAnimation();
    }

    private void initTab() {
        mTabAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tab);
        Drawable normalDrawable = getResources().getDrawable(R.drawable.ic_tab_doc_normal);

        Drawable selectedDrawable = getResources().getDrawable(R.drawable.ic_tab_doc_checked);

        setTabIcons(normalDrawable, selectedDrawable);
        setTabTitle(R.string.main_tab_docs);
    }
}
