/*
 * Drives a screen for adding collaborators to a document, in one of two modes picked in onCreate.
 * In the default mode, typing runs a paged user search through the view model, search results fill
 * the candidate list, and picked users appear in a horizontal strip that slides in above the list.
 * In the permission mode, the already picked users are the list itself, a notify toggle is shown,
 * and the screen closes once that list becomes empty. The presenter owns both adapters, and the
 * view model is scoped to the activity. Views and adapters are only read after onCreate has built
 * the presenter, because onCreateView builds the ViewHolder from its adapters.
 */
package com.bytedance.ee.bear.share.invite;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.widget.BearLottieView;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.list.CommonUserAdapter;
import com.bytedance.ee.bear.share.list.UserIcoAdapter;
import com.bytedance.ee.bear.share.widget.ShadowRecycleView;
import com.bytedance.ee.util.KeyBoardUtils;
import com.bytedance.ee.util.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment holds no user lists of its own. Each list comes from the view model's LiveData and
 * is passed to the presenter's adapters.
 */
public class AddCollaboratorFragment extends BaseFragment {
    private static final String TAG = "AddCollaboratorFragment";
    /**
     * Argument key for the view mode. Its int values match the TYPE_VIEW_* constants in
     * AddCollaboratorViewModel, so a mode stored there can be read back here.
     */
    public static final String TYPE_VIEW = "type";
    public static final int TYPE_VIEW_DEFAULT = 0;
    public static final int TYPE_VIEW_PERMISSION = 1;

    private AddCollaboratorPresenter mPresenter;
    private AddCollaboratorViewModel mViewModel;
    private ViewHolder mViewHolder;
    /**
     * The last slide animation of the result list. It is kept so the next show or hide can end it
     * first and not run against it.
     */
    private ObjectAnimator mSelectViewAnimation;

    private DocInfo mDocInfo;
    private int mViewType;

