/*
 * Drives the search screen's views. initView binds the fields through the dependency, then runs
 * the enter animation, and only when it ends shows the keyboard and adds the history fragment.
 * After that, text changes swap the history and result fragments inside search_frame; the result
 * fragment is made on the first non-empty text, with the key and location as its arguments.
 * Exiting runs the exit animation and then calls onSearchExit. The animation controller reads its
 * views back through the getters.
 */
package com.ss.android.lark.search.search_entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.animation.SearchAnimationController;
import com.ss.android.lark.search.search_entrance.search_history.SearchHistoryFragment;
import com.ss.android.lark.search.search_entrance.search_result.SearchResultFragment;
import com.ss.android.util.KeyboardUtils;

public class SearchView implements SearchAnimationController.AnimationDependency, ISearchContract.IView {
    private Activity activity;
    /**
     * Stays null until the enter animation finishes, so every use of it checks for null first.
     */
    private SearchHistoryFragment historyFragment;
    /**
     * Made lazily by showSearchResult; it is null until the first non-empty search.
     */
    private SearchResultFragment resultFragment;
    private FragmentManager fragmentManager;
    private ViewDependency viewDependency;
    private SearchAnimationController animationController;

    private Bitmap titleBitmap;
    private int searchLocation;

    /**
     * 0 means no height was given.
     */
    private int titleHeight;

    @BindView(R.id.search_cancel)
    TextView mSearchCancelBtn;
    @BindView(R.id.search_txt)
    EditText mSearchTxt;
    @BindView(R.id.search_del)
    View mSearchDeleteBtn;
    @BindView(R.id.title_layout)
    ImageView mTitleLayout;
    @BindView(R.id.search_layout)
    ViewGroup mSearchLayout;
    @BindView(R.id.search_frame)
    ViewGroup mSearchContent;
    @BindView(R.id.tv_search_bg)
    TextView mSearchBg;
    @BindView(R.id.search_bar)
    ViewGroup mSearchBar;

    public SearchView(Activity activity, ViewDependency viewDependency, FragmentManager fragmentManager) {
        this.activity = activity;
        this.viewDependency = viewDependency;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void initView() {
        // Binding has to come first, because the listeners and the animation controller use the
        // bound fields.
        viewDependency.onBindView(this);
        initialize();
    }

    private void initialize() {
        initAnimation();
        bindListeners();
    }

    private void initAnimation() {
        animationController = new SearchAnimationController(this);
        // The history fragment and keyboard wait for the animation to end, so text typed before
        // then can show results while no history fragment exists.
        animationController.startEnterAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                KeyboardUtils.showKeyboard(activity);
                showHistoryFragment();
            }
        });
    }

    private void showHistoryFragment() {
        FragmentTransaction ft;
        // Each call adds a new history fragment; the only caller is the end of the enter
        // animation, which happens once.
        historyFragment = SearchHistoryFragment.getInstance();
        ft = fragmentManager.beginTransaction();
        ft.add(R.id.search_frame, historyFragment, SearchHistoryFragment.class.getName());
        ft.commitAllowingStateLoss();
    }

    private void bindListeners() {
        mSearchCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the exit animation starts.
                KeyboardUtils.hideKeyboard((Context) activity);
                hideSearch();
            }
        });

        mSearchDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text sends an empty string through afterTextChanged, which shows
                // the history again.
                mSearchTxt.setText("");
                KeyboardUtils.showKeyboard(activity);
            }
        });

        mSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" shows the result fragment (creating it with key "a" if
                // needed) and then searches "a"; deleting back to "" hides the delete button,
                // swaps the history back in and refreshes it.
                if (!TextUtils.isEmpty(s)) {
                    mSearchDeleteBtn.setVisibility(View.VISIBLE);
                    // Must run before doSearch, since doSearch uses the result fragment that this
                    // call may create.
                    showSearchResult(s.toString());
                    doSearch(s.toString());
                } else {
                    mSearchDeleteBtn.setVisibility(View.GONE);
                    showHistory();
                    if (historyFragment != null) {
                        historyFragment.refreshHistory();
                    }
                }
                // Runs on every change, empty or not, whenever a result fragment exists.
                if (resultFragment != null)
                    resultFragment.clearSearchCache(s.toString());
            }
        });

        mSearchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the search action starts a search, and a key made only of spaces is
                // skipped; returning true consumes every editor action, search or not.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = mSearchTxt.getText().toString();
                    if (!TextUtils.isEmpty(searchKey.trim())) {
                        showSearchResult(searchKey);
                        doSearch(searchKey);
                        KeyboardUtils.hideKeyboard((Context) activity);
                    }
                }
                return true;
            }
        });
    }

    private void doSearch(String key) {
        // Requires resultFragment to exist; both callers call showSearchResult first to make sure
        // of that.
        resultFragment.search(key);
    }

    private void showHistory() {
        // The cached result view is cleared at once, but the fragment swap is posted to the UI
        // callback executor and runs later.
        if (resultFragment != null) resultFragment.clearCacheView();
        UICallbackExecutor.postToExecutor(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (historyFragment != null)
                    ft.show(historyFragment);
                if (resultFragment != null)
                    ft.hide(resultFragment);
                ft.commitAllowingStateLoss();
            }
        });
    }

    private void showSearchResult(String s) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (resultFragment == null) {
            resultFragment = SearchResultFragment.getInstance();
            Bundle bundle = new Bundle();
            // The arguments are set only when the fragment is created; later keys reach it through
            // search instead.
            bundle.putString("search_result/search_key", s);
            bundle.putInt("search_result/search_location", searchLocation);
            resultFragment.setArguments(bundle);
            ft.add(R.id.search_frame, resultFragment, SearchResultFragment.class.getName());
        } else {
            ft.show(resultFragment);
        }
        if (historyFragment != null) {
            ft.hide(historyFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void setDelegate(ISearchContract.IView.Delegate delegate) {

    }

    @Override
    public void detachView() {
        // After detach, an exit animation that ends no longer calls back into the activity.
        viewDependency = null;
    }

    @Override
    public void hideSearch() {
        // The activity finishes only when the exit animation ends, not when this method is called.
        mSearchDeleteBtn.setVisibility(View.GONE);
        animationController.startExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (viewDependency != null)
                    viewDependency.onSearchExit();
            }
        });
    }

    @Override
    public ImageView getTitleLayout() {
        return mTitleLayout;
    }

    @Override
    public View getSearchLayout() {
        return mSearchLayout;
    }

    @Override
    public View getSearchContent() {
        return mSearchContent;
    }

    @Override
    public View getSearchBg() {
        return mSearchBg;
    }

    @Override
    public View getSearchCancelBtn() {
        return mSearchCancelBtn;
    }

    @Override
    public Bitmap getTitleBitmap() {
        return titleBitmap;
    }

    public void setTitleBitmap(Bitmap bitmap) {
        titleBitmap = bitmap;
    }

    public void setSearchLocation(int searchLocation) {
        this.searchLocation = searchLocation;
    }

    // Falls back to the title layout's own height when no height was passed in
    @Override
    public int getTitleHeight() {
        return titleHeight == 0 ? mTitleLayout.getLayoutParams().height : titleHeight;
    }

    @Override
    public EditText getSearchTxt() {
        return mSearchTxt;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public View getSearchDeleteBtn() {
        return mSearchDeleteBtn;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    /**
     * Implemented by the hosting activity: onBindView must fill the annotated fields, and
     * onSearchExit runs after the exit animation.
     */
    interface ViewDependency {
        void onBindView(SearchView view);

        void onSearchExit();
    }
}
