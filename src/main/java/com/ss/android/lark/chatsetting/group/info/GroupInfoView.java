package com.ss.android.lark.chatsetting.group.info;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.mvp.BaseView;

import java.io.File;
import java.util.List;

/**
 * The group info page: the group's avatar, name, description and QR code entry. Name and description
 * open the edit page when the user may edit them (the name only then; an empty description shows a
 * hint); the avatar shows the group's picture, and a tap on it shows the picture large.
 */
public class GroupInfoView extends BaseView<IGroupInfoContract.IView.Delegate> implements IGroupInfoContract.IView {

    ImageView mAvatarView;
    View mAvatarLayout;
    View mNameLayout;
    TextView mNameView;
    View mDescLayout;
    TextView mDescView;
    View mQrCodeLayout;

    private final Context context;
    private final ViewDependency dependency;

    public GroupInfoView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void create() {
        dependency.bindView(this);
        mAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    mViewDelegate.onAvatarClicked();
                }
            }
        });
        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    mViewDelegate.onNameClicked();
                }
            }
        });
        mDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    mViewDelegate.onDescClicked();
                }
            }
        });
        mQrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    mViewDelegate.onQrCodeClicked();
                }
            }
        });
    }

    /**
     * The group's picture, in a dialog: the first path, a picture file on this device when it is one.
     */
    @Override
    public void showActions(boolean canEdit, Chat chat, List<String> imagePathList) {
        ImageView picture = new ImageView(context);
        String path = imagePathList == null || imagePathList.isEmpty() ? null : imagePathList.get(0);
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            picture.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (!TextUtils.isEmpty(path)) {
            LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, path, picture, 240, 240);
        }
        new AlertDialog.Builder(context)
                .setTitle(chat.getName())
                .setView(picture)
                .show();
    }

    @Override
    public void showGroupInfo(Chat chat, boolean canEdit, String currentUserId) {
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, chat.getId() + ".jpg",
                FakeAvatarCreator.createFakeAvatarForGroupChat(context, chat.getId() + ".jpg", chat.getAvatarKey()),
                chat.getAvatarKey(), mAvatarView, 48, 48);
        showGroupName(chat.getName());
        showGroupDesc(chat.getDescription());
        // the name is only offered for editing to those who may edit it
        mNameLayout.setEnabled(canEdit);
    }

    @Override
    public void updateGroupInfo(Chat chat, boolean canEdit, String currentUserId) {
        showGroupInfo(chat, canEdit, currentUserId);
    }

    @Override
    public void showGroupName(String groupName) {
        mNameView.setText(groupName);
    }

    @Override
    public void showGroupDesc(String groupDesc) {
        if (TextUtils.isEmpty(groupDesc)) {
            mDescView.setText(R.string.Lark_Legacy_GroupDescriptionEmpty);
        } else {
            mDescView.setText(groupDesc);
        }
    }

    @Override
    public void navigateToEdit(String groupId, int actionType) {
        dependency.openEditPage(groupId, actionType);
    }

    @Override
    public void showQrCode(Chat chat) {
        dependency.openQrCodePage(chat);
    }

    /**
     * What the screen does for the view: binds it to the layout, opens the edit page (actionType 1
     * the name, 2 the description) and the group's QR code page.
     */
    public interface ViewDependency {
        void bindView(GroupInfoView rootView);

        void openEditPage(String chatId, int actionType);

        void openQrCodePage(Chat chat);
    }
}
