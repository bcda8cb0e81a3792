/*
 * Renders the rows of the more-results list plus one sticky header above them. Every row uses the
 * same layout and SearchViewHolder, and SearchBinderFactory fills it from the row's
 * BaseSearchViewData, handing it itemListener for clicks. itemListener relays binder clicks to the
 * OnItemClickListener set by the owner, dropping them while none is set. The header title depends
 * on the scene type, which is remembered from the first row bound and never changed afterwards.
 */
package com.ss.android.lark.search.search_more.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.module.R;
import com.ss.android.lark.search.binder.BaseSearchBinder;
import com.ss.android.lark.search.binder.SearchBinderFactory;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersAdapter;
import com.ss.android.lark.utils.UIHelper;

public class SearchMoreAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, BaseSearchViewData>
    implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String chatId, int type);

        void onItemLongClick(String chatId, int position);

        void onItemAvatarClick(String userId, int position);

        void onDocClick(String id, String createUserName, DocType type);

        void onSearchMoreClick(String query);
    }

    /**
     * May be replaced at any time, since each relay reads it at click time.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Each callback checks itemClickListener when the click happens, so a listener set after rows
     * were bound still receives clicks.
     */
    private BaseSearchBinder.OnItemListener itemListener = new BaseSearchBinder.OnItemListener() {

        @Override
        public void onChatterPositionClick(String chatId, int type) {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(chatId, type);
            }
        }

        @Override
        public void onChatClick(String chatId, int position) {
            if (null != itemClickListener) {
                itemClickListener.onItemLongClick(chatId, position);
            }
        }

        @Override
        public void onMessageClick(String userId, int position) {
            if (null != itemClickListener) {
                itemClickListener.onItemAvatarClick(userId, position);
            }
        }

        @Override
        public void onDocClick(String id, String createUserName, DocType type) {
            if (null != itemClickListener) {
                itemClickListener.onDocClick(id, createUserName, type);
            }
        }

        @Override
        public void onOnCallClick(String chatId) {
            if (null != itemClickListener) {
                itemClickListener.onSearchMoreClick(chatId);
            }
        }

        @Override
        public void onChatterClick(String userId) {

        }
    };

    /**
     * Scene of the list, latched from the first item bound; stays null until then.
     */
    private Scene.Type searchType;

    private SearchBinderFactory binderFactory = new SearchBinderFactory();

    /**
     * viewType is ignored: every row gets the same layout and holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_more_item,
            parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseSearchViewData viewData = getItem(position);
        // Only the first bound item sets the type, so later items cannot change the header title.
        if (null == searchType) {
            searchType = viewData.getSearchType();
        }
        // The cast holds because onCreateViewHolder only ever creates SearchViewHolder.
        binderFactory.bindItem((SearchViewHolder) holder, viewData, itemListener, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Returning the same id for every position groups all rows under a single sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_header,
                parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Reads searchType, which is set when a row is bound.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView)(holder.itemView.findViewById(R.id.search_header_name))).setText(getHeaderTitle());
    }

    /**
     * Maps the scene to its localized heading, e.g. SEARCH_CHATS gives the Lark_Legacy_Group
     * string; any other type gives an empty title.
     */
    private String getHeaderTitle() {
        String title = "";
        switch (searchType) {
            case SEARCH_CHATTERS:
                title = UIHelper.getString(R.string.Lark_Legacy_Contact);
                break;
            case SEARCH_CHATS:
                title = UIHelper.getString(R.string.Lark_Legacy_Group);
                break;
            case SEARCH_MESSAGES:
                title = UIHelper.getString(R.string.Lark_Legacy_TitleChatRecord);
                break;
            case SEARCH_DOC:
                title = UIHelper.getString(R.string.Lark_Legacy_Docs);
                break;
            case SEARCH_ONCALL:
                title = UIHelper.getString(R.string.Lark_Legacy_Oncall);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }
}