    /**
     * Always sets the mode argument, so onCreate only falls back to the view model's mode when the
     * fragment is created some other way.
     */
    public static AddCollaboratorFragment newInstance(int viewType) {
        AddCollaboratorFragment addCollaboratorFragment = new AddCollaboratorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_VIEW, viewType);
        addCollaboratorFragment.setArguments(bundle);
        return addCollaboratorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, not the fragment, so search results, the picked users and the
        // notify flag outlive this fragment and are shared with the activity's other users of the
        // same view model.
        mViewModel = ViewModelProviders.of(getActivity()).get(AddCollaboratorViewModel.class);
        if (getArguments() != null) {
            mViewType = getArguments().getInt(TYPE_VIEW, TYPE_VIEW_DEFAULT);
        } else {
            mViewType = mViewModel.getViewType();
        }
        mDocInfo = mViewModel.getDocInfo();
        // The presenter has to exist before onCreateView, because ViewHolder takes the adapters
        // from it and binds them to the lists.
        setPresenter(new AddCollaboratorPresenter(this, mViewModel.getOwners(), mDocInfo, mViewType));
        if (mViewType == TYPE_VIEW_DEFAULT) {
            initDefaultViewModel();
        } else if (mViewType == TYPE_VIEW_PERMISSION) {
            initPermissionViewModel();
        }
    }

    private void initDefaultViewModel() {
        mViewModel.getSearchResultList().observe(this, new Observer<SearchUserResult>() {
            @Override
            public void onChanged(@Nullable SearchUserResult result) {
                if (result == null) {
                    return;
                }

                // refresh marks a first page, from a new query, as opposed to a next page from
                // load more. Only a first page can switch to the not-found view, so an empty next
                // page leaves the rows already shown in place.
                if (result.refresh) {
                    if (result.list == null || result.list.size() == 0) {
                        mViewHolder.showNotFound();
                    } else {
                        mViewHolder.showCandidates();
                        mPresenter.loadCandidates(result.list, true);
                    }
                } else {
                    mViewHolder.showCandidates();
                    mPresenter.loadCandidates(result.list, false);
                }
                // Runs on every emission, including the unchanged result that loadNextPage
                // re-emits for an empty query, so the load-more spinner always stops. The null
                // check is needed because refreshLayout is only found in the default mode.
                if (mViewHolder.refreshLayout != null) {
                    mViewHolder.refreshLayout.finishLoadmore();
                }
            }
        });

        mViewModel.getSelectedUsers().observe(this, new Observer<SelectedUserResult>() {
            @Override
            public void onChanged(@Nullable SelectedUserResult result) {
                updateDefaultView(result);
            }
        });
    }

    private void initPermissionViewModel() {
        mViewModel.getSelectedUsers().observe(this, new Observer<SelectedUserResult>() {
            @Override
            public void onChanged(@Nullable SelectedUserResult result) {
                updatePermissionView(result);
                List<UserInfo> list = result.list;
                // Removing the last picked user in this mode leaves the screen, since an empty
                // list has nothing to set permissions on.
                if (list == null || list.size() == 0) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Hands the reset to the candidate adapter through the presenter's clearCandidates.
     */
    public void updateList() {
        mPresenter.clearCandidates();
    }

    private void updateDefaultView(SelectedUserResult result) {
        List<UserInfo> list = result.list;
        if (list != null && list.size() > 0) {
            showSelectView();
            mPresenter.updateSelected(list);
            // Scrolls to the newest pick. With four picked users the adapter reports 4 items, so
            // the strip scrolls to position 3.
            int last = mPresenter.getSelectedAdapter().getItemCount() - 1;
            mViewHolder.selectedView.scrollToPosition(last);
        } else {
            hideSelectView();
        }
        // After a removal, the candidate list is re-bound to the current search results so its
        // rows reflect the change. This expects a search result to have been emitted already.
        // resetCMD clears the command so the next selection change doesn't rebind again.
        if (result.isRemoveCMD()) {
            List<UserInfo> candidateList = mViewModel.getSearchResultList().getValue().list;
            mPresenter.updateCandidates(candidateList);
            result.resetCMD();
        }
    }

    /**
     * Returns early when the strip is already shown, so repeated selection updates don't restart
     * the slide.
     */
    private void showSelectView() {
        if (mViewHolder.selectedView.getVisibility() == View.VISIBLE) {
            return;
        }
        // end() jumps the old animation to its final state, so two animations never drive
        // translationY at once.
        if (mSelectViewAnimation != null) {
            mSelectViewAnimation.end();
        }
        mViewHolder.selectedView.setVisibility(View.VISIBLE);
        int height = ScreenUtil.dpToPx(84);
        // The strip takes 84dp. Starting the result list 84dp up and animating it to 0 over 300 ms
        // makes it slide down as the strip appears. hideSelectView does the reverse, starting at
        // +84dp and moving up.
        mSelectViewAnimation = ObjectAnimator.ofFloat(mViewHolder.refreshLayout, "translationY", -height, 0).setDuration(300);
        mSelectViewAnimation.start();
    }

    private void hideSelectView() {
        if (mViewHolder.selectedView.getVisibility() == View.GONE) {
            return;
        }
        if (mSelectViewAnimation != null) {
            mSelectViewAnimation.end();
        }
        mViewHolder.selectedView.setVisibility(View.GONE);
        int height = ScreenUtil.dpToPx(84);
        mSelectViewAnimation = ObjectAnimator.ofFloat(mViewHolder.refreshLayout, "translationY", height, 0).setDuration(300);
        mSelectViewAnimation.start();
    }

    /**
     * In the permission mode the candidate list simply mirrors the picked users.
     */
    private void updatePermissionView(SelectedUserResult result) {
        ArrayList<UserInfo> list = result.list;
        mPresenter.updateCandidates(list);
    }

    public void setPresenter(AddCollaboratorPresenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment_add_collaborator, container, false);
        // The ViewHolder must be built before initSearchDefault, because showLoading uses its
        // views.
        mViewHolder = new ViewHolder(view);
        initSearchDefault();
        return mViewHolder.getRootView();
    }

    private void initSearchDefault() {
        if (mViewType == TYPE_VIEW_DEFAULT) {
            // The empty query loads the first page of users as soon as the screen opens, before
            // anything is typed.
            mViewModel.search("");
            mViewHolder.showLoading();
        }
    }

    /**
     * Finds and sets up the views for the current mode. Each init step except initCandidates
     * returns early for the other mode, so fields that belong to that mode stay null. showLoading,
     * showNotFound and showCandidates are therefore only called in the default mode.
     */
    class ViewHolder {
        EditText inputEdit;
        FrameLayout inputLayout;
        ImageView clearIcon;
        FrameLayout searchLayout;
        TextView notFoundView;
        SmartRefreshLayout refreshLayout;
        BearLottieView loadingView;
        ShadowRecycleView candidatesList;
        RecyclerView selectedView;
        LinearLayout larkNotifyLayout;
        InputTextWatch inputWatcher;
        View rootView;

        /**
         * initCandidates needs the presenter's adapter, and initRefresh's listener reads
         * inputEdit, so all of this runs after onCreate.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            initLarkNotify(rootView);
            initInputViews(rootView);
            initSelectedView(rootView);
            initCandidates(rootView);
            initRefresh(rootView);
            initSearchViews(rootView);
        }

        public View getRootView() {
            return rootView;
        }

        private void initInputViews(View view) {
            if (mViewType != TYPE_VIEW_DEFAULT) {
                return;
            }
            inputLayout = view.findViewById(R.id.share_input_layout);
            int visible = mViewType == TYPE_VIEW_DEFAULT ? View.VISIBLE : View.GONE;
            inputLayout.setVisibility(visible);

            clearIcon = view.findViewById(R.id.search_bar_item_clear_icon);
            clearIcon.setVisibility(View.GONE);
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text fires InputTextWatch, which starts a new search for the
                    // empty query and hides this icon again.
                    inputEdit.setText("");
                }
            });
            inputEdit = view.findViewById(R.id.input_edit);
            inputWatcher = new InputTextWatch();
            inputEdit.addTextChangedListener(inputWatcher);
            // Reports an analytics event each time the search box gains focus.
            inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        mPresenter.reportSearchBarClick();
                    }
                }
            });
            inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Search already runs on every keystroke, so the search and done keys only
                    // close the keyboard and consume the action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyBoardUtils.hideKeyboard(getContext());
                        return true;
                    }
                    return false;
                }
            });
        }

        private void initLarkNotify(View view) {
            if (mViewType != TYPE_VIEW_PERMISSION) {
                return;
            }
            larkNotifyLayout = view.findViewById(R.id.lark_notify_layout);
            larkNotifyLayout.setVisibility(mViewType == TYPE_VIEW_PERMISSION ? View.VISIBLE : View.GONE);
            // The selected state of the layout shows the view model's notify flag, which starts as
            // true. Each click flips the flag and redraws from it, so view and flag stay in step.
            larkNotifyLayout.setSelected(mViewModel.isNotifyLark());
            larkNotifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewModel.setNotifyLark(!mViewModel.isNotifyLark());
                    larkNotifyLayout.setSelected(mViewModel.isNotifyLark());
                }
            });
        }

        private void initSelectedView(View view) {
            if (mViewType != TYPE_VIEW_DEFAULT) {
                return;
            }
            selectedView = view.findViewById(R.id.selected_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // A horizontal list, so the picked users form one scrolling row of icons.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            selectedView.setLayoutManager(layoutManager);
            UserIcoAdapter adapter = mPresenter.getSelectedAdapter();
            // The adapter gets the view model so that actions inside its rows can report back
            // through it.
            adapter.setViewModel(mViewModel);
            selectedView.setAdapter(adapter);
        }

        private void initCandidates(View view) {
            candidatesList = view.findViewById(R.id.share_candidates_list);
            candidatesList.setLayoutManager(new LinearLayoutManager(getContext()));
            // Only the permission mode draws the shadow around the list.
            candidatesList.setShowShadow(mViewType == TYPE_VIEW_PERMISSION);
            CommonUserAdapter adapter = mPresenter.getCommonAdapter();
            adapter.setViewModel(mViewModel);
            candidatesList.setAdapter(adapter);
            List<UserInfo> list = null;
            // Seeds the adapter from the last emitted value. Because the view model outlives the
            // view, a recreated view shows the earlier results at once and doesn't wait for the
            // next emission.
            if (mViewType != TYPE_VIEW_PERMISSION) {
                if (mViewModel.getSearchResultList() != null && mViewModel.getSearchResultList().getValue() != null) {
                    list = mViewModel.getSearchResultList().getValue().list;
                    adapter.setUsers(list);
                }
            } else {
                // The picked-users LiveData always holds a value, since the view model's
                // constructor sets one.
                list = mViewModel.getSelectedUsers().getValue().list;
                adapter.setUsers(list);
            }
            candidatesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any drag or fling hides the keyboard, so the list can be read while it
                    // scrolls.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        KeyBoardUtils.hideKeyboard(getContext());
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

        private void initRefresh(View view) {
            if (mViewType != TYPE_VIEW_DEFAULT) {
                return;
            }
            refreshLayout = view.findViewById(R.id.share_search_refresh_layout);
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // Load more pages the query that is in the box right now. An empty box makes
                    // the view model re-emit the current result and fetch nothing.
                    String query = mViewHolder.inputEdit.getText().toString();
                    mViewModel.loadNextPage(query);
                }
            });
        }

        private void initSearchViews(View view) {
            if (mViewType != TYPE_VIEW_DEFAULT) {
                return;
            }
            searchLayout = view.findViewById(R.id.search_layout);
            notFoundView = view.findViewById(R.id.share_search_not_found);
            loadingView = view.findViewById(R.id.share_search_loading);
        }

        /**
         * Loading, not found and candidates are exclusive states. Each of these methods sets all
         * three views, so the last one called decides what is shown.
         */
        public void showLoading() {
            searchLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
            notFoundView.setVisibility(View.GONE);
            candidatesList.setVisibility(View.GONE);
        }

        public void showNotFound() {
            // Stops the loading animation before it is hidden, so it doesn't keep playing while
            // out of view.
            loadingView.cancelAnimation();
            searchLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            notFoundView.setVisibility(View.VISIBLE);
            candidatesList.setVisibility(View.GONE);
        }

        public void showCandidates() {
            loadingView.cancelAnimation();
            searchLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            notFoundView.setVisibility(View.GONE);
            candidatesList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Watches the search box, starting a new search on every text change.
     */
    class InputTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each change resets paging to the first page, so typing "ab" sends two searches, one
            // for "a" and one for "ab", and the observer treats each answer as a fresh list.
            mViewModel.search(editable.toString());
            mViewHolder.showLoading();
            // The clear icon is only shown while there is text to clear.
            mViewHolder.clearIcon.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
        }
    }
}
