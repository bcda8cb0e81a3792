/*
 * Shows a group card whose fields are filled by ViewDependency.injectView inside create, so create
 * must run before any setter. The presenter drives it through the contract methods. showProfile
 * and showError each end the loading state, and the error text's tap starts a retry through the
 * delegate.
 */
package com.ss.android.lark.groupchat.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * The group's card: name, description, owner and member count. While the group loads a loading
 * view shows; a failed load shows the message, and tapping it asks for a retry.
 */
public class GroupProfileView implements IGroupProfileContract.IView {

    CommonTitleBar mTitleBar;
    TextView mGroupNameTV;
    TextView mDescriptionTV;
    TextView mOwnerTV;
    TextView mMemberCountTV;
    View mLoadingView;
    TextView mErrorTV;

    /**
     * Supplies the view injection and screen closing, so this class holds no Activity itself.
     */
    private final ViewDependency mDependency;
    private IGroupProfileContract.IView.Delegate mDelegate;

    public GroupProfileView(ViewDependency dependency) {
        mDependency = dependency;
    }

    @Override
    public void create() {
        // Fills the bound fields first; the listeners below would throw on null fields without it.
        mDependency.injectView(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDependency.finishActivity();
            }
        });
        mErrorTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to loading before asking for the retry, so the error can't show
                // twice. The delegate must be set before the first tap.
                mErrorTV.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mDelegate.onRetry();
            }
        });
    }

    @Override
    public void setViewDelegate(IGroupProfileContract.IView.Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void setGroupName(String groupName) {
        mGroupNameTV.setText(groupName);
    }

    @Override
    public void setDescription(String description) {
        mDescriptionTV.setText(description);
        // Empty or null text hides the line instead of leaving a blank gap.
        mDescriptionTV.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showProfile(GroupProfileViewData data) {
        mErrorTV.setVisibility(View.GONE);
        setGroupName(data.chat.getName());
        setDescription(data.chat.getDescription());
        // The count is turned into a string because TextView.setText(int) would read an int as a
        // string resource id.
        mMemberCountTV.setText(String.valueOf(data.chat.getMemberCount()));
        // A null owner, from a failed owner lookup, leaves the owner line empty.
        mOwnerTV.setText(data.owner == null ? ""
                : ChatterNameUtil.getDisplayName(data.owner, IChatterNameService.NameDisplayRule.NICKNAME_WITH_ALIAS));
        dismissLoading();
    }

    @Override
    public void showError(String message) {
        // Ends loading so the message replaces the spinner, whether the error came from the first
        // load or a retry.
        dismissLoading();
        mErrorTV.setText(message);
        mErrorTV.setVisibility(View.VISIBLE);
    }

    /**
     * What the card shows: the group and its owner (null while unknown).
     */
    public static class GroupProfileViewData {
        final Chat chat;
        final Chatter owner;

        public GroupProfileViewData(Chat chat, Chatter owner) {
            this.chat = chat;
            this.owner = owner;
        }
    }

    public interface ViewDependency {
        void injectView(GroupProfileView groupProfileView);

        void finishActivity();
    }
}
