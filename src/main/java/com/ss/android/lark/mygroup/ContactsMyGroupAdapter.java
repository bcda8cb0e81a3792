/*
 * Recycler adapter listing group chats. Each row shows the name with its member count, an optional
 * description, a secret icon, an avatar and a tag for tenant, department or cross-tenant groups.
 * Tapping a row passes the chat's id to the registered listener. Item ids come from the numeric
 * chat id, so rows keep stable identity across updates.
 */
package com.ss.android.lark.mygroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.contact.impl.R;
import com.ss.android.lark.contact.impl.R2;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.UIHelper;

public class ContactsMyGroupAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, Chat> {

    /**
     * When true, no row shows a type tag.
     */
    private final boolean hideChatTag;
    /**
     * Captured from the parent in onCreateViewHolder and used during binding.
     */
    private Context context;
    private OnItemClickListener itemClickListener;

    @ColorInt
    private static final int blueTagColor = UIHelper.getColor((com.ss.android.lark.contact.impl.R.color.tag_text_color_blue_6));

    @ColorInt
    private static final int orangeTagColor = UIHelper.getColor(com.ss.android.lark.resource.R.color.tag_text_color_orange_6);

    public ContactsMyGroupAdapter(boolean hideChatTag) {
        this.hideChatTag = hideChatTag;
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_group_contacts_item, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Chat ids must parse as a long; any other id makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(getItem(position).getId());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Chat chat = getItem(position);
        String groupTitle = chat.getName();
        // Example: name "Design" with 12 users shows as "Design  (12)", with two spaces before the
        // parenthesis.
        String groupMembersNum = "  (" + chat.getUserCount() + ")";
        String groupName = groupTitle + groupMembersNum;
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.mGroupNameTV.setText(groupName);
        groupViewHolder.mGroupNameTV.setTextSize(16);
        groupViewHolder.mGroupNameTV.setTextColor(context.getResources().getColor(R.color.lkui_grey_8));

        // Null or empty descriptions hide the line, so recycled rows don't keep stale text.
        if (TextUtils.isEmpty(chat.getDescription())) {
            groupViewHolder.mGroupDescTV.setVisibility(View.GONE);
        } else {
            groupViewHolder.mGroupDescTV.setVisibility(View.VISIBLE);
            groupViewHolder.mGroupDescTV.setText(chat.getDescription());
        }

        groupViewHolder.mSecretTagIv.setVisibility(chat.isSecret() ? View.VISIBLE : View.GONE);

        //头像
        IImageModule iImageModule = LarkModuleManager.getModule(IImageModule.class);
        // Example: chat id "123" gives photo key "123.jpg". The placeholder bitmap from
        // FakeAvatarCreator shows until the avatar key loads.
        String photoKey = chat.getId() + ".jpg";
        String loadKey = chat.getAvatarKey();
        Bitmap emptyIcon = FakeAvatarCreator.createFakeAvatarForGroupChat(context, photoKey, loadKey);
        iImageModule.loadAvatar(context, photoKey, emptyIcon, loadKey, groupViewHolder.mGroupAvatorIV,
                40, 40);

        //如果是全员群，部门群，外部群，那么tag分别为{全员，部门，外部}
        if (hideChatTag) {
            groupViewHolder.mChatTag.setVisibility(View.GONE);
        } else if (chat.isTenant()) {
            bindTag(groupViewHolder.mChatTag, R.string.Lark_Legacy_TagAllStaff, R.drawable.blue_tag_bg, blueTagColor);
        } else if (chat.is_department()) {
            bindTag(groupViewHolder.mChatTag, R.string.Lark_Legacy_TagDepartment, R.drawable.blue_tag_bg, blueTagColor);
        } else if (chat.isCrossTenant()) {
            bindTag(groupViewHolder.mChatTag, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, orangeTagColor);
        } else {
            groupViewHolder.mChatTag.setVisibility(View.GONE);
        }

    }

    private void bindTag(TextView tv, @StringRes int res, @DrawableRes int bg, @ColorInt int color) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(res);
        tv.setBackgroundResource(bg);
        tv.setTextColor(color);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the avatar so a reused row doesn't show the previous chat's image.
        ImageLoader.clearImage(((GroupViewHolder) holder).mGroupAvatorIV);

        super.onViewRecycled(holder);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.group_avatar)
        LKUIRoundedImageView mGroupAvatorIV;
        @BindView(R2.id.group_name)
        TextView mGroupNameTV;
        @BindView(R2.id.group_description)
        TextView mGroupDescTV;
        @BindView(R2.id.dividing_line)
        View mDividingLine;
        @BindView(R2.id.chat_tag)
        TextView mChatTag;
        @BindView(R2.id.secret_tag_iv)
        ImageView mSecretTagIv;

        /**
         * Binds fields from the item view. The click handler reads the current adapter position at
         * click time.
         */
        GroupViewHolder(final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips clicks on rows being removed or not yet laid out, where getItem would
                    // have no valid position.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(getItem(getAdapterPosition()).getId());
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }
}
