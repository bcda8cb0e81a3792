/*
 * Sets up the profile screen's model, view and presenter in onCreate and hands the presenter the
 * intent's extras to load from. Two dependency objects connect them to the activity. The view's
 * dependency covers binding, link clicks, the alias screen, closing when a chat starts and marking
 * a changed chatter. The presenter's dependency covers opening a chat, the contact request editor,
 * links, the clipboard, sharing and another profile. The presenter is destroyed with the activity.
 */
package com.ss.android.lark.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.profile.mvp.ContactsProfileModel;
import com.ss.android.lark.profile.mvp.ContactsProfilePresenter;
import com.ss.android.lark.profile.mvp.ContactsProfileView;
import com.ss.android.lark.ui.toast.UIToast;

/**
 * A person's profile card (route /contacts/profile): what the screen was opened with (see
 * ContactsProfileLauncher) goes to the presenter, which loads and shows the card; the card's jobs
 * that leave the screen (a chat, the contact request's message, the alias, a link, sharing, another
 * profile) are done here.
 */
@Route("/contacts/profile")
public class LarkContactsProfileActivity extends BaseFragmentActivity {

    private ContactsProfilePresenter mPresenter;

    private final ContactsProfileView.ViewDependency mViewDependency = new ContactsProfileView.ViewDependency() {
        @Override
        public void onViewAttached(ContactsProfileView view) {
            // ButterKnife binds the view's fields from this activity's layout, which works because
            // onCreate sets the content view before creating the view.
            ButterKnife.bind(view, LarkContactsProfileActivity.this);
        }

        @Override
        public void onUrlClick(String url) {
            openUrl(url);
        }

        @Override
        public void onAliasSave(String alias, String chatterId) {
            EasyRouter.build("/contacts/alias")
                    .withString("chatterID", chatterId)
                    .withString("alias", alias)
                    .open(LarkContactsProfileActivity.this);
        }

        @Override
        public void onStartChat() {
            // Starting a chat from the card closes it.
            finish();
        }

        @Override
        public void onChatterChanged(Chatter chatter) {
            // Marks the result OK without closing, so the caller learns of the change when the
            // screen ends.
            setResult(RESULT_OK);
        }
    };

    private final ContactsProfilePresenter.Dependency mDependency = new ContactsProfilePresenter.Dependency() {
        @Override
        public void onLoadFailed() {
            finish();
        }

        @Override
        public void startChat(String chatterId) {
            // Opens the chat with that chatter; this screen stays open here.
            LarkModuleManager.getModule(IChatModule.class).openChat(LarkContactsProfileActivity.this,
                    ChatBundle.builder().chatterId(chatterId).build());
        }

        @Override
        public void goBack() {
            finish();
        }

        @Override
        public void addFriend(String requestToken) {
            // The editor gets the token the request is sent with.
            EasyRouter.build("/contacts/profile/friend_request_reason_edit")
                    .withString("contact_add_friend_token", requestToken)
                    .open(LarkContactsProfileActivity.this);
        }

        @Override
        public void openProfileUrl(String profile) {
            openUrl(profile);
        }

        @Override
        public void copyText(String info) {
            // Null or empty text copies nothing and shows no toast.
            if (TextUtils.isEmpty(info)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The toast shows only when the clipboard service exists and the text was set.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("profile", info));
                UIToast.showToast(LarkContactsProfileActivity.this, getString(R.string.Lark_Legacy_Copied));
            }
        }

        @Override
        public void shareChatter(Chatter chatter) {
            EasyRouter.build("/contacts/profile/share")
                    .withSerializable("contact_info", chatter)
                    .open(LarkContactsProfileActivity.this);
        }

        @Override
        public void openProfile(Chatter chatter) {
            // Opens a new profile screen above this one, with the chatter shown as given.
            ContactsProfileLauncher.launch(LarkContactsProfileActivity.this, chatter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view is made, and the presenter created before it
        // loads the extras.
        setContentView(R.layout.activity_contacts_profile);
        ContactsProfileModel model = new ContactsProfileModel();
        ContactsProfileView view = new ContactsProfileView(mViewDependency, this);
        mPresenter = new ContactsProfilePresenter(model, view, mDependency);
        mPresenter.create();
        mPresenter.loadFromBundle(getIntent().getExtras());
    }

    private void openUrl(String url) {
        // Every link from the card goes through the URL navigator, tagged with "profile" as its
        // source.
        LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigateWithFrom(this, url, "profile");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter stays null if onCreate did not reach its assignment.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
