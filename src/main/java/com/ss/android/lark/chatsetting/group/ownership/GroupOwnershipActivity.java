/*
 * Hosts the group-ownership screen: it builds the model, view and presenter, gives the presenter
 * the chat from its launch intent, and supplies the view with Android-side actions through a
 * ViewDependency. Choosing a new owner goes through the member-select route opened for result
 * CHANGE_OWNER; the chosen chatter comes back in onActivityResult and is passed to the presenter's
 * transferOwner.
 */
package com.ss.android.lark.chatsetting.group.ownership;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.toast.UIToast;

@Route(value = "/chat/group/ownership")
public class GroupOwnershipActivity extends BaseFragmentActivity {
    private String TAG = "GroupManagementActivity";
    /**
     * Extra key under which finishWithOwner hands the owner id back to the activity that started
     * this one.
     */
    public static final String OWNER_ID = "owner_id";
    /**
     * Request code for the member picker; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int CHANGE_OWNER = 1002;
    private GroupOwnershipPresenter mPresenter;

    /**
     * Callbacks the view uses for work that needs this activity: binding views, toasts, finishing
     * with a result and routing.
     */
    private GroupOwnershipView.ViewDependency mViewDependency = new GroupOwnershipView.ViewDependency() {
        /**
         * 在这个方法中实现ButterKnife的注入
         *
         * @param iView IView层的view
         */
        @Override
        public void injectViews(GroupOwnershipView iView) {
            ButterKnife.bind(iView, GroupOwnershipActivity.this);
        }

        @Override
        public void showToast(final String message) {
            // Posted through UICallbackExecutor so a toast can be asked for from any thread; a
            // null message shows nothing.
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (message != null) {
                        UIToast.showToast(GroupOwnershipActivity.this,message);
                    }
                }
            });
        }

        @Override
        public void finishWithOwner(String ownerId) {
            Intent intent = new Intent();
            intent.putExtra(OWNER_ID,ownerId);
            // With RESULT_OK the caller can read the new owner id from the result intent under
            // OWNER_ID.
            GroupOwnershipActivity.this.setResult(RESULT_OK,intent);
            GroupOwnershipActivity.this.finish();
        }

        @Override
        public void openMemberSelect(Chat chat) {
             // The picker's answer arrives in onActivityResult with request code CHANGE_OWNER.
             EasyRouter
                .build("/group/member/select")
                .withInt("extra.type", 5)
                .withSerializable("extra.chat",chat)
                .openForResult(GroupOwnershipActivity.this, CHANGE_OWNER);
        }

        @Override
        public void backToMain() {
             // With FLAG_ACTIVITY_CLEAR_TOP, if the main screen is already in the task the
             // activities above it, this one included, are closed rather than a new main screen
             // being stacked on top.
             EasyRouter
                     .build("/main")
                     .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                     .open(GroupOwnershipActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setContentView(R.layout.activity_group_management);
        // 初始化MVP
        initMVP();
    }
    /**
     * 初始化相关
     */
    private void initMVP() {
        // The chat from the launching intent is stored in the model by updateChat below, and every
        // model request reads the chat id from there.
        Chat chat = (Chat)getIntent().getSerializableExtra("key_group_management_chat");
        // 把ViewDependency交给View层，提供额外的依赖
        GroupOwnershipView mView = new GroupOwnershipView(mViewDependency);

        GroupOwnershipModel mModel = new GroupOwnershipModel();

        // 创建完Model和View确认实现之后才能创建Presenter
        mPresenter = new GroupOwnershipPresenter(mModel,mView);
        // The presenter is created first, and only then given the chat through updateChat.
        mPresenter.create();
        mPresenter.updateChat(chat);
    }

    @Override
    protected void onDestroy() {
        // Guarded because mPresenter is set only in initMVP.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled picker, is ignored and the owner stays unchanged.
        if (requestCode == CHANGE_OWNER && resultCode == RESULT_OK) {
            // The picker returns the chosen member as a serialized Chatter, which transferOwner
            // sends as the new owner.
            Chatter chatter = (Chatter) data.getSerializableExtra("key_group_new_owner");
            mPresenter.transferOwner(chatter);
        }
    }
}
