/*
 * Hosts the group member picker. It inflates the layout, builds an InsideGroupPresenter in
 * onViewCreated, and forwards saved state, activity results, title clicks, back presses and view
 * teardown to it. The presenter reaches the host only through mViewDependency, which binds views
 * to the inflated root, drives the keyboard, opens other screens and finishes the activity. Launch
 * arguments set whether a created chat is opened or only returned as a result, and which
 * showMyGroup flag the presenter gets; both default to true.
 */
package com.ss.android.lark.groupchat.inside;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.groupchat.BaseGroupFragment;
import com.ss.android.lark.groupchat.GroupCreateActivity;
import com.ss.android.lark.groupchat.selected.GroupChatSelectedActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.group.GroupHitPoint;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class InsideGroupFragment extends BaseGroupFragment {
    /**
     * Extra key for the selected members sent to GroupChatSelectedActivity.
     */
    public static final String EXTRA_SELECTED_MEMBER = "selectedMember";
    /**
     * These argument keys are read by InsideGroupModel for its selected and locked member maps.
     */
    public static final String SELECTED_IDS = "selectedIds";
    public static final String UNSELECTABLE_IDS = "unSelectableIds";
    public static final String EXTRA_IS_OPEN_CHAT = "is_open_chat";
    public static final String EXTRA_SHOW_MINE_GROUP = "mine_group";

    private View mRootView;
    public InsideGroupPresenter mInsideGroupPresenter;

    /**
     * True unless the launch arguments say otherwise; it is read in onChatCreated.
     */
    private boolean mIsOpenChatAfterCreate = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept because mViewDependency.bindView later binds
        // the view's fields to it.
        mRootView = inflater.inflate(R.layout.fragment_inside_group, null, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean showMyGroup = true;
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIsOpenChatAfterCreate = arguments.getBoolean(EXTRA_IS_OPEN_CHAT, true);
            showMyGroup = arguments.getBoolean(EXTRA_SHOW_MINE_GROUP, true);
        }

        // savedInstanceState is passed on so the presenter can restore what saveState wrote.
        mInsideGroupPresenter = new InsideGroupPresenter(getContext(), savedInstanceState, showMyGroup, mViewDependency);
        mInsideGroupPresenter.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its state before super saves the fragment's own.
        mInsideGroupPresenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so RESULT_OK from any request hands the returned intent
        // to the presenter, and other codes are dropped.
        switch (resultCode) {
            case Activity.RESULT_OK:
                mInsideGroupPresenter.handleSelectedMembers(data);
                break;
        }
    }

    /**
     * The field is set up with the fragment, but its methods read mRootView and getActivity() only
     * when called, so they need the view created and the fragment attached.
     */
    private InsideGroupView.ViewDependency mViewDependency = new InsideGroupView.ViewDependency() {
        @Override
        public void bindView(IInsideGroupContract.IView insideGroupView) {
            ButterKnife.bind(insideGroupView, mRootView);
        }

        @Override
        public void goBack() {
            // Going back finishes the whole host activity, not just this fragment.
            getActivity().finish();
        }

        @Override
        public FragmentManager getFragmentManager() {
            // Returns the activity's support manager rather than this fragment's child manager.
            return getActivity().getSupportFragmentManager();
        }

        @Override
        public void hideKeyboard() {
            KeyboardUtils.hideKeyboard(getActivity());
        }

        @Override
        public void onSearchBarClick() {
            KeyboardUtils.showKeyboard((Context) getActivity());
        }

        @Override
        public void onSearchFocusChanged(boolean visible, View v) {
            // Shows the soft keyboard forcibly for the given view, or hides it using that view's
            // window token.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (visible) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            } else {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

        @Override
        public void setSearchModeVisibility(int visibility) {
            FragmentActivity activity = getActivity();
            // Any other host activity is left unchanged.
            if (activity instanceof GroupCreateActivity) {
                ((GroupCreateActivity) activity).setTitleCloseButtonVisibility(visibility);
            }
        }

        @Override
        public void onChatCreated(String chatId) {
            // By default the new chat is opened; otherwise its id is returned under result_chat_id
            // with RESULT_OK. Either way the activity is finished afterwards.
            if (mIsOpenChatAfterCreate) {
                LarkModuleManager.getModule(IChatModule.class).openChat(getActivity(), ChatBundle.builder().chatId(chatId).build());
            } else {
                Intent data = new Intent();
                data.putExtra("result_chat_id", chatId);
                getActivity().setResult(Activity.RESULT_OK, data);
            }
            goBack();
        }

        @Override
        public void showSelectedChatters(List<ChatterViewData> selectedMembers) {
            Intent intent = new Intent(getActivity(), GroupChatSelectedActivity.class);
            intent.putExtra(EXTRA_SELECTED_MEMBER, (ArrayList) DataConvertor.toSelectBeans(selectedMembers));
            // Uses request code 10000; the result comes back through onActivityResult to
            // handleSelectedMembers.
            startActivityForResult(intent, 10000);
        }

        @Override
        public void openMyGroups() {
            // The hit point is recorded before routing to the my-groups screen.
            GroupHitPoint.Companion.groupCreateSelectGroupView();
            EasyRouter.build("/contacts/mygroup").open(getActivity());
        }

        @Override
        public void openExternalContacts() {
            EasyRouter.build("/contacts/external").open(getActivity());
        }

    };

    @Override
    public void onTitleLeftClick() {
        // The null checks cover clicks and back presses that arrive before onViewCreated has built
        // the presenter.
        if (mInsideGroupPresenter != null) {
            mInsideGroupPresenter.cancel();
        }
    }

    @Override
    public void onTitleRightClick() {
        if (mInsideGroupPresenter != null) {
            mInsideGroupPresenter.exitSearch();
        }
    }

    @Override
    public void onBackPressed() {
        if (mInsideGroupPresenter != null) {
            mInsideGroupPresenter.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        if (mInsideGroupPresenter != null) {
            // The presenter is torn down before the fragment releases its view.
            mInsideGroupPresenter.destroy();
        }
        super.onDestroyView();
    }
}
