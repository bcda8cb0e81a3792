/*
 * Hosts the structure selection screen reached at /group/structure/select. onCreate builds the
 * presenter with the launch intent, saved state and the ViewDependency callbacks, then starts it;
 * later save-state, back and result events are forwarded to it. Views call back through the
 * dependency to bind fields, close the screen, toggle the keyboard, return a result, open a chat
 * or other routes, and launch the selected-members screen, whose result is fed back into the
 * presenter's model.
 */
package com.ss.android.lark.groupchat.selectstructure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.selected.GroupChatSelectedActivity;
import com.ss.android.lark.groupchat.selectstructure.view.GroupChatStructureBaseView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

@Route("/group/structure/select")
public class GroupChatStructureSelectActivity extends BaseFragmentActivity {

    public static final String TAG = GroupChatStructureSelectActivity.class.getSimpleName();


    /**
     * The same key is used both to send the selected list to the selected-members screen and to
     * read it back.
     */
    public static final String EXTRA_SELECTED_MEMBER = "selectedMember";

    /**
     * Bundle keys the presenter writes when saving selection state.
     */
    public static final String SELECTED_IDS = "selectedIds";
    public static final String UNSELECTABLE_IDS = "unSelectableIds";
    public static final String KEY_CHAT = "chat";


    /**
     * The launcher fills these keys when a custom animation is given, and getEnterAnimationConfig
     * reads them.
     */
    public static final String KEY_ACTIVITY_ENTER_TRANSITION = "key_activity_enter_transition";
    public static final String KEY_ACTIVITY_EXIT_TRANSITION = "key_activity_exit_transition";
    public static final String KEY_SPECIFIC_TRANSITION = "key_specific_transition";

    /**
     * The same "ui_style" string that the launcher and presenter use as a literal.
     */
    public static final String KEY_TYPE = "ui_style";

    /**
     * Request code for the selected-members screen; onActivityResult dispatches on the result code
     * only.
     */
    public static final int requestCode = 10000;


    GroupChatStructurePresenter mPresenter;

    /**
     * One dependency shared by whichever view the presenter builds. It is created at field init,
     * so it exists before onCreate passes it on.
     */
    GroupChatStructureBaseView.ViewDependency dependency = new GroupChatStructureBaseView.ViewDependency() {

        @Override
        public void onViewAttached(IGroupChatStructureSelectContract.IView view) {
            // Binds the view's ButterKnife fields against this activity, which needs
            // setContentView to have run first, as it does in onCreate.
            ButterKnife.bind(view, GroupChatStructureSelectActivity.this);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }

        @Override
        public void onSearchClicked() {
            KeyboardUtils.showKeyboard(GroupChatStructureSelectActivity.this);
        }

        @Override
        public void onSelectionChanged() {
            KeyboardUtils.hideKeyboard((Context) GroupChatStructureSelectActivity.this);
        }

        @Override
        public void onSearchFocusChanged(boolean hasFocus, View view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (hasFocus) {
                imm.showSoftInput(view, 2);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        @Override
        public void startIntent(Intent intent) {
            // Returns the intent as an OK result to the caller and then closes this screen.
            setResult(RESULT_OK, intent);
            onBack();
        }

        @Override
        public void onDepartmentChanged(String chatId) {
            // Opens the chat with the given id, tagged with source type PROFILE, and then closes
            // this screen.
            LarkModuleManager.getModule(IChatModule.class).
                    openChat(GroupChatStructureSelectActivity.this,
                            ChatBundle.builder().chatId(chatId).sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE).build());
            onBack();
        }

        @Override
        public void onSelectedChattersChanged(List<BaseSelectBean> selectedList) {
            Intent intent = new Intent(GroupChatStructureSelectActivity.this, GroupChatSelectedActivity.class);
            // The list is put as a Serializable through a raw ArrayList cast, so selectedList must
            // actually be an ArrayList.
            intent.putExtra(EXTRA_SELECTED_MEMBER, (ArrayList) selectedList);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onAddEntranceClicked() {
            EasyRouter.build("/contacts/mygroup").open(GroupChatStructureSelectActivity.this);
        }

        @Override
        public void onRefresh() {
            EasyRouter.build("/contacts/external").open(GroupChatStructureSelectActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the presenter is built, because view construction binds
        // against it.
        setContentView(R.layout.activity_select_contacts);
        mPresenter = new GroupChatStructurePresenter(this, this.getIntent(), savedInstanceState, dependency);
        mPresenter.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its keys into outState before super saves the bundle.
        mPresenter.saveSelectionState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCodes, int resultCodes, Intent data) {
        // Only RESULT_OK passes data to the presenter; it then falls through to default, which
        // does nothing more. Because the request code is not checked, any child result with
        // RESULT_OK is treated as a selected-members result.
        switch (resultCodes) {
            case RESULT_OK:
                mPresenter.onSelectedMembersResult(data);
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press does not close the screen by itself.
        mPresenter.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the activity pauses.
        KeyboardUtils.hideKeyboard((Context) GroupChatStructureSelectActivity.this);
        super.onPause();
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        Bundle bundle = getIntent().getExtras();
        // The custom enter/exit pair is used only when the launcher set the flag; otherwise the
        // screen enters from the bottom. The exit animation below is always close-to-bottom.
        if (bundle != null && bundle.getBoolean(KEY_SPECIFIC_TRANSITION)) {
            return new ActivityAnimationManager.AnimationConfig(new int[]{bundle.getInt(KEY_ACTIVITY_ENTER_TRANSITION), bundle.getInt(KEY_ACTIVITY_EXIT_TRANSITION)});
        }
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityEnterFromBottom);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityCloseToBottom);
    }

}
