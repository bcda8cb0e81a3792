/*
 * Hosts the group info page at route "/chat/group/info". It refuses to open unless its extras
 * carry the chat under "curr_chat". It then creates the presenter with a dependency that binds
 * views and opens the edit and QR pages through the router. Edit pages are started for a result,
 * and a matching result goes to the presenter to refresh the name or description. The presenter is
 * destroyed together with the activity.
 */
package com.ss.android.lark.chatsetting.group.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;

/**
 * 群信息页面
 */
@Route("/chat/group/info")
public class LarkGroupInfoActivity extends BaseFragmentActivity {

    private GroupInfoPresenter mPresenter;
    private Context mContext;
    /**
     * The view calls back into these methods, so view binding and navigation stay in the activity.
     */
    private GroupInfoView.ViewDependency mDependency = new GroupInfoView.ViewDependency() {
        @Override
        public void bindView(GroupInfoView rootView) {
            ButterKnife.bind(rootView, LarkGroupInfoActivity.this);
        }

        @Override
        public void openEditPage(String chatId, int actionType) {
            EasyRouter.build("/chat/group/info/edit")
                    .withString("chatID", chatId)
                    .withInt("edit_info_type", actionType)
                    .openForResult(LarkGroupInfoActivity.this, REQUEST_CODE_UPDATE_GROUP_INFO);
        }

        @Override
        public void openQrCodePage(Chat chat) {
            EasyRouter.build("/chat/group/qrcode")
                    .withObject("chat", chat)
                    .open(LarkGroupInfoActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the chat is missing the activity finishes at once and mPresenter stays null, which
        // is why onDestroy checks it.
        if (!checkValidity(getIntent().getExtras())) {
            Log.e("打开群信息页面失败");
            finish();
            return;
        }

        setContentView(R.layout.activity_group_info);
        mContext = this;

        initMVP((Chat) getIntent().getExtras().get(GROUP_CURR_CHAT));
    }

    private void initMVP(Chat chat) {
        // Presenter适配
        mPresenter = new GroupInfoPresenter(mDependency, mContext, chat);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        super.onDestroy();
    }

    private boolean checkValidity(Bundle extras) {
        return null != extras && extras.containsKey(GROUP_CURR_CHAT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only edit-page results carrying result code 1 are forwarded; any other result, such as a
        // cancelled edit, is ignored.
        if (requestCode == REQUEST_CODE_UPDATE_GROUP_INFO && resultCode == RESULT_CODE_OK) {
            mPresenter.handleIntent(data);
        }
    }

    /**
     * Passed when opening the edit page so that onActivityResult can recognise its result.
     */
    public final static int REQUEST_CODE_UPDATE_GROUP_INFO = 10002;
    public final static int RESULT_CODE_OK = 1;


    public static final String GROUP_CURR_CHAT = "curr_chat";


}
