/*
 * Hosts the announcement page: reads the group from the intent, sets the layout, then builds and
 * creates the presenter with its view; the presenter is destroyed with the activity.
 */
package com.ss.android.lark.chatsetting.group.announcement;

import android.os.Bundle;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.R;

/**
 * 群公告页面 (route /chat/group/announcement), opened from the chat window's side menu with the group
 * under "chat"; without it the page closes.
 */
@Route("/chat/group/announcement")
public class LarkGroupAnnouncementEditActivity extends BaseFragmentActivity {
    public static final String KEY_CHAT = "chat";

    private GroupAnnouncementPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group arrives as a serializable extra under KEY_CHAT.
        Chat chat = (Chat) getIntent().getSerializableExtra(KEY_CHAT);
        if (chat == null) {
            finish();
            return;
        }
        // The layout must be set before the presenter's create, since the view's create finds its
        // widgets in it.
        setContentView(R.layout.groups_announcement_activity);
        mPresenter = new GroupAnnouncementPresenter(this, new GroupAnnouncementView(this), chat);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        // mPresenter stays null when onCreate returned early for a missing chat.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
