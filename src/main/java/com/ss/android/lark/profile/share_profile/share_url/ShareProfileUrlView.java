/*
 * Shows the signed-in user's name, avatar and profile link. A tap on copy hands the shown link to
 * the delegate, and showTokenUrl puts a given link on the clipboard and confirms with a toast.
 */
package com.ss.android.lark.profile.share_profile.share_url;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.avatarupdate.IAvatarModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.mvp.BaseView;

/**
 * The link to one's profile: the user, the add-contact link; "copy link" puts it on the clipboard.
 */
public class ShareProfileUrlView extends BaseView<IShareProfileUrlContract.IView.Delegate>
        implements IShareProfileUrlContract.IView {

    /** The user the link is of. */
    public static class UserViewData {
        public String name;
        public String avatarKey;
    }

    private final Context context;
    private final ImageView avatar;
    private final TextView name;
    private final TextView url;

    public ShareProfileUrlView(Context context, View root) {
        this.context = context;
        avatar = root.findViewById(R.id.share_profile_url_avatar);
        name = root.findViewById(R.id.share_profile_url_name);
        url = root.findViewById(R.id.share_profile_url_tv);
        root.findViewById(R.id.share_profile_url_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is passed on while no delegate is attached, or before showUrl has set a
                // non-empty link.
                if (mViewDelegate != null && url.getText().length() > 0) {
                    mViewDelegate.onTokenUrl(url.getText().toString());
                }
            }
        });
    }

    @Override
    public void showUserInfo(UserViewData userViewData) {
        name.setText(userViewData.name);
        // The avatar module draws the avatar from its key into the image view.
        LarkModuleManager.getModule(IAvatarModule.class).showAvatar(context, userViewData.avatarKey, avatar);
    }

    @Override
    public void showUrl(String contactUrl) {
        // This text is also what the copy button reads back and passes on.
        url.setText(contactUrl);
    }

    @Override
    public void showTokenUrl(String tokenUrl) {
        // The clip carries no label; the toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, tokenUrl));
        UIToast.showToast(context, context.getString(R.string.Lark_Legacy_Copied));
    }
}
