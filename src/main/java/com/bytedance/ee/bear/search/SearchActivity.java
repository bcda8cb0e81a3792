/*
 * Hosts the search screen in one fragment and makes each finish wait for that fragment's exit
 * animation. On create it reads a vertical offset and a bitmap path from the launching intent. It
 * passes them to a new fragment only when none is already attached to the content frame, so a
 * recreated activity keeps its restored fragment. Both finish paths replace the default window
 * transition with the hold animation.
 */
package com.bytedance.ee.bear.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.bytedance.ee.bear.facade.common.BaseActivity;

public class SearchActivity extends BaseActivity {

    public static final String KEY_DY = "KEY_SEARCH_BAR_DY";
    public static final String KEY_BMP = "KEY_SEARCH_BMP";

    private SearchFragment mSearchFragment;

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.search_activity_main);
        // Non-null when a fragment is already attached to the frame, for example after recreation;
        // the add below then runs only when this is null.
        mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_content_frame);
        Intent intent = getIntent();
        int dy = 0;
        String bmpPath = "";
        if (intent != null) {
            dy = intent.getIntExtra(KEY_DY, 0);
            // getStringExtra returns null when the extra is absent, so bmpPath can reach the
            // fragment as null rather than the empty default.
            bmpPath = intent.getStringExtra(KEY_BMP);
        }

        if (mSearchFragment == null) {
            mSearchFragment = SearchFragment.newInstance(dy, bmpPath);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.search_content_frame, mSearchFragment);
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        // With a fragment present, the real finish is postponed until its exit animation ends.
        if (mSearchFragment != null) {
            finishWithAnimation();
        } else {
            finishWithoutAnimation();
        }
    }


    private void finishWithAnimation() {
        mSearchFragment.exitWithAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field means any later finish() call goes straight to
                // finishWithoutAnimation instead of starting the exit animation again.
                mSearchFragment = null;
                // The qualified super is needed because a plain super here would refer to the
                // listener's superclass, and calling finish() would loop back into the animation.
                SearchActivity.super.finish();
                // Must follow finish() to replace the default transition, with the hold animation
                // used for both entering and exiting.
                overridePendingTransition(R.anim.facade_hold, R.anim.facade_hold);
            }
        });
    }

    private void finishWithoutAnimation() {
        super.finish();
        overridePendingTransition(R.anim.facade_hold, R.anim.facade_hold);
    }
}
