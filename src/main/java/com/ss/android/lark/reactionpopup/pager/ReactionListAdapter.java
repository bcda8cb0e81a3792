/*
 * Backs the reaction people list: it inflates one row layout per item and passes the filling of
 * each row to a single ReactionListItemBinder. The binder is created on the first bind with
 * whatever click listener is set at that moment. The view-model list is kept by reference, so the
 * item count and positions follow that list.
 */
package com.ss.android.lark.reactionpopup.pager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.recyclerview.BaseRecyclerViewHolder;

import java.util.List;

public class ReactionListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ReactionListItemViewModel> viewModels;
    private ReactionListItemBinder itemBinder;
    private IOnItemClickListener onItemClickListener;
    /**
     * Fetched once per adapter from the chat module and handed to the binder so rows can resolve
     * display names.
     */
    private IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();

    public interface IOnItemClickListener {
        void onItemClick(String chatterId);
    }

    public ReactionListAdapter(Context context, List<ReactionListItemViewModel> viewModels) {
        this.context = context;
        this.viewModels = viewModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.reaction_people_list_item, parent, false);
        return new ReactionListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseRecyclerViewHolder) holder, position);
    }

    public void bindItemViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The binder is built lazily and then reused, so a listener passed to
        // setOnItemClickListener after the first row is bound never reaches it; set the listener
        // before binding starts.
        if (itemBinder == null) {
            itemBinder = new ReactionListItemBinder(context, chatterNameService, onItemClickListener);
        }
        // The cast holds because createItemViewHolder only produces ReactionListItemViewHolder;
        // position indexes the list directly and must stay below getItemCount.
        itemBinder.bind((ReactionListItemViewHolder) holder, viewModels.get(position), position);
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return viewModels.size();
    }
}
