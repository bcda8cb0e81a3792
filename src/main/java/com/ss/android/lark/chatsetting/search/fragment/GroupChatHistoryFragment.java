/*
 * Shows one chat history search tab for one chat and one search type, both read from its
 * arguments. newInstance stores the chat id and type. After the view is created, initMVP builds a
 * ChatHistoryFragmentPresenter with them, unless either is empty. The presenter's view reaches
 * back through ViewDependency, to bind widgets against the inflated root and to open the chat at a
 * chosen result position. The presenter is released when the view is destroyed.
 */
package com.ss.android.lark.chatsetting.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chatsetting.search.fragment.mvp.ChatHistoryFragmentPresenter;
import com.ss.android.lark.chatsetting.search.fragment.mvp.view.ChatHistoryFragmentBaseView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class GroupChatHistoryFragment extends Fragment {

    /**
     * Argument key for the chat id that the presenter searches in.
     */
    public static final String KEY_CHAT_ID = "chat_id";
    /**
     * Argument key for the search type, such as "message", "docs" or "file".
     */
    public static final String KEY_SEARCH_TYPE = "type";

    private View mRootView;
    private ChatHistoryFragmentPresenter mPresenter;
    /**
     * Binding relies on mRootView, so it only works after onCreateView has run.
     */
    private ChatHistoryFragmentBaseView.ViewDependency mViewDependency = new ChatHistoryFragmentBaseView.ViewDependency() {
        @Override
        public void onViewAttached(ChatHistoryFragmentBaseView view) {
            ButterKnife.bind(view, mRootView);
        }

        @Override
        public void onJumpRequested(String chatId, int viewPosition) {
            // Opens the chat at the given position, with this fragment's class name as the source.
            LarkModuleManager.getModule(IChatModule.class).openChat(getContext(),
                    ChatBundle.builder().chatId(chatId).source(GroupChatHistoryFragment.class.getName()).position(viewPosition).build());
        }
    };


    public static Fragment newInstance(String chatId, String type) {
        GroupChatHistoryFragment fragment = new GroupChatHistoryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CHAT_ID, chatId);
        args.putString(KEY_SEARCH_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_chat_history, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here rather than in onCreateView so that mRootView is already set when the
        // presenter's view binds to it.
        initMVP();
    }


    @Override
    public void onDestroyView() {
        // mPresenter stays null when initMVP returned early on missing arguments.
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroyView();
    }


    private void initMVP() {
        String chatId = getArguments().getString(KEY_CHAT_ID);
        String type = getArguments().getString(KEY_SEARCH_TYPE);
        // With an empty chat id or type, no presenter is created and the tab shows the bare
        // inflated layout.
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(type)) {
            return;
        }
        mPresenter = new ChatHistoryFragmentPresenter(getContext(), mViewDependency, chatId, type);

        mPresenter.create();

    }


}
