// Stand-in for the Skeleton library (com.ethanhua:skeleton, not served by Maven Central): puts the
// placeholder layout in the target view's place in its parent, and the view back on hide.
package com.ethanhua.skeleton;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the placeholder into the view's slot in its parent, at the same index and with the same
 * layout params, and swaps the view back on hide; unlike the Skeleton library, which shimmers the
 * placeholder by default, this stub never animates it.
 */
public class ViewSkeletonScreen implements SkeletonScreen {

    private final View actualView;
    private final int skeletonResId;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        this.actualView = builder.view;
        this.skeletonResId = builder.skeletonLayoutResId;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null) {
            return;
        }
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(skeletonResId, parent, false);
        int index = parent.indexOfChild(actualView);
        ViewGroup.LayoutParams params = actualView.getLayoutParams();
        parent.removeView(actualView);
        if (skeletonView.getId() == View.NO_ID) {
            // Siblings laid out relative to the view keep their anchor.
            skeletonView.setId(actualView.getId());
        }
        parent.addView(skeletonView, index, params);
    }

    @Override
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            ViewGroup.LayoutParams params = skeletonView.getLayoutParams();
            parent.removeView(skeletonView);
            parent.addView(actualView, index, params);
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int skeletonLayoutResId;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(@LayoutRes int skeletonLayoutResId) {
            this.skeletonLayoutResId = skeletonLayoutResId;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen skeletonScreen = new ViewSkeletonScreen(this);
            skeletonScreen.show();
            return skeletonScreen;
        }
    }
}
