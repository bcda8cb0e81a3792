/*
 * Renders selectable chat members in a sticky-header list by splitting each row's binding in two.
 * A shared CommonBinder fills in the avatar, name, tags and statuses. A swappable IFuncBinder from
 * FuncBinderFactory adds type-specific binding, decides which rows can be selected, supplies
 * section keys and reports selection changes to the listener. Binding, clicks and headers all read
 * the current funcBinder, so switchBinderType changes all three at once. Selection is stored on
 * the SelectBean items themselves.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.view.adapter.binder.CommonBinder;
import com.ss.android.lark.groupchat.selectmember.view.adapter.binder.IFuncBinder;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersAdapter;
import com.ss.android.util.UIUtils;

public class SelectMemberAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, SelectBean> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{
    Chat chat;

    FuncBinderFactory funcBinderFactory;
    /**
     * Raw-typed holder of the binder chosen by type; only switchBinderType replaces it.
     */
    IFuncBinder funcBinder;
    CommonBinder commonBinder;
    private IFuncBinder.OnSelectChangeListener selectChangeListener;

    /**
     * Set in createMemberViewHolder and reused by row binding and by header padding.
     */
    Context context;


    public SelectMemberAdapter(Chat chat, int type){
        this.chat = chat;

        funcBinderFactory = new FuncBinderFactory(chat);
        // An unknown type throws here, so construction fails before the adapter can be used.
        funcBinder = findFuncBinder(type);
        commonBinder = new CommonBinder();
    }

    private IFuncBinder findFuncBinder(int type){
        return funcBinderFactory.getBinder(type);
    }

    public void setOnSelectChangeListener(IFuncBinder.OnSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMemberViewHolder((SelectMemberViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleMemberViewHolder((SelectMemberViewHolder) holder);
    }

    /**
     * 创建成员viewholder
     */
    public SelectMemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View selectItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_group_chat_select_item, parent, false);
        return new SelectMemberViewHolder(selectItem);
    }

    /**
     * 绑定（多）成员viewholder
     */
    public void bindMemberViewHolder(SelectMemberViewHolder holder, int position) {
        SelectBean selectBean = getItem(position);

        commonBinder.loadAvatar(context, holder, selectBean);
        commonBinder.bindName(context, holder, selectBean);
        commonBinder.bindTags(holder, selectBean);
        commonBinder.bindStatus(context, holder, selectBean);
        commonBinder.bindWorkStatus(context, holder, selectBean);

        // Listeners are rebuilt on every bind because each one captures this row's bean, and a
        // recycled holder would otherwise act on the member it showed before.
        bindClickListener(holder, selectBean);

        //差异自定义绑定
        funcBinder.bind(holder, selectBean, position);
    }

    /**
     * 绑定checkbox和item监听事件
     */
    private void bindClickListener(SelectMemberViewHolder holder, SelectBean selectBean) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows the current binder rejects ignore clicks, leaving the bean unchanged and
                // dispatching nothing.
                if(!funcBinder.isSelectable(selectBean)) {
                    return;
                }
                boolean prevSelected = selectBean.isSelected();
                selectBean.setSelected(!prevSelected);
                // The row and the checkbox share this listener, so the box is set from the bean's
                // new value to keep both in step whichever view was tapped.
                holder.mSelectedCB.setChecked(!prevSelected);
                // Runs after the bean is updated, so the listener sees the new state.
                funcBinder.dispatchSelectChange(selectBean, selectChangeListener);
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.mSelectedCB.setOnClickListener(clickListener);
    }

    @Override
    public long getHeaderId(int position) {
        SelectBean item = getItem(position);
        // Rows that return equal keys share one sticky header, and the key comes from the current
        // binder.
        return funcBinder.getSectionKey(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_group_chat_select_header, parent, false);
        // The header indent depends on the binder's view type: 35dp start padding for type 1 and
        // 69dp otherwise, with 9dp top and bottom in both cases.
        if (funcBinder.getViewType() == 1) {
            view.setPadding(UIUtils.dp2px(context, 35.0f), UIUtils.dp2px(context, 9.0f), 0, UIUtils.dp2px(context, 9.0f));
        } else {
            view.setPadding(UIUtils.dp2px(context, 69.0f), UIUtils.dp2px(context, 9.0f), 0, UIUtils.dp2px(context, 9.0f));
        }
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        SelectBean item = getItem(position);
        // The header shows the single index character of the item at this position, such as 'A'.
        char c = item.getIndexChar();
        TextView title = (TextView) viewholder.itemView;
        title.setText(String.valueOf(c));
    }

    /**
     * 更新未读标签
     */
    public void updateUnreadLabels(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // LinearLayoutManager reports -1 when nothing is visible. The range is inclusive, so
        // positions 3 to 7 update five rows.
        int first = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        if(first == -1 || end == -1) {
            return;
        }
        for(int i = first; i <= end; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            SelectMemberViewHolder holder = (SelectMemberViewHolder) recyclerView.findContainingViewHolder(itemView);
            // Holders or items that cannot be resolved are skipped, so one gap does not stop the
            // pass.
            if (holder == null) {
                continue;
            }
            SelectBean item = getItem(i);
            if(item == null) {
                continue;
            }
            if (item.isHighlighted()) {
                holder.mUnreadMessageLabel.setVisibility(View.VISIBLE);
            } else {
                holder.mUnreadMessageLabel.setVisibility(View.GONE);
            }
        }
    }

    public void recycleMemberViewHolder(SelectMemberViewHolder holder) {
        // Clears the avatar so a reused holder does not keep the previous member's picture.
        ImageLoader.clearImage(holder.mSingleAvatorIV);
        super.onViewRecycled(holder);
    }

    /**
     * Shows this adapter's rows in the list (once; a list that already shows them is left as it is).
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    public void switchBinderType(int type){
        // The lookup runs first, so an unknown type throws before funcBinder or any selection
        // changes.
        funcBinder = findFuncBinder(type);

        // Every item is deselected so choices made under the previous binder do not carry over.
        // notifyDataSetChanged then rebinds the rows and headers with the new binder.
        for(SelectBean bean : getItems()){
            bean.setSelected(false);
        }

        notifyDataSetChanged();
    }
}
