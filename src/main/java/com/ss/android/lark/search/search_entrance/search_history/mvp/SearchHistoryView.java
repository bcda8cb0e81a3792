/*
 * Implements the search-history view over views bound to its fields: a RecyclerView of rows, two
 * empty-hint containers and the container holding the list. create registers with the host
 * dependency, reads the context from a bound view and sets up the list, so binding must be
 * complete by the time register returns. Adapter clicks go to the delegate set by the presenter,
 * and opening a chat is handed to the host. Any touch or vertical scroll on the list hides the
 * soft keyboard.
 */
package com.ss.android.lark.search.search_entrance.search_history.mvp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.search_entrance.search_history.SearchHistoryAdapter;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.util.KeyboardUtils;

import java.util.List;

public class SearchHistoryView implements ISearchHistoryContract.IView {

    public SearchHistoryView(ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
    }

    private ViewDependency viewDependency;
    @BindView(R.id.search_history)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_hint_text_container)
    View mHintTextContainer;
    @BindView(R.id.search_hint_img_container)
    View mHintImgContainer;
    @BindView(R.id.history_container)
    View mHistoryContainer;
    //以下非mvp成员
    private ISearchHistoryContract.IView.Delegate delegate;
    private Context context;

    private SearchHistoryAdapter adapter;

    @Override
    public void setViewDelegate(ISearchHistoryContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create(){
        viewDependency.register(this);
        context = mHintTextContainer.getContext();
        initRecyclerView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        adapter = new SearchHistoryAdapter();
        adapter.setOnItemListener(new SearchHistoryAdapter.OnItemListener() {
            @Override
            public void onChatterClick(String itemId, int position) {
                if (SearchHistoryView.this.delegate != null) {
                    delegate.onChatterClick(itemId, position);
                }
            }

            @Override
            public void onChatClick(String chatId, int position) {
                if (SearchHistoryView.this.delegate != null) {
                    delegate.onChatClick(chatId, position);
                }
            }

            @Override
            public void onDeleteClick(SearchHistoryCommonViewData data) {
                if (SearchHistoryView.this.delegate != null) {
                    delegate.onDeleteClick(data);
                }
            }
        });
        mRecyclerView.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        );
        mRecyclerView.setAdapter(adapter);
        // Returns false so the touch is not consumed and the list still scrolls and handles
        // clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboard(context);
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement counts because the list lays out vertically; any nonzero
                // dy hides the keyboard.
                if (Math.abs(dy) > 0) {
                    KeyboardUtils.hideKeyboard(context);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Only the host reference is dropped; the bound views and the adapter stay set.
        viewDependency = null;
    }

    /**
     * The empty hint and the history list are exclusive: this shows both hint containers and hides
     * the list container.
     */
    @Override
    public void showEmptyHint() {
        mHintImgContainer.setVisibility(View.VISIBLE);
        mHintTextContainer.setVisibility(View.VISIBLE);
        mHistoryContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSearchHistory(List<SearchHistoryCommonViewData> histories) {
        mHintImgContainer.setVisibility(View.GONE);
        mHintTextContainer.setVisibility(View.GONE);
        mHistoryContainer.setVisibility(View.VISIBLE);
        // A placeholder row with viewType 2 is inserted at index 0 of the caller's own list before
        // that list is diffed into the adapter. The adapter therefore holds one more item than
        // there are history rows; for example, three rows become four adapter items.
        SearchHistoryCommonViewData placeholder = new SearchHistoryCommonViewData();
        placeholder.viewType = 2;
        histories.add(0, placeholder);
        adapter.setItemsWithDiff(histories);
    }

    @Override
    public void showToast(String text) {
        UIToast.showToast(context, text);
    }


    @Override
    public void removeItem(SearchHistoryCommonViewData data) {
        adapter.removeItem(data);
        // The count includes the placeholder added in showSearchHistory, so a count of 1 or less
        // means no history rows remain and the empty hint replaces the list.
        if (adapter.getItemCount() <= 1) {
            showEmptyHint();
        }
    }

    @Override
    public void openChat(String chatId){
        viewDependency.openChat(chatId);
    }

    /**
     * Implemented by the host screen: register is called from create, and openChat receives the
     * chat id that the presenter resolved.
     */
    public interface ViewDependency {
        void register(SearchHistoryView view);
        void openChat(String id);
    }



    /**
     * itemType is 1 for person rows and 2 for group rows; viewType is 1 for normal rows and 2 for
     * the placeholder added by showSearchHistory.
     */
    public static class SearchHistoryCommonViewData {
        public int itemType;
        public int viewType; //展示类型 占位 正常

        public String id;
        public String avatarKey;
        public String name;
        public boolean isTenantIdZero;
    }

    public static class SearchHistoryChatterViewData extends SearchHistoryCommonViewData {
        public String departmentName;
        public boolean crossTenant;
        public boolean customer;
        public WorkStatus workStatus;
        public ChatterDescription description;
    }

    public static class SearchHistoryChatViewData extends SearchHistoryCommonViewData{

        public int userCount;
        public boolean isOnCall;
        public boolean isDepartment;
        public boolean isTenant;
        public boolean isCrossTenant;
    }
}
