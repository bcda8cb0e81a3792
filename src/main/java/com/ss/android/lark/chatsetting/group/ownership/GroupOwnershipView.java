/*
 * Draws the group management screen and forwards taps and switch changes to the presenter's
 * delegate. create binds the views and gives each switch a listener that calls the delegate only
 * while settingSwitches is false. Every state the view sets itself, through showChat or the
 * set*Checked calls, goes through setChecked, which raises that flag around the button change so
 * the listener ignores it. Results come back as calls that show a toast, open member selection,
 * finish with a new owner or return to the main screen, and each is handed to the dependency.
 */
package com.ss.android.lark.chatsetting.group.ownership;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.UIHelper;

/**
 * The group management screen: the row that hands the group to another member, the owner-only
 * switches (edit the group's info, add members, mention everyone; members may share the group
 * card) and the button that disbands the group after a confirmation. The switches show the chat as
 * the server keeps it; a switch the user turns goes to the presenter, which turns it back when the
 * change fails.
 */
public class GroupOwnershipView implements IGroupOwnershipContract.IView {

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.group_management_transfer)
    View mTransferOwner;
    @BindView(R.id.group_management_edit_info_switch)
    CompoundButton mOnlyOwnerEditInfo;
    @BindView(R.id.group_management_add_member_switch)
    CompoundButton mOnlyOwnerAddMember;
    @BindView(R.id.group_management_at_all_switch)
    CompoundButton mOnlyOwnerAtAll;
    @BindView(R.id.group_management_share_switch)
    CompoundButton mMemberCanShare;
    @BindView(R.id.group_management_disband)
    View mDisband;

    private ViewDependency dependency;
    /**
     * Set by the presenter through setViewDelegate; the listeners call it without a null check, so
     * it must be set before the user can tap.
     */
    private IGroupOwnershipContract.IView.Delegate delegate;
    /** True while the view itself sets a switch, so that no change goes out for it. */
    private boolean settingSwitches;

    public GroupOwnershipView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    public interface ViewDependency {
        void injectViews(GroupOwnershipView iView);

        void showToast(String message);

        void finishWithOwner(String ownerId);

        void openMemberSelect(Chat chat);

        void backToMain();
    }

    @Override
    public void create() {
        dependency.injectViews(this);
        mTitleBar.setTitle(UIHelper.getString(R.string.Lark_Legacy_GroupManagement));
        // This only asks the delegate; the member picker is opened later through selectNewOwner.
        mTransferOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onTransferOwnerClick();
            }
        });
        mOnlyOwnerEditInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // CompoundButton calls this listener from setChecked as well as from a tap, and
                // the flag tells the two apart.
                if (!settingSwitches) {
                    delegate.onOnlyOwnerEditGroupInfoChanged(isChecked);
                }
            }
        });
        mOnlyOwnerAddMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!settingSwitches) {
                    delegate.onOnlyOwnerAddMemberChanged(isChecked);
                }
            }
        });
        mOnlyOwnerAtAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!settingSwitches) {
                    delegate.onOnlyOwnerAtAllChanged(isChecked);
                }
            }
        });
        mMemberCanShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!settingSwitches) {
                    delegate.onMemberCanShareChanged(isChecked);
                }
            }
        });
        mDisband.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has no listener, so Cancel only closes the dialog and
                // nothing is sent.
                new AlertDialog.Builder(v.getContext())
                        .setMessage(UIHelper.getString(R.string.Lark_Legacy_DissolveGroupConfirm))
                        .setNegativeButton(UIHelper.getString(R.string.Lark_Legacy_Cancel), null)
                        .setPositiveButton(UIHelper.getString(R.string.Lark_Legacy_DissolveGroup),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The delegate hears about the disband only after the user
                                        // confirms in the dialog.
                                        delegate.onDisbandGroup(false);
                                    }
                                })
                        .show();
            }
        });
    }

    @Override
    public void showChat(Chat chat) {
        // A null chat leaves every switch as it was.
        if (chat == null) {
            return;
        }
        setChecked(mOnlyOwnerEditInfo, chat.isOnlyOwnerEditGroupInfo());
        // Each switch is on only for the single value named here; for example, any add-member
        // permission other than ONLY_OWNER shows this switch off.
        setChecked(mOnlyOwnerAddMember, chat.getAddMemberPermission() == Chat.AddMemberPermission.ONLY_OWNER);
        setChecked(mOnlyOwnerAtAll, chat.getAtAllPermission() == Chat.AtAllPermission.ONLY_OWNER);
        // This switch is on when members may share, the opposite sense of the three owner-only
        // switches above.
        setChecked(mMemberCanShare, chat.getShareCardPermission() == Chat.ShareCardPermission.ALLOWED);
    }

    private void setChecked(CompoundButton button, boolean checked) {
        // Raising the flag before the change and clearing it after means the listener, which runs
        // inside setChecked, sees true; if the state does not change, no listener runs and the
        // flag is simply reset.
        settingSwitches = true;
        button.setChecked(checked);
        settingSwitches = false;
    }

    @Override
    public void showMessage(String message) {
        dependency.showToast(message);
    }

    @Override
    public void selectNewOwner(Chat chat) {
        dependency.openMemberSelect(chat);
    }

    @Override
    public void onOwnerTransferred(String ownerId) {
        dependency.finishWithOwner(ownerId);
    }

    @Override
    public void onGroupDisbanded() {
        dependency.backToMain();
    }

    @Override
    public void setOnlyOwnerEditGroupInfoChecked(boolean checked) {
        // The presenter calls these to turn a switch back after a failed change; going through
        // setChecked keeps that undo from being sent as a new change.
        setChecked(mOnlyOwnerEditInfo, checked);
    }

    @Override
    public void setOnlyOwnerAddMemberChecked(boolean checked) {
        setChecked(mOnlyOwnerAddMember, checked);
    }

    @Override
    public void setOnlyOwnerAtAllChecked(boolean checked) {
        setChecked(mOnlyOwnerAtAll, checked);
    }

    @Override
    public void setMemberCanShareChecked(boolean checked) {
        setChecked(mMemberCanShare, checked);
    }

    @Override
    public void setViewDelegate(IGroupOwnershipContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        dependency = null;
    }
}
