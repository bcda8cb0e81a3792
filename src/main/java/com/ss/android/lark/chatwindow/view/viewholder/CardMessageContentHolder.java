/*
 * Holds the rounded root of a card message and a YogaLayout; the constructor builds the Yoga
 * layout from the item view's context and then binds rootLayout through ButterKnife.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.yoga.android.YogaLayout;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.RoundCornerLayout;

public class CardMessageContentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root)
    public RoundCornerLayout rootLayout;

    public YogaLayout yogaLayout;

    public CardMessageContentHolder(View itemView) {
        super(itemView);
        // This layout is not added to the view tree anywhere in this class.
        yogaLayout = new YogaLayout(itemView.getContext());
        ButterKnife.bind(this, itemView);
    }

    public static CardMessageContentHolder create(LayoutInflater inflater, ViewGroup root) {
        // With attachToRoot true, inflate returns root, so itemView is root and R.id.root is
        // searched inside it.
        View view = inflater.inflate(R.layout.text_card_content_item, root, true);
        return new CardMessageContentHolder(view);
    }
}
