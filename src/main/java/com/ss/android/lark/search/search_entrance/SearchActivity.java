/*
 * Hosts the search screen. It builds the search model and view and the presenter that joins them,
 * and passes in values read from the launching intent. The view calls back through an anonymous
 * dependency to get its fields bound and to end the activity. A back press asks the presenter to
 * exit, which runs the view's exit animation before the activity finishes.
 */
package com.ss.android.lark.search.search_entrance;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;
import com.ss.android.util.TransmitHelper;

@Route("/search")
public class SearchActivity extends BaseFragmentActivity {
    public static final String TAG = "SearchActivity";

    /**
     * Bridges the view to the activity: onBindView fills the view's annotated fields from this
     * activity's content view, so it only works after setContentView has run, and onSearchExit
     * ends the activity once the exit animation is done.
     */
    private SearchView.ViewDependency mViewDependency = new SearchView.ViewDependency() {
        @Override
        public void onBindView(SearchView view) {
            ButterKnife.bind(view, SearchActivity.this);
        }

        @Override
        public void onSearchExit() {
            SearchActivity.this.finish();
        }
    };
    private SearchPresenter mPresenter;
    private boolean mIsFinishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMVP, because binding the view's fields looks the views
        // up in this content.
        setContentView(R.layout.activity_search);
        initMVP();
    }

    private void initMVP() {
        SearchModel model = new SearchModel();
        SearchView view = new SearchView(this, mViewDependency, getSupportFragmentManager());
        // The search location defaults to 0 when the extra is absent, and later goes into the
        // result fragment's arguments.
        view.setSearchLocation(getIntent().getIntExtra("searchLocation", 0));
        String searchTitle = getIntent().getStringExtra("searchTitle");
        // The title extra is a key into TransmitHelper rather than an image; the bitmap is only
        // fetched when that key is non-empty.
        if (!TextUtils.isEmpty(searchTitle)) {
            Bitmap titleBitmap = (Bitmap) TransmitHelper.getInstance().get(searchTitle);
            view.setTitleBitmap(titleBitmap);
        }
        // A missing height gives 0, which makes the view fall back to the title layout's own
        // height.
        view.setTitleHeight(getIntent().getIntExtra("translateY", 0));
        mPresenter = new SearchPresenter(model, view);
        mPresenter.create();
    }

    /**
     * The window transition is turned off in both directions, so the only visible transition is
     * the view's own enter and exit animation.
     */
    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.noAnimation);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.noAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag makes repeated back presses start the exit only once; it is never reset, so
        // later presses are ignored.
        if (!mIsFinishing) {
            mIsFinishing = true;
            mPresenter.exitSearch();
        }
    }
}
