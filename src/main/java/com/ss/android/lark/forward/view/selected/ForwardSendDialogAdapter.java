/*
 * Grid adapter for the avatars shown in the send dialog. It reuses the picked-chat holder with a
 * 40dp avatar layout. The row position decides where in its cell each avatar sits, so a row of
 * five spans the full width.
 */
package com.ss.android.lark.forward.view.selected;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.UIUtils;

public class ForwardSendDialogAdapter extends LarkRecyclerViewBaseAdapter<ForwardPickedAdapter.PickedChatViewHolder, CommonPickBean> {

    /**
     * Set when the first holder is created and used later when avatars are bound and sizes
     * converted.
     */
    private Context context;

    @Override
    public ForwardPickedAdapter.PickedChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // The inflated layout must have a preview_avatar view, because the shared holder binds it
        // and throws without it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_avatar_40, parent, false);
        return new ForwardPickedAdapter.PickedChatViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ForwardPickedAdapter.PickedChatViewHolder holder, int position) {
        CommonPickBean bean = getItem(position);

        LarkModuleManager.getModule(IImageModule.class).loadImage(context, bean.getAvatarKey(), holder.mAvatar, 40, 40);

        FrameLayout content = (FrameLayout) holder.itemView.findViewById(R.id.content);
        int gravity;
        int leftMargin;
        int rightMargin;
        // five avatars per row: first aligns left, last aligns right, the rest centered
        int modeIndex = position % 5;

        // Example: position 7 gives 7 % 5 = 2 and is centred, position 9 gives 4 and is pushed
        // right, and position 10 gives 0 and starts a new row on the left. All three cases use the
        // same 8dp margins.
        if (modeIndex == 0) {
            gravity = Gravity.LEFT;
            leftMargin = UIUtils.dp2px(context, 8.0f);
            rightMargin = UIUtils.dp2px(context, 8.0f);
        } else if (modeIndex == 4) {
            gravity = Gravity.RIGHT;
            leftMargin = UIUtils.dp2px(context, 8.0f);
            rightMargin = UIUtils.dp2px(context, 8.0f);
        } else {
            gravity = Gravity.CENTER_HORIZONTAL;
            leftMargin = UIUtils.dp2px(context, 8.0f);
            rightMargin = UIUtils.dp2px(context, 8.0f);
        }

        // The avatar's parent must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mAvatar.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.gravity = gravity;
    }
}
