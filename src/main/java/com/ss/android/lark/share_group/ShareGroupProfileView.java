/*
 * Shows a shared group once its data arrives: create must run first, since it asks the dependency
 * to bind the view fields and then wires the owner row to the delegate. showGroupProfile and
 * showChatOwner then fill those fields from the loaded data, and the join button's behaviour is
 * handed to ShareGroupChatHelper together with the sharing message. The delegate, set through
 * setViewDelegate, decides what an owner tap does; destroy drops the dependency.
 */
package com.ss.android.lark.share_group;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.UIHelper;

/**
 * The page of a group shared in a chat: the group's avatar, name, member count and description,
 * its owner (a tap opens the owner's profile) and the button that joins the group, or enters it
 * for a member, or says the share has expired.
 */
public class ShareGroupProfileView implements IShareGroupProfileContract.IView {
    /** The helper's caller kind for this page: a failed join does not open this page again. */
    private static final int FROM_SHARE_PROFILE = 2;

    @BindView(R.id.share_group_avatar)
    ImageView mAvatarIV;
    @BindView(R.id.share_group_name)
    TextView mNameTV;
    @BindView(R.id.share_group_desc)
    TextView mDescTV;
    @BindView(R.id.share_group_owner_layout)
    View mOwnerLayout;
    @BindView(R.id.share_group_owner_name)
    TextView mOwnerNameTV;
    @BindView(R.id.share_group_join)
    TextView mJoinTV;

    private final Activity activity;
    /**
     * Not final because destroy clears it; create after destroy would meet a null dependency.
     */
    private ViewDependency dependency;
    private IShareGroupProfileContract.IView.Delegate delegate;

    public ShareGroupProfileView(Activity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    public interface ViewDependency {
        void bindView(ShareGroupProfileView shareGroupProfileView);

        void openChatterProfile(Chatter chatter);
    }

    @Override
    public void create() {
        dependency.bindView(this);
        mOwnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setViewDelegate, or with a null delegate, do nothing.
                if (delegate != null) {
                    delegate.onChatOwnerClick();
                }
            }
        });
    }

    @Override
    public void showChatOwner(Chatter chatOwner) {
        // Falls back to the plain name when the localized one is null or empty.
        String name = chatOwner.getLocalizedName();
        mOwnerNameTV.setText(TextUtils.isEmpty(name) ? chatOwner.getName() : name);
    }

    @Override
    public void showGroupProfile(GroupProfileData data) {
        Chat chat = data.getChat();
        // Name then member count in parentheses, e.g. "Design  (12)" for a group of 12.
        mNameTV.setText(chat.getName() + "  (" + chat.getUserCount() + ")");
        if (TextUtils.isEmpty(chat.getDescription())) {
            mDescTV.setText(UIHelper.getString(R.string.Lark_Legacy_GroupDescriptionEmpty));
        } else {
            mDescTV.setText(chat.getDescription());
        }
        // Both calls key the avatar by the chat id plus ".jpg"; the generated bitmap is passed as
        // the placeholder for a 64 by 64 avatar load.
        Bitmap placeholder = FakeAvatarCreator.createFakeAvatarForGroupChat(activity, chat.getId() + ".jpg",
                chat.getAvatarKey());
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(activity, chat.getId() + ".jpg", placeholder,
                chat.getAvatarKey(), mAvatarIV, 64, 64);
        // The join button's text and action come from the helper, given the sharing message and
        // this page's caller kind.
        ShareGroupChatHelper.bindShareGroupChat(activity, mJoinTV, data.getMessage(), FROM_SHARE_PROFILE);
    }

    @Override
    public void setViewDelegate(IShareGroupProfileContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        dependency = null;
    }
}
