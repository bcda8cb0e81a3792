/*
 * Drives the meeting-room picker screen, which shows a list of buildings with any already chosen
 * rooms above it, plus a keyword search that overlays a list of matching rooms. The presenter
 * pushes MeetingRoomBuildingViewData in through showBuildings, showSearchResults, showMoreResults
 * and the loading and error methods. User actions go back out through the Delegate: choosing a
 * building, saving a room, loading more, retrying, searching and going back. The listeners all
 * share the current viewData and the showUsableRooms flag, and the flag is written into viewData
 * before each hand-off so the switch state survives a rebind. create must run after the view
 * fields are bound, and setDelegate must be called before any listener fires, because the
 * listeners call the delegate without a null check.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.calendar.calendarView.widget.SearchBar;
import com.ss.android.lark.calendar.event.append.BaseFragmentView;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.ChosenMeetingRoomViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.LoadMoreViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.MeetingRoomBuildingViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.MeetingRoomViewHolder;
import com.ss.android.lark.calendar.event.append.widget.CalendarLoadingView;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.util.KeyboardUtils;

public class MeetingRoomBuildingView extends BaseFragmentView implements IMeetingRoomContract.IView {

    /**
     * The annotated fields below are assigned from these layout ids by
     * MeetingRoomBuildingView_ViewBinding and set back to null by its unbind, so they can only be
     * used between those two calls.
     */
    @BindView(R.id.boardroom_building_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.switch_view_usable_boardroom)
    SwitchView mSwitchViewUsable;
    @BindView(R.id.recyclerView_keyword_search_result)
    RecyclerView mKeywordSearchRecycler;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * searchBuildings shows this container while a search request is pending; showSearchResults
     * hides it, and so does leaving search mode.
     */
    @BindView(R.id.ll_loading_container)
    ViewGroup mLoadingContianer;
    /**
     * This container's visibility marks search mode: isBackAllowed checks it to decide whether to
     * leave the search or leave the screen.
     */
    @BindView(R.id.ll_search_container)
    ViewGroup mSearchContainer;
    @BindView(R.id.search_bar)
    SearchBar mSearchBar;
    /**
     * showSearchProgress, hideRefreshing and hideLoading toggle this strip together with
     * mBuildingLoadingContainer and mFetchFailedTip.
     */
    @BindView(R.id.load_status_bar)
    FrameLayout mLoadStatusBar;
    @BindView(R.id.building_loading_container)
    RelativeLayout mBuildingLoadingContainer;
    @BindView(R.id.fetch_failed)
    TextView mFetchFailedTip;
    /**
     * Shared by the screen-wide network error and the offline-search error; the listener set most
     * recently decides what its retry button does.
     */
    @BindView(R.id.calendar_loading_view)
    CalendarLoadingView mCalendarLoadingView;
    @BindView(R.id.title_divider)
    View mTitleDivider;

    private Context context;
    /**
     * Null until setDelegate is called, and every listener below calls it without checking.
     */
    private Delegate delegate;

    private TextWatcher searchTextWatcher;
    /**
     * Replaced by each showBuildings, showSearchResults and showMoreResults call; the listeners
     * read and change whichever instance is current at the time.
     */
    private MeetingRoomBuildingViewData viewData;
    private MeetingRoomBuildingAdapter buildingAdapter;
    private MeetingRoomBuildingViewHolder.OnItemClickListener buildingClickListener;
    /**
     * Null until the first search result arrives; refreshSearchAdapter checks for this before
     * using it.
     */
    private MeetingRoomBuildingAdapter searchAdapter;
    private MeetingRoomViewHolder.OnItemClickListener roomClickListener;
    private LoadMoreViewHolder.OnItemClickListener loadMoreClickListener;
    /**
     * Mirrors the switch and decides whether the search adapter shows all rooms or only free ones.
     * showBuildings reloads it from viewData.
     */
    private boolean showUsableRooms;
    /**
     * Holds the last text typed, so the search retry listener can run the same query again.
     */
    private String searchKeyword;
    private CalendarLoadingView.OnLoadingViewClickedListener searchRetryListener;
    private CalendarLoadingView.OnLoadingViewClickedListener loadingViewListener;

    /**
     * Removes a chosen room, rebuilds the building-list models and rebinds through showBuildings.
     * The flag is stored first because showBuildings reads it back from viewData and resets the
     * switch from it.
     */
    private ChosenMeetingRoomViewHolder.OnDeleteBtnClickListener deleteClickListener = new ChosenMeetingRoomViewHolder.OnDeleteBtnClickListener() {
        @Override
        public void onDeleteClick(EventMeetingRoomViewData.MeetingRoomData meetingRoomData) {
            viewData.removeChooseMeetingRoomData(meetingRoomData);
            viewData.reFreshItemModels();
            viewData.setShowUsableBoardroom(showUsableRooms);
            showBuildings(viewData);
        }
    };

    /**
     * Only stores its arguments; no view is touched until create.
     */
    public MeetingRoomBuildingView(Context context, BaseFragmentView.ViewDependency viewDependency) {
        this.context = context;
        this.dependency = viewDependency;
    }

    @Override
    public void create() {
        this.dependency.attachView(this);
        // Order matters here: initListeners uses the bound mSwitchViewUsable, and initViews
        // registers searchTextWatcher. If initViews ran first, a null watcher would be added.
        initListeners();
        initViews();
    }

    private void initListeners() {
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text starts a request, so typing "a" then "ab" sends two searches.
                // Empty text leaves search mode by hiding the overlay, spinner, results and error
                // view.
                searchKeyword = s.toString();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    searchBuildings(searchKeyword);
                } else {
                    mSearchContainer.setVisibility(View.GONE);
                    mLoadingContianer.setVisibility(View.GONE);
                    mKeywordSearchRecycler.setVisibility(View.GONE);
                    hideCalendarError();
                }
            }
        };
        buildingClickListener = new MeetingRoomBuildingViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(CalendarBuilding building) {
                // The keyboard is hidden and focus cleared before handing over, then the chosen
                // building is recorded on viewData, which goes to the delegate as a whole.
                KeyboardUtils.hideKeyboard(context);
                mSearchBar.clearFocus();
                viewData.setChooseBuilding(building);
                viewData.setShowUsableBoardroom(showUsableRooms);
                delegate.onBuildingSelected(viewData);
            }
        };
        roomClickListener = new MeetingRoomViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(EventMeetingRoomViewData.MeetingRoomData meetingRoomData) {
                KeyboardUtils.hideKeyboard(context);
                // clearText runs while the watcher is still attached, so afterTextChanged fires
                // with "" and hides the search views. setCurrentChooseRoom also adds the room to
                // the chosen list, skipping duplicates, before onSaveClicked.
                mSearchBar.clearText();
                mSearchBar.clearFocus();
                mSearchContainer.setVisibility(View.GONE);
                viewData.setCurrentChooseRoom(meetingRoomData);
                viewData.setShowUsableBoardroom(showUsableRooms);
                delegate.onSaveClicked(viewData);
            }
        };
        loadMoreClickListener = new LoadMoreViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick() {
                delegate.onLoadMore();
            }
        };
        mSwitchViewUsable.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onToggleOn(SwitchView switchView) {
                // Toggling only swaps which search list is shown. The building list is not
                // affected, and setChecked keeps the switch's look in step with the flag.
                mSwitchViewUsable.setChecked(true);
                showUsableRooms = true;
                refreshSearchAdapter();
            }

            @Override
            public void onToggleOff(SwitchView switchView) {
                mSwitchViewUsable.setChecked(false);
                showUsableRooms = false;
                refreshSearchAdapter();
            }
        });
        // Used for the screen-wide network error, where retry asks the delegate to reload the
        // whole screen.
        loadingViewListener = new CalendarLoadingView.OnLoadingViewClickedListener() {
            @Override
            public void onRetryClicked() {
                MeetingRoomBuildingView.this.delegate.onRetry();
            }

            @Override
            public void onBackClicked() {
                isBackAllowed();
            }
        };
        // Used when a search fails offline. Retry runs the last keyword through searchBuildings
        // again, so the network check is repeated.
        searchRetryListener = new CalendarLoadingView.OnLoadingViewClickedListener() {
            @Override
            public void onRetryClicked() {
                searchBuildings(searchKeyword);
            }

            @Override
            public void onBackClicked() {
                isBackAllowed();
            }
        };
    }

    /**
     * Updates the existing adapter in place. It does nothing when results are hidden or no search
     * has run yet, so toggling outside search only changes the flag. Example: 3 results with 1
     * free and the switch on gives the adapter 1 room row, plus a load-more row if there are more
     * pages.
     */
    private void refreshSearchAdapter() {
        if (mKeywordSearchRecycler.getVisibility() == View.VISIBLE && searchAdapter != null) {
            if (showUsableRooms) {
                searchAdapter.setItems(viewData.getSearchFreeItemModels());
            } else {
                searchAdapter.setItems(viewData.getSearchItemModels());
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        setupTitleBar();
        setupSearchBar();
    }

    private void setupSearchBar() {
        // Both RecyclerViews get their layout managers here, before showBuildings or
        // showSearchResults attach adapters to them.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mKeywordSearchRecycler.setLayoutManager(new LinearLayoutManager(context));
        mSearchBar.setHint(R.string.Calendar_Edit_SerchRoom);
        // isBackAllowed removes and re-adds this same watcher, so it must stay the field instance.
        mSearchBar.addTextWatcher(searchTextWatcher);
        mSearchBar.setEditTextImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void setupTitleBar() {
        mTitleBar.setLeftImageResource(R.drawable.ic_svg_titlebar_close);
        mTitleBar.setDividerVisible(false);
        // The close button behaves like back: in search mode it first leaves the search, and only
        // otherwise leaves the screen.
        mTitleBar.setLeftClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                isBackAllowed();
            }
        });
    }

    @Override
    public void setDelegate(IMeetingRoomContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDetach() {
    }

    /**
     * A null argument is ignored and the previous state kept. Each call builds a new adapter over
     * viewData's item model list and attaches only the delete and building listeners; the room and
     * load-more listeners belong to the search adapter.
     */
    @Override
    public void showBuildings(MeetingRoomBuildingViewData viewData) {
        if (viewData != null) {
            this.viewData = viewData;
            this.showUsableRooms = this.viewData.isShowUsableBoardroom();
            mSwitchViewUsable.setChecked(showUsableRooms);
            buildingAdapter = new MeetingRoomBuildingAdapter(this.viewData.getItemModels());
            buildingAdapter.setOnDeleteBtnClickListener(deleteClickListener);
            buildingAdapter.setBuildingItemClickListener(buildingClickListener);
            mRecyclerView.setAdapter(buildingAdapter);
        }
    }

    /**
     * This method and the two after it switch the same three views: progress shows the loading
     * container, hideRefreshing shows the failure tip instead, and hideLoading hides the whole
     * strip.
     */
    @Override
    public void showSearchProgress() {
        mLoadStatusBar.setVisibility(View.VISIBLE);
        mBuildingLoadingContainer.setVisibility(View.VISIBLE);
        mFetchFailedTip.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadStatusBar.setVisibility(View.GONE);
    }

    @Override
    public void hideRefreshing() {
        mLoadStatusBar.setVisibility(View.VISIBLE);
        mFetchFailedTip.setVisibility(View.VISIBLE);
        mBuildingLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh adapter from the list chosen by the switch and hides the pending spinner.
     * mSearchContainer was already made visible by searchBuildings.
     */
    @Override
    public void showSearchResults(MeetingRoomBuildingViewData viewData) {
        this.viewData = viewData;
        mKeywordSearchRecycler.setVisibility(View.VISIBLE);
        searchAdapter = new MeetingRoomBuildingAdapter((this.showUsableRooms ? this.viewData.getSearchFreeItemModels() : this.viewData.getSearchItemModels()));
        searchAdapter.setMeetingRoomItemClickListener(roomClickListener);
        searchAdapter.setLoadMoreItemClickListener(loadMoreClickListener);
        mKeywordSearchRecycler.setAdapter(searchAdapter);
        mLoadingContianer.setVisibility(View.GONE);
    }

    /**
     * Always returns true, so back is handled here in two steps. The watcher is removed around
     * clearText so the programmatic clear does not run afterTextChanged; the search views are then
     * hidden explicitly.
     */
    @Override
    public boolean isBackAllowed() {
        KeyboardUtils.hideKeyboard(context);
        if (mSearchContainer.getVisibility() == View.VISIBLE) {
            mSearchBar.clearFocus();
            mSearchBar.removeTextWatcher(searchTextWatcher);
            mSearchBar.clearText();
            mSearchBar.addTextWatcher(searchTextWatcher);
            mSearchContainer.setVisibility(View.GONE);
            mLoadingContianer.setVisibility(View.GONE);
            mKeywordSearchRecycler.setVisibility(View.GONE);
            hideCalendarError();
        } else {
            this.delegate.onBackClicked();
        }
        return true;
    }

    /**
     * Goes through refreshSearchAdapter, so if the results were hidden before the page arrived,
     * only viewData is replaced.
     */
    @Override
    public void showMoreResults(MeetingRoomBuildingViewData viewData) {
        this.viewData = viewData;
        refreshSearchAdapter();
    }

    /**
     * Shows or hides the search bar together with the divider: showNetworkError hides both and
     * showLoading brings them back.
     */
    private void setTitleDividerVisibility(int i) {
        mTitleDivider.setVisibility(i);
        mSearchBar.setVisibility(i);
    }

    /**
     * Uses the same fail-to-load text for both network errors and offline searches.
     */
    private void showCalendarError() {
        mCalendarLoadingView.setVisibility(View.VISIBLE);
        mCalendarLoadingView.showError();
        mCalendarLoadingView.setErrorText(this.context.getResources().getString(R.string.Calendar_Common_FailToLoad3));
    }

    private void hideCalendarError() {
        mCalendarLoadingView.setVisibility(View.GONE);
        mCalendarLoadingView.hide();
    }

    @Override
    public void showNetworkError() {
        setTitleDividerVisibility(View.GONE);
        // Sets the full-reload listener before showing the error, so a search-retry listener left
        // from earlier does not handle this retry.
        mCalendarLoadingView.setOnLoadingViewClickedListener(loadingViewListener);
        showCalendarError();
    }

    @Override
    public void showLoading() {
        setTitleDividerVisibility(View.VISIBLE);
        hideCalendarError();
    }

    /**
     * Checks connectivity before sending anything. When offline it shows a toast and the error
     * view with the search retry listener, and leaves the search container's state unchanged.
     */
    private void searchBuildings(String keyword) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            hideCalendarError();
            mSearchContainer.setVisibility(View.VISIBLE);
            mLoadingContianer.setVisibility(View.VISIBLE);
            this.delegate.onSearch(keyword);
        } else {
            mCalendarLoadingView.setOnLoadingViewClickedListener(searchRetryListener);
            UIToast.showToast(context, this.context.getResources().getString(R.string.Calendar_Toast_Disconnected));
            showCalendarError();
        }
    }
}
