/*
 * Renders a recent search history list in a RecyclerView, where each entry becomes a chatter row,
 * a chat row or a header row. The entry's viewType picks the holder, and itemType picks how a
 * history row is filled. onBindViewHolder first hides every optional view and binds the avatar and
 * delete button, then hands off to the chatter or chat binder, which turns tags, status and
 * department back on as the data allows. Row taps and delete taps all go to one OnItemListener,
 * which may be null. Inflation and image loading use the context taken in
 * onAttachedToRecyclerView, so attaching must come before holders are created.
 */
package com.ss.android.lark.search.search_entrance.search_history;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.search_entrance.search_history.mvp.SearchHistoryView;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class SearchHistoryAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, SearchHistoryView.SearchHistoryCommonViewData> {

    /**
     * Tag text colors are resolved once per adapter: blue for department and all-staff tags,
     * orange for external tags.
     */
    private final int blueTagColor = UIHelper.getColor(R.color.tag_text_color_blue_6);
    private final int orangeTagColor = UIHelper.getColor(R.color.tag_text_color_orange_6);
    /**
     * Passed as both width and height to loadImage for every avatar.
     */
    private final int avatarSize = 34;

    /**
     * Set in onAttachedToRecyclerView and null until then; inflation and image loading both read
     * it.
     */
    private Context context;
    private OnItemListener onItemListener;

    public SearchHistoryAdapter() {
        // Stable ids let RecyclerView match rows across data changes; getItemId supplies them.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // A viewType of 1 is a history row and 2 is a header; any other value yields null.
        if (viewType == 1) {
            // Inflated with a null parent, so the layout params of the XML root are not applied to
            // the row.
            View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_search_history_item, null);
            SearchHistoryViewHolder viewHolder = new SearchHistoryViewHolder(itemView);
            return viewHolder;
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_search_history_header_item, null);
            SearchHistoryHeaderViewHolder viewHolder = new SearchHistoryHeaderViewHolder(itemView);
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are left exactly as inflated; nothing is bound to them.
        if (getItemViewType(position) == 2) {
            return;
        }

        final SearchHistoryView.SearchHistoryCommonViewData data = getItem(position);
        final SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;

        // Holders are recycled, so the optional views are hidden first; the type-specific binders
        // then show only what the current data needs.
        viewHolder.mUserStatus.setVisibility(View.GONE);
        viewHolder.mWorkStatusTV.setVisibility(View.GONE);
        viewHolder.mChatTag.setVisibility(View.GONE);
        viewHolder.mOnCallTagIV.setVisibility(View.GONE);
        bindAvatarAndDelete(data, viewHolder);

        // An itemType of 1 means a chatter entry; any other value is cast to chat data, so the
        // data object's class must match its itemType or the cast fails.
        if (data.itemType == 1) {
            bindChatterItem(viewHolder, (SearchHistoryView.SearchHistoryChatterViewData) data, position);
        } else {
            bindChatItem(viewHolder, (SearchHistoryView.SearchHistoryChatViewData) data, position);
        }

        // Applied after either binder, so a zero tenant id always leaves the tag hidden, whatever
        // the binder set.
        if (data.isTenantIdZero) {
            viewHolder.mChatTag.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        SearchHistoryView.SearchHistoryCommonViewData data = getItem(position);
        // Only rows of viewType 1 get a real id, parsed from their string id, so "123" gives 123;
        // a non-numeric id makes parseLong throw. Headers all share id 0.
        if (data.viewType == 1) {
            return Long.parseLong(data.id);
        }
        return 0;
    }

    private void bindChatItem(final SearchHistoryViewHolder holder, final SearchHistoryView.SearchHistoryChatViewData data, final int position) {
        bindChatName(holder, data);
        bindChatTag(holder, data);
        holder.mDepartment.setVisibility(View.GONE);
        // The listener field is read at click time, so setOnItemListener may run after binding;
        // the position passed on is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onChatClick(data.id, position);
                }
            }
        });
    }

    private void bindChatterItem(final SearchHistoryViewHolder holder, final SearchHistoryView.SearchHistoryChatterViewData data, final int position) {
        bindName(holder, data.name);
        bindDescription(holder, data.description);
        bindWorkStatus(holder, data.workStatus);
        bindExternalTag(holder, data.isTenantIdZero, data.crossTenant);
        bindDepartment(holder, data.departmentName, data.customer);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onChatterClick(data.id, position);
                }
            }
        });
    }

    /**
     * The delete listener captures this row's data object, so onDeleteClick receives the entry
     * itself rather than a position.
     */
    private void bindAvatarAndDelete(final SearchHistoryView.SearchHistoryCommonViewData data, SearchHistoryViewHolder holder) {
        LarkModuleManager.getModule(IImageModule.class).loadImage(context, data.avatarKey, holder.mSearchHistoryAvatar, avatarSize, avatarSize);

        holder.mSearchHistoryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null) {
                    onItemListener.onDeleteClick(data);
                }
            }
        });
    }

    /**
     * For example, a count of 12 gives " (12)", which bindChatName appends to the chat name.
     */
    private String formatCountSuffix(int count) {
        StringBuilder sb = new StringBuilder();
        sb.append(" (").append(count).append(")");
        return sb.toString();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    /**
     * 绑定成员基本信息
     *
     * @param holder viewHolder
     * @param name   名字
     */
    private void bindName(SearchHistoryViewHolder holder, String name) {
        holder.mSearchHistoryName.setText(name);
    }

    /**
     * 绑定状态
     *
     * @param holder      viewHolder
     * @param description 状态
     */
    private void bindDescription(SearchHistoryViewHolder holder, ChatterDescription description) {
        // A null description leaves the status view hidden, as onBindViewHolder left it.
        if (description == null) {
            return;
        }

        // The status is hidden only when the text is empty and the type is DEFAULT; a non-default
        // type is shown even with empty text.
        if (TextUtils.isEmpty(description.description) && description.type == ChatterDescription.Type.DEFAULT) {
            holder.mUserStatus.setVisibility(View.GONE);
        } else {
            holder.mUserStatus.setVisibility(View.VISIBLE);
            holder.mUserStatus.setStatus(description.description, description.type, UserStatusHelper.getInstance().getLittleDrawable(description.type));
        }
    }

    private void bindWorkStatus(SearchHistoryViewHolder holder, WorkStatus status) {
        // Statuses rejected by WorkStatus.isInvalid keep the view hidden; any other status shows
        // its text.
        if (WorkStatus.isInvalid(status)) {
            holder.mWorkStatusTV.setVisibility(View.GONE);
        } else {
            holder.mWorkStatusTV.setVisibility(View.VISIBLE);
            holder.mWorkStatusTV.setText(status.getDisplayTextNoDuration());
        }
    }

    private void bindExternalTag(SearchHistoryViewHolder holder, boolean hideTag, boolean isExternal) {
        // The External tag shows only for a cross-tenant chatter whose tenant id is not zero.
        if (!hideTag && isExternal) {
            setTagView(holder.mChatTag, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, orangeTagColor);
        } else {
            holder.mChatTag.setVisibility(View.GONE);
        }
    }

    // 设置Chat名字
    private void bindChatName(SearchHistoryViewHolder holder, SearchHistoryView.SearchHistoryChatViewData data) {
        String name = data.name;
        name += formatCountSuffix(data.userCount);
        holder.mSearchHistoryName.setText(name);
    }

    // 设置右侧的标签：全员群|部门群|外部群
    private void bindChatTag(SearchHistoryViewHolder holder, SearchHistoryView.SearchHistoryChatViewData data) {
        // The on-call icon is set before the tenant check, so it still follows the data when the
        // tag is hidden.
        holder.mOnCallTagIV.setVisibility(data.isOnCall ? View.VISIBLE : View.GONE);
        if (data.isTenantIdZero) {
            holder.mChatTag.setVisibility(View.GONE);
            return;
        }
        // The first match wins: department beats all-staff, which beats external, so a chat
        // flagged both department and cross-tenant shows only the department tag.
        if (data.isDepartment) {
            setTagView(holder.mChatTag, R.string.Lark_Legacy_TagDepartment, R.drawable.blue_tag_bg, blueTagColor);
        } else if (data.isTenant) {
            setTagView(holder.mChatTag, R.string.Lark_Legacy_TagAllStaff, R.drawable.blue_tag_bg, blueTagColor);
        } else if (data.isCrossTenant) {
            setTagView(holder.mChatTag, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, orangeTagColor);
        } else {
            holder.mChatTag.setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility, text, background and text color together, so a recycled tag never keeps the
     * style of another kind of tag.
     */
    private void setTagView(TextView tagView, @StringRes int stringId, @DrawableRes int drawableId, @ColorInt int textColor) {
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(stringId);
        tagView.setBackgroundResource(drawableId);
        tagView.setTextColor(textColor);
    }

    // 设置department
    private void bindDepartment(SearchHistoryViewHolder holder, String name, boolean isHideDepartment) {
        // The department is hidden when the name is null or empty, or when the chatter's customer
        // flag is set, which bindChatterItem passes in as isHideDepartment.
        if (TextUtils.isEmpty(name) || isHideDepartment) {
            holder.mDepartment.setVisibility(View.GONE);
        } else {
            holder.mDepartment.setVisibility(View.VISIBLE);
            holder.mDepartment.setText(name);
        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Callbacks for row taps and delete taps; chatter and chat taps pass the entry id and the
     * position captured at bind time.
     */
    public interface OnItemListener {
        void onChatterClick(String id, int position);

        void onChatClick(String id, int position);

        void onDeleteClick(SearchHistoryView.SearchHistoryCommonViewData data);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through
     * SearchHistoryAdapter$SearchHistoryViewHolder_ViewBinding, which throws if any of the ten ids
     * is missing from the row layout.
     */
    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_history_avater)
        ImageView mSearchHistoryAvatar;
        @BindView(R.id.search_history_name)
        TextView mSearchHistoryName;
        @BindView(R.id.chat_tag)
        TextView mChatTag;
        @BindView(R.id.search_history_delete)
        ImageView mSearchHistoryDelete;
        @BindView(R.id.search_group)
        RelativeLayout mSearchGroup;
        @BindView(R.id.bottom_divider)
        View mBottomDivider;
        @BindView(R.id.department_name)
        TextView mDepartment;
        @BindView(R.id.user_status)
        UserStatusLinearLayout mUserStatus;
        @BindView(R.id.oncall_tag)
        ImageView mOnCallTagIV;
        @BindView(R.id.workday_leave)
        TextView mWorkStatusTV;

        SearchHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds only the header title view, filled by ButterKnife.bind in the constructor.
     */
    public static class SearchHistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headerTv)
        TextView mHeaderTV;

        public SearchHistoryHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
