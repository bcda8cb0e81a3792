/*
 * Turns per-scene search results into one flat RecyclerView list with sticky section headers.
 * updateViewData stores the query, totals and result lists, then rebuildItems takes at most three
 * results from each scene in a fixed order and wraps each one with its scene number, which
 * getItemViewType returns as the view type. Header ids and titles come from the static
 * headerDataMap, keyed by scene number, and a header shows its more button when its scene's total
 * exceeds three. Item clicks go through itemListener to the OnItemClickListener, and showMore
 * turns a header order back into a scene and its data for the OnHeaderClickListener.
 */
package com.ss.android.lark.search.search_entrance.search_result;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.binder.BaseSearchBinder;
import com.ss.android.lark.search.binder.SearchBinderFactory;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.search.search_entrance.search_result.data.SearchResultViewDataWrapper;
import com.ss.android.lark.search.search_entrance.search_result.mvp.SearchResultView;
import com.ss.android.lark.search.search_more.mvp.model.BaseSearchModel;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersAdapter;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends LarkRecyclerViewBaseAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all instances and refilled by every constructor; maps a scene number to its header
     * order, which doubles as the sticky header id, and to its title.
     */
    private static Map<Integer, HeaderInitData> headerDataMap = new HashMap<>();

    private OnHeaderClickListener headerClickListener;
    private OnItemClickListener itemClickListener;

    private List<SearchResultViewDataWrapper> wrapperList = new ArrayList<>();

    private SearchBinderFactory binderFactory;

    private String searchKey;
    private int fromType;

    /**
     * 搜到的个数
     */
    private SparseIntArray totalCounts = new SparseIntArray();

    /**
     * Result lists keyed by scene number; this and totalCounts are replaced as a whole by
     * updateViewData, never merged.
     */
    private SparseArray<List<? extends BaseSearchViewData>> viewDataLists = new SparseArray<>();

    /**
     * The order is the id that getHeaderId returns and the number that showMore switches on; the
     * title is the text shown in the header.
     */
    public static class HeaderInitData {
        public int order;
        public String title;

        public HeaderInitData(int order, String title) {
            this.order = order;
            this.title = title;
        }
    }

    /**
     * Bridges binder callbacks to the outside listener, and each callback does nothing while no
     * OnItemClickListener is set. Both onOnCallClick and onChatterClick end in onToolClicked.
     */
    private BaseSearchBinder.OnItemListener itemListener = new BaseSearchBinder.OnItemListener() {
        @Override
        public void onChatterPositionClick(String id, int position) {
            if (itemClickListener != null) {
                itemClickListener.onChatterClicked(id, position);
            }
        }

        @Override
        public void onChatClick(String id, int position) {
            if (itemClickListener != null) {
                itemClickListener.onGroupClicked(id, position);
            }
        }

        @Override
        public void onMessageClick(String id, int position) {
            if (itemClickListener != null) {
                itemClickListener.onMessageClicked(id, position);
            }
        }

        @Override
        public void onDocClick(String docId, String docTitle, DocType type) {
            if (itemClickListener != null) {
                itemClickListener.onDocClicked(docId, docTitle, type);
            }
        }

        @Override
        public void onOnCallClick(String id) {
            if (itemClickListener != null) {
                itemClickListener.onToolClicked(id);
            }
        }

        @Override
        public void onChatterClick(String id) {
            if (itemClickListener != null) {
                itemClickListener.onToolClicked(id);
            }
        }
    };

    /**
     * Refills the shared header map, so the titles are read from resources again each time an
     * adapter is created.
     */
    public SearchResultAdapter() {
        binderFactory = new SearchBinderFactory();
        initHeaderData();
    }

    private void initHeaderData() {
        headerDataMap.put(Scene.Type.SEARCH_CHATTERS.getNumber(), new HeaderInitData(1, UIHelper.getString(R.string.Lark_Legacy_Contact)));
        headerDataMap.put(Scene.Type.SEARCH_CHATS.getNumber(), new HeaderInitData(2, UIHelper.getString(R.string.Lark_Legacy_Group)));
        headerDataMap.put(Scene.Type.SEARCH_ONCALL.getNumber(), new HeaderInitData(7, UIHelper.getString(R.string.Lark_Legacy_Oncall)));
        headerDataMap.put(Scene.Type.SEARCH_MESSAGES.getNumber(), new HeaderInitData(3, UIHelper.getString(R.string.Lark_Legacy_TitleChatRecord)));
        headerDataMap.put(Scene.Type.SEARCH_DOC.getNumber(), new HeaderInitData(5, UIHelper.getString(R.string.Lark_Legacy_Docs)));
        headerDataMap.put(Scene.Type.SEARCH_BOX.getNumber(), new HeaderInitData(6, UIHelper.getString(R.string.Lark_Legacy_Tool)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }

    public SearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        // The same item layout is inflated for every scene; viewType does not change it, and
        // binderFactory fills it according to the data.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_search_result_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchViewHolder((SearchViewHolder) holder, position);
    }

    public void bindSearchViewHolder(SearchViewHolder holder, int position) {
        // Relies on the items being wrappers built in addSceneItems that hold BaseSearchViewData.
        SearchResultViewDataWrapper wrapper = (SearchResultViewDataWrapper) getItem(position);
        BaseSearchViewData data = (BaseSearchViewData) wrapper.getData();

        binderFactory.bindItem(holder, data, itemListener, position);

        boolean isSelected = wrapper.isSelected();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.dividing_line)
                .getLayoutParams();

        // The last row of each scene gets a full-width divider that closes its section; the other
        // rows indent the divider by 76.8dp.
        if (isSelected) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(UIHelper.dp2px(76.8f), 0, 0, 0);
        }
    }

    @Override
    public long getHeaderId(int i) {
        // All rows of one scene share that scene's header order as their id, so they sit under one
        // sticky header, and a scene with no map entry gives -1. Example: a row of type
        // SEARCH_CHATS gets id 2.
        Scene.Type sceneType = Scene.Type.forNumber(getItemViewType(i));
        HeaderInitData headerInitData = headerDataMap.get(sceneType.getNumber());

        return headerInitData == null ? -1 : headerInitData.order;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are logged and reported as -1 and never reach getItem.
        if (position < 0 || position >= getItemCount()) {
            Log.e("Search ItemView showPosition: " + position);
            return -1;
        }

        SearchResultViewDataWrapper wrapper = (SearchResultViewDataWrapper) getItem(position);

        // The wrapper's index holds the scene number set in addSceneItems, so the view type names
        // the scene.
        return wrapper.getIndex();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        View moreBtn = holder.itemView.findViewById(R.id.search_header_more_btn);
        TextView headerName = (TextView) holder.itemView.findViewById(R.id.search_header_name);

        Scene.Type sceneType = Scene.Type.forNumber(getItemViewType(position));

        // SparseIntArray.get returns 0 for a scene with no total. A total above three means rows
        // were cut by the cap in addSceneItems: 5 contacts show 3 rows plus the more button, while
        // exactly 3 hide it.
        if (totalCounts.get(sceneType.getNumber()) > 3) {
            moreBtn.setVisibility(View.VISIBLE);
        } else {
            moreBtn.setVisibility(View.GONE);
        }

        headerName.setText(getHeaderTitle(sceneType));
    }

    private String getHeaderTitle(Scene.Type sceneType) {
        HeaderInitData headerInitData = headerDataMap.get(sceneType.getNumber());

        // A scene with no map entry gets an empty title rather than null.
        return headerInitData == null ? "" : headerInitData.title;
    }

    /**
     * The view data's position is kept as fromType and passed on to search-more by showMore. The
     * old rows are discarded and rebuilt from the new data.
     */
    public void updateViewData(SearchResultView.SearchResultViewData viewData) {
        searchKey = viewData.query;
        fromType = viewData.position;
        totalCounts = viewData.totals;
        viewDataLists = viewData.results;

        rebuildItems();
    }

    private void rebuildItems() {
        wrapperList.clear();

        // The order of these calls fixes the section order on screen: contacts, groups, oncall,
        // messages, docs, then box. It differs from the header orders (1, 2, 7, 3, 5, 6), which
        // serve only as header ids and showMore keys.
        addSceneItems(Scene.Type.SEARCH_CHATTERS.getNumber(), getSceneViewData(Scene.Type.SEARCH_CHATTERS));
        addSceneItems(Scene.Type.SEARCH_CHATS.getNumber(), getSceneViewData(Scene.Type.SEARCH_CHATS));
        addSceneItems(Scene.Type.SEARCH_ONCALL.getNumber(), getSceneViewData(Scene.Type.SEARCH_ONCALL));
        addSceneItems(Scene.Type.SEARCH_MESSAGES.getNumber(), getSceneViewData(Scene.Type.SEARCH_MESSAGES));
        addSceneItems(Scene.Type.SEARCH_DOC.getNumber(), getSceneViewData(Scene.Type.SEARCH_DOC));
        addSceneItems(Scene.Type.SEARCH_BOX.getNumber(), getSceneViewData(Scene.Type.SEARCH_BOX));

        // setItems copies the wrappers into the inherited items list, so clearing wrapperList at
        // the next rebuild does not empty the rows on screen.
        setItems(wrapperList);
    }

    @Override
    public void setItems(Collection items) {
        // Replaces the inherited list in place; an empty collection leaves it empty.
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    private List<? extends BaseSearchViewData> getSceneViewData(Scene.Type sceneType) {
        List<? extends BaseSearchViewData> retList = new ArrayList<>();

        // Returns a new empty list when there are no results at all or this scene's list is empty,
        // so addSceneItems always gets a list it can size.
        if (viewDataLists.size() == 0) {
            return retList;
        }

        retList = viewDataLists.get(sceneType.getNumber());

        if (CollectionUtils.isEmpty(retList)) {
            retList = new ArrayList<>();
        }

        return retList;
    }

    private <T> void addSceneItems(int type, List<T> dataList) {
        // Caps each scene at three rows and marks only the last row as selected, which
        // bindSearchViewHolder uses to draw the full-width divider. Example: 5 results give rows 0
        // to 2 with row 2 selected, 1 result gives one selected row, and an empty list adds
        // nothing.
        int itemCount = Math.min(dataList.size(), 3);

        for (int i = 0; i < itemCount; i++) {
            SearchResultViewDataWrapper<T> wrapper = new SearchResultViewDataWrapper<>();
            wrapper.setData(dataList.get(i));
            wrapper.setIndex(type);

            if (i == itemCount - 1) {
                wrapper.setSelected(true);
            } else {
                wrapper.setSelected(false);
            }

            wrapperList.add(wrapper);
        }
    }

    /**
     * Takes a header order and sends that scene's full result list and total, with the current
     * query and fromType, to the header listener. Orders 1, 2, 3, 5 and 7 are handled; order 6 and
     * any unknown order send total 0, an empty list and Scene.Type.UNKNOWN.
     */
    public void showMore(int order) {
        int headerTotal = 0;
        List<? extends BaseSearchViewData> headerInitDataList = new ArrayList<>();
        Scene.Type scene = Scene.Type.UNKNOWN;

        switch (order) {
            case 1:// 联系人
                headerTotal = totalCounts.get(Scene.Type.SEARCH_CHATTERS.getNumber());
                // SparseArray.get gives null when a scene has no entry, so the list sent on can be
                // null.
                headerInitDataList = viewDataLists.get(Scene.Type.SEARCH_CHATTERS.getNumber());
                scene = Scene.Type.SEARCH_CHATTERS;
                break;
            case 2: // 群聊
                headerTotal = totalCounts.get(Scene.Type.SEARCH_CHATS.getNumber());
                headerInitDataList = viewDataLists.get(Scene.Type.SEARCH_CHATS.getNumber());
                scene = Scene.Type.SEARCH_CHATS;
                break;
            case 3: // 消息
                headerTotal = totalCounts.get(Scene.Type.SEARCH_MESSAGES.getNumber());
                headerInitDataList = viewDataLists.get(Scene.Type.SEARCH_MESSAGES.getNumber());
                scene = Scene.Type.SEARCH_MESSAGES;
                break;
            case 5: // 文档
                headerTotal = totalCounts.get(Scene.Type.SEARCH_DOC.getNumber());
                headerInitDataList = viewDataLists.get(Scene.Type.SEARCH_DOC.getNumber());
                scene = Scene.Type.SEARCH_DOC;
                break;
            case 6: // Box
                break;
            case 7: // Oncall
                headerTotal = totalCounts.get(Scene.Type.SEARCH_ONCALL.getNumber());
                headerInitDataList = viewDataLists.get(Scene.Type.SEARCH_ONCALL.getNumber());
                scene = Scene.Type.SEARCH_ONCALL;
                break;
        }

        // The listener is called even when no scene matched the order.
        if (headerClickListener != null) {
            BaseSearchModel.SearchMoreInitData initData = new BaseSearchModel.SearchMoreInitData();
            initData.searchKey = searchKey;
            initData.total = headerTotal;
            initData.fromType = fromType;
            initData.initDataList = headerInitDataList;
            headerClickListener.onMoreClicked(initData, scene);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public interface OnItemClickListener {
        void onChatterClicked(String userId, int position);

        void onGroupClicked(String id, int position);

        void onMessageClicked(String messageId, int position);

        void onDocClicked(String id, String title, DocType type);

        void onOncallClicked(String oncallId);

        void onToolClicked(String toolId);
    }

    public interface OnHeaderClickListener {
        void onMoreClicked(BaseSearchModel.SearchMoreInitData searchMoreInitData, Scene.Type sceneType);
    }
}
