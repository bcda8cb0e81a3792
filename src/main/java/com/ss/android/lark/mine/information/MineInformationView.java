/*
 * Shows the signed-in user's profile. create has the dependency bind the fields, hides the
 * department row and makes avatar taps ask the delegate for a refresh. showChatter fills the name
 * and avatar and chooses the status line, and showCurrentChatter and updateChatter both go through
 * it. The last description shown is kept in a field, so a chatter with neither a valid work status
 * nor its own description keeps the one shown before.
 */
package com.ss.android.lark.mine.information;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseView;

/**
 * The signed-in user's information: avatar, name, department and the status line (or the
 * out-of-office note while one holds). Tapping the avatar asks for fresh data.
 */
public class MineInformationView extends BaseView<IMineInformationContract.IView.Delegate>
        implements IMineInformationContract.IView {

    RelativeLayout mMyProfileImageRL;
    SelectableRoundedImageView mMyProfileImageIV;
    TextView mMyProfileNameTV;
    TextView mMyProfileDepartmentTV;
    ViewGroup mMyProfileDepartmentContainer;
    TextView mWorkStatus;

    private final ViewDependency dependency;
    private ChatterDescription description;

    public MineInformationView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public void create() {
        dependency.bindView(this);
        // The department row starts hidden, and only showDepartment with a non-empty name brings
        // it back.
        mMyProfileDepartmentContainer.setVisibility(View.GONE);
        mMyProfileImageRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    mViewDelegate.onRefreshRequested();
                }
            }
        });
    }

    @Override
    public void showDepartment(String department) {
        mMyProfileDepartmentTV.setText(department);
        // TextUtils.isEmpty is true for both null and "", so either one hides the row.
        mMyProfileDepartmentContainer.setVisibility(TextUtils.isEmpty(department) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDescription(ChatterDescription chatterDescription) {
        // Kept so that a later showChatter without a description can show it again.
        description = chatterDescription;
        // A null description clears the status line.
        mWorkStatus.setText(chatterDescription == null ? "" : chatterDescription.description);
    }

    @Override
    public void showChatter(Chatter chatter) {
        if (chatter == null) {
            return;
        }
        mMyProfileNameTV.setText(chatter.getDisplayName());
        IImageModule images = LarkModuleManager.getModule(IImageModule.class);
        if (images != null) {
            // The avatar is loaded at 64 by 64 through the image module; without that module the
            // avatar is left as it was.
            images.loadAvatar(dependency.getContext(), chatter.getAvatarKey(), mMyProfileImageIV, 64, 64);
        }
        WorkStatus workStatus = chatter.getWorkStatus();
        // A valid work status wins. Otherwise the chatter's own description is shown and kept.
        // Failing both, the description kept from before is shown, and if that is null the line is
        // cleared.
        if (!WorkStatus.isInvalid(workStatus)) {
            mWorkStatus.setText(workStatus.getDescription());
        } else if (chatter.getDescription() != null) {
            showDescription(chatter.getDescription());
        } else {
            showDescription(description);
        }
    }

    @Override
    public void showCurrentChatter(Chatter chatter) {
        showChatter(chatter);
    }

    @Override
    public void updateChatter(Chatter chatter) {
        showChatter(chatter);
    }

    /**
     * What the screen does for the view: binds it to the layout, gives its context.
     */
    public interface ViewDependency {
        void bindView(MineInformationView view);

        Context getContext();
    }
}
