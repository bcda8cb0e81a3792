/*
 * Drives a sticky-header list of forward targets by handing each row to the binder registered for
 * its view type in BinderFactory, which creates, binds and measures it. Row ids are kept stable:
 * types 4 and 3 parse their key as a number, while pick rows get generated negative ids per source
 * and target. Header ids put show-more rows and "shortcut" picks under one header and "list" picks
 * under another, and other rows get no header. setSelectMode pushes the mode into every binder and
 * rebinds the whole list.
 */
package com.ss.android.lark.forward.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.view.adapter.binder.BinderFactory;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersAdapter;
import com.ss.android.util.UIUtils;

public class ForwardAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, ForwardBean>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Holds one binder per view type; it is built once and shared by view-holder creation,
     * binding, height lookup and mode changes.
     */
    private BinderFactory mBinderFactory;
    private Context mContext;
    private OnItemSelectListener mListener;
    /**
     * Starts true and is pushed into the binders in the constructor, which is also what first
     * gives the chat and chatter binders their CommonPickBinder.
     */
    private boolean mSelectMode = true;
    /**
     * Maps "source:target" keys to generated ids; entries are kept for the adapter's lifetime, so
     * a key keeps the same id across data changes.
     */
    private final Map<String, Long> mPickIds = new HashMap<>();
    /**
     * Starts at -2 and only counts down, so a generated id never equals RecyclerView.NO_ID, which
     * is -1.
     */
    private long mNextPickId = -2;

    public ForwardAdapter(Context context, OnItemSelectListener listener) {
        mContext = context;
        mListener = listener;
        mBinderFactory = new BinderFactory(context, mListener);
        // Stable ids need getItemId to return the same id for the same row every time, which the
        // id scheme below keeps.
        setHasStableIds(true);

        mBinderFactory.setSelectMode(mSelectMode);
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        mBinderFactory.setSelectMode(mSelectMode);
        // Binders read the mode only while binding, so every visible row must be rebound to show
        // the new mode.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        final ForwardBean bean = getItem(position);
        final int type = bean.getViewType();
        // Type 4 is the function panel and type 3 the show-more row in BinderFactory; their key
        // must parse as a long, or parseLong throws NumberFormatException.
        if (type == 4) {
            return Long.parseLong(bean.getKey());
        } else if (type == 3) {
            return Long.parseLong(bean.getKey());
        } else {
            // Every other type must be a CommonPickBean.
            CommonPickBean commonPickBean = (CommonPickBean) bean;
            // The same target can appear under several sources ("list", "shortcut", search).
            // Keying by source keeps the ids apart.
            return getPickId(commonPickBean.getSourceType() + ":" + commonPickBean.getTargetId());
        }
    }

    /**
     * Returns the id already given to this key, or hands out the next one. Example: "list:a" gets
     * -2, then "shortcut:a" gets -3, and "list:a" asked again returns -2.
     */
    private long getPickId(String key) {
        Long id = mPickIds.get(key);
        if (id == null) {
            id = mNextPickId--;
            mPickIds.put(key, id);
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // BinderFactory throws if no binder is registered for viewType.
        return mBinderFactory.getBinder(viewType).createViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ForwardBean bean = getItem(position);
        mBinderFactory.getBinder(bean.getViewType()).bind(holder, bean);
    }

    /**
     * Asks the row's binder for its height in pixels, for example 68dp for chat and chatter rows.
     */
    public int getItemHeight(int position) {
        int type = getItem(position).getViewType();
        return mBinderFactory.getBinder(type).getItemHeight(getItem(position));
    }

    @Override
    public long getHeaderId(int position) {
        final ForwardBean bean = getItem(position);
        int type = bean.getViewType();
        // The function panel has no sticky header.
        if (type == 4) {
            return RecyclerView.NO_ID;
        } else if (type == 3) {
            // Show-more rows share 161 with "shortcut" picks, so they sit under the same header.
            return 161L;
        } else {
            CommonPickBean commonPickBean = (CommonPickBean) bean;
            if (commonPickBean.getSourceType().equals("list")) {
                return 162L;
            } else if (commonPickBean.getSourceType().equals("shortcut")) {
                return 161L;
            } else {
                // Pick rows from any other source, such as search results, get no header.
                return RecyclerView.NO_ID;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forward_item_header, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;

        // Re-derives the header id for this position to choose the header text; ids other than 161
        // and 162 set no text.
        Long id = getHeaderId(position);
        if (id == 161L) {
            textView.setText(UIUtils.getString(mContext, R.string.Lark_Legacy_TableQuickswitcher));//头部显示"快捷回话"
        } else if (id == 162L) {
            textView.setText(UIUtils.getString(mContext, R.string.Lark_Legacy_TableRecentchats));//头部显示"最近回话"
        }
    }

    public interface OnItemSelectListener {
        /**
         * 当某条数据被选中
         *
         * @param bean
         */
        void onItemSelected(CommonPickBean bean);

        /**
         * 当某条数据被取消选中
         *
         * @param bean
         */
        void onItemUnselected(CommonPickBean bean);

        /**
         * 当选中的view item被点击的时候回调出来
         * 可能有附加操作
         *
         * @param bean
         */
        void onItemClicked(CommonPickBean bean);

        /**
         * 当显示更多和收起按钮被点击的时候
         *
         * @param expanded
         */
        void onExpandChanged(boolean expanded);

        /**
         * 当创建群聊按钮被点击时
         */
        void onCreateChatGroup();

        /**
         * 当选中列表中有item被删除操作时回调出来
         *
         * @param pickBean
         */
        void onSelectedItemRemoved(CommonPickBean pickBean);

        /**
         * 选中部分的滑动的当前位置
         *
         * @param position
         */
        void onPositionSelected(Position position);
    }
}
