/*
 * Shows external contacts in a RecyclerView list, one row per ContactViewData item taken from the
 * base adapter. Creating a holder inflates the row layout and binds its widgets. Binding fills the
 * name, an optional second line and the avatar, hides the extra-message line and routes taps to
 * the registered listener.
 */
package com.ss.android.lark.contacts.external_contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.contacts.ContactViewData;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class ExternalContactAdapter extends LarkRecyclerViewBaseAdapter {
    /**
     * Taken from the parent when a holder is created and used later for image loading, so it is
     * set before any bind.
     */
    private Context context;
    private IItemClickListener itemClickListener;

    /**
     * A tap reports only the contact key, while a long press hands over the whole row data.
     */
    interface IItemClickListener {
        void onContactClick(String contactKey);

        void onContactLongClick(ContactViewData contactViewData);
    }

    public class ExternalContactViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131493666)
        LKUIRoundedImageView externalContactAvatar;
        @BindView(2131493667)
        TextView externalContactExtraMsgTV;
        @BindView(2131493668)
        LinearLayout externalContactLayout;
        @BindView(2131493669)
        TextView externalNameTV;
        @BindView(2131493670)
        TextView externalTenantTV;

        public ExternalContactViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from the row view; the companion ViewBinding class
            // performs the lookups by id.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ExternalContactViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createContactViewHolder(viewGroup, viewType);
    }

    public ExternalContactViewHolder createContactViewHolder(ViewGroup viewGroup, int viewType) {
        this.context = viewGroup.getContext();
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ExternalContactViewHolder(LayoutInflater.from(this.context).inflate(R.layout.activity_external_or_new_contact_item, viewGroup, false));
    }

    public void bindViewHolder(ExternalContactViewHolder externalContactViewHolder, int position) {
        ContactViewData contactViewData = (ContactViewData) getItem(position);
        String displayName = contactViewData.displayName;
        String pinyinName = contactViewData.pinyinName;
        externalContactViewHolder.externalNameTV.setText(displayName);
        externalContactViewHolder.externalTenantTV.setText(pinyinName);
        // The second line shows pinyinName and collapses with GONE when it is null or empty, so
        // the row takes no space for it.
        if (!TextUtils.isEmpty(pinyinName)) {
            externalContactViewHolder.externalTenantTV.setVisibility(View.VISIBLE);
            externalContactViewHolder.externalTenantTV.setText(pinyinName);
        } else {
            externalContactViewHolder.externalTenantTV.setVisibility(View.GONE);
        }
        // Avatar is requested at 48 by 48 with the context saved in createContactViewHolder.
        LarkModuleManager.getModule(IImageModule.class).loadImage(this.context, contactViewData.avatarKey, externalContactViewHolder.externalContactAvatar, 48, 48);
        // Hidden on every bind; no row in this list shows the extra message.
        externalContactViewHolder.externalContactExtraMsgTV.setVisibility(View.GONE);
        // Listeners are replaced on each bind so a recycled row reports the contact it now shows;
        // a null listener makes taps do nothing.
        externalContactViewHolder.externalContactLayout.setOnClickListener(view -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onContactClick(contactViewData.contactKey);
            }
        });
        externalContactViewHolder.externalContactLayout.setOnLongClickListener(view -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onContactLongClick(contactViewData);
            }
            // Returning true consumes the long press even without a listener, so no click follows
            // it.
            return true;
        });
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
