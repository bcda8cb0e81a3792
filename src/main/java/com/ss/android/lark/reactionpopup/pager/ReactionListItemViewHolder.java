/*
 * Holds the views of one reaction list row. The constructor fills the annotated fields through
 * ButterKnife and sets the unregistered marker's icon once, since the binder only toggles that
 * image's visibility.
 */
package com.ss.android.lark.reactionpopup.pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.recyclerview.BaseRecyclerViewHolder;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class ReactionListItemViewHolder extends BaseRecyclerViewHolder<ReactionListItemViewModel, View> {
    /**
     * The row's click target; the binder attaches the listener here.
     */
    @BindView(R2.id.people_item_layout)
    ViewGroup layoutWrapper;

    @BindView(R2.id.single_avator)
    SelectableRoundedImageView avatar;

    @BindView(R2.id.image_unregister)
    ImageView imageUnregistered;

    @BindView(R2.id.text_name)
    TextView peopleName;

    @BindView(R2.id.user_status)
    UserStatusLinearLayout userStatus;

    @BindView(R2.id.workday_leave)
    TextView mWorkStatus;

    public ReactionListItemViewHolder(View view) {
        super(view);
        // Must run before any field is used; until then every bound field is null.
        ButterKnife.bind(this, view);
        imageUnregistered.setImageResource(R.drawable.icon_unregister);
    }
}
