/*
 * Hosts the member-selection screen opened through the "/group/member/select" route. onCreate
 * reads the chat, mode number and selected message from the intent extras into a
 * SelectMemberInitData and passes it, with the mViewDependency callback object, to a new
 * SelectMemberPresenter, which it then starts. The presenter's views call back through
 * mViewDependency to bind fields, close the page, return a chosen new owner as the result, or open
 * the ding, profile and chat pages. When a page started from here returns RESULT_OK, its data
 * becomes this activity's result and the screen closes.
 */
package com.ss.android.lark.groupchat.selectmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.groupchat.selectmember.view.BaseSelectMemberView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.ContactsProfileLauncher;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;

import java.util.ArrayList;
import java.util.List;

@Route("/group/member/select")
public class SelectMemberActivity extends BaseFragmentActivity {

    public static final String TAG = "SelectMemberActivity";

    /**
     * Extra keys that a caller puts in the launch intent and getInitData reads back.
     */
    public static final String EXTRA_CHAT = "extra.chat";
    public static final String EXTRA_TYPE = "extra.type";
    public static final String EXTRA_SELECTED_MSG = "extra.selected.msg";

    /**
     * Request code passed when opening the ding page, so its result arrives in onActivityResult.
     */
    private static final int REQUEST_CODE_DING = 6;

    private SelectMemberPresenter mPresenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_select);

        // 获取页面通用传入参数
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no chat or mode, so the page closes and mPresenter stays null.
        if (bundle == null) {
            finish();
            return;
        }
        SelectMemberInitData selectMemberInitData = getInitData(bundle);
        mPresenter = new SelectMemberPresenter(this, selectMemberInitData, mViewDependency);
        mPresenter.create();
    }

    @NonNull
    private SelectMemberInitData getInitData(Bundle bundle) {
        // A missing mode falls back to 2, which the presenter maps to the member-manager view and
        // model.
        int type = bundle.getInt(EXTRA_TYPE, 2);
        Chat chat = (Chat) bundle.get(EXTRA_CHAT);
        // getSerializable returns null when the key is absent, so the selected message may be
        // null.
        MessageInfo messageInfo = (MessageInfo) bundle.getSerializable(EXTRA_SELECTED_MSG);
        SelectMemberInitData selectMemberInitData = new SelectMemberInitData();
        selectMemberInitData.setChat(chat);
        selectMemberInitData.setSelectedMessage(messageInfo);
        selectMemberInitData.setType(type);
        return selectMemberInitData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate finished early because the extras were
        // missing.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any page that returns RESULT_OK ends this screen
        // with that page's data.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Built as a field initializer, so it already exists when onCreate hands it to the presenter.
     */
    private BaseSelectMemberView.ViewDependency mViewDependency = new BaseSelectMemberView.ViewDependency() {
        @Override
        public void bindView(ISelectMemberViewContract.IBaseView view) {
            // Binds the view's annotated fields against this activity's views, which only exist
            // after setContentView in onCreate.
            ButterKnife.bind(view, SelectMemberActivity.this);
        }

        @Override
        public void closePage() {
            finish();
        }

        @Override
        public void onNewOwnerSelected(Chatter chatter) {
            Intent intent = new Intent();
            // The caller reads the chosen owner from this key in its own onActivityResult.
            intent.putExtra("key_group_new_owner", chatter);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void openDingPage(List<Chatter> selectedUsers, Message message) {
            // The selected users are copied into a new ArrayList before being passed as a route
            // parameter.
            EasyRouter.build("/chat/ding").withParam("extra.ding.users", new ArrayList(selectedUsers))
                    .withParam("extra.ding.message", message)
                    .open(SelectMemberActivity.this, REQUEST_CODE_DING);
        }

        @Override
        public void openProfile(Chatter chatter) {
            // A null chatter is ignored rather than opening an empty profile.
            if (chatter == null) {
                return;
            }
            ContactsProfileLauncher.launch(SelectMemberActivity.this, chatter, null, 4);
        }

        @Override
        public void openChat(Chatter chatter) {
            if (chatter == null) {
                return;
            }
            // Opens the one-to-one chat by chatter id, tagging the entry source as PROFILE.
            LarkModuleManager.getModule(IChatModule.class).openChat(SelectMemberActivity.this,
                    ChatBundle.newBuilder().chatterId(chatter.getId())
                            .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE)
                            .build());
        }
    };

}
