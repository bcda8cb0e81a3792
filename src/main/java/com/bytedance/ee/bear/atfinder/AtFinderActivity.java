package com.bytedance.ee.bear.atfinder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.facade.common.BaseActivity;

/**
 * The screen of the at finder: the intent's extras (token, search type and source, the callback
 * binder) are the finder's arguments; choosing closes it.
 */
public class AtFinderActivity extends BaseActivity {

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            AtFinderFragment fragment = new AtFinderFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }
}
