/*
 * Handles the member-management screen as a two-state machine held in mode. In mode 1, view-ready
 * removes every currently selected member through the model. On success it redraws the member list
 * and switches to mode 2; on failure it shows the error and stays in mode 1. In mode 2, cancel
 * logs a hit point and returns to mode 1. The reduce action always switches to mode 2. Each switch
 * updates the view's loading state and the model's mode together. Tapping a member opens that
 * member's profile through the base class.
 */
package com.ss.android.lark.groupchat.selectmember.view.delegate;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberModelContract;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.statistics.group.GroupHitPoint;

import java.util.ArrayList;

public class MemberMangerViewDelegate extends BaseViewDelegate implements ISelectMemberViewContract.IMemberManagerView.IMemberManagerViewDelegate {
    //当前模式
    int mode;
    ISelectMemberModelContract.IMemberManagerSelectModel memberManagerModel;
    ISelectMemberViewContract.IMemberManagerView memberManagerView;

    public MemberMangerViewDelegate(ISelectMemberViewContract.IMemberManagerView view,
                                    ISelectMemberModelContract.IMemberManagerSelectModel model, int mode) {
        super(view, model);
        this.mode = mode;
        this.memberManagerModel = model;
        this.memberManagerView = view;
    }

    @Override
    public void onMemberClicked(final SelectBean member) {
        // Profile lookup and the choice between added and removed views come from the base class.
        showProfile(member);
    }


    /**
     * 模式 1 下移除已选成员，成功后进入模式 2。
     */
    @Override
    public void onViewReady() {
        if (mode != 1) {
            return;
        }
        // The selected ids are copied into a new list before the call, so the request works on a
        // snapshot rather than the live map.
        memberManagerModel.removeMembers(new ArrayList(memberManagerModel.getSelectedMap().keySet()), new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is redrawn from the model after removal, then the mode changes,
                        // both on the UI executor.
                        memberManagerView.showReducedMembers(memberManagerModel.getMembers());
                        enterModeTwo();
                    }
                });
            }

            @Override
            public void onError(final ErrorResult error) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, only the message is shown; mode and selection stay as they
                        // were.
                        memberManagerView.showErrorMessage(error.getErrorMsg());
                    }
                });
            }
        });
    }

    @Override
    public void onCancel() {
        if (mode != 2) {
            return;
        }
        // The hit point is logged only when cancel actually moves the screen from mode 2 back to
        // mode 1.
        GroupHitPoint.Companion.chatConfigRemoveMemberClick();
        enterModeOne();
    }

    @Override
    public void onReduceAction() {
        // This switches to mode 2 whatever the current mode is.
        enterModeTwo();
    }

    private void enterModeOne() {
        // Mode 1 hides the loading view and puts the model into reduce mode.
        mode = 1;
        memberManagerView.hideLoading();
        memberManagerModel.setReduceMode();
    }

    private void enterModeTwo() {
        // Mode 2 shows the loading view and puts the model into show mode.
        mode = 2;
        memberManagerView.showLoading();
        memberManagerModel.setShowMode();
    }
}
