/*
 * Hosts the chat image history screen. newInstance stores a chat id in the arguments, onCreateView
 * inflates and keeps the root view, and onViewCreated builds and starts a
 * ChatHistoryImagePresenter for that id. The presenter binds ChatHistoryImageView through
 * mViewDependency against the kept root, and it is destroyed together with the view.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.module.R;

public class ChatHistoryImageFragment extends Fragment {

    public static final String KEY_CHAT_ID = "chat_id";

    private View mRootView;

    private ChatHistoryImagePresenter mPresenter;

    /**
     * Binds against mRootView, so it works only after onCreateView has set it; initMVP runs in
     * onViewCreated, which comes later.
     */
    private ChatHistoryImageView.ViewDependency mViewDependency = new ChatHistoryImageView.ViewDependency() {

        @Override
        public void bindView(ChatHistoryImageView chatHistoryImageView) {
            ButterKnife.bind(chatHistoryImageView, mRootView);
        }
    };

    /**
     * Use this factory: initMVP reads the chat id from the arguments it sets.
     */
    public static Fragment newInstance(String chatId) {
        Fragment fragment = new ChatHistoryImageFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHAT_ID, chatId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_chat_history_image, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMVP();
    }

    private void initMVP() {
        Bundle args = getArguments();
        String chatId = args.getString(KEY_CHAT_ID);
        // A missing or empty id creates no presenter and leaves the inflated layout unfilled;
        // onDestroyView then skips destroy.
        if(TextUtils.isEmpty(chatId)) {
            return;
        }

        mPresenter = new ChatHistoryImagePresenter(getContext(), mViewDependency, chatId);
        mPresenter.onStart();
    }

    @Override
    public void onDestroyView() {
        // mPresenter stays null when initMVP returned early.
        if(mPresenter != null){
            mPresenter.destroy();
        }
        super.onDestroyView();
    }
}
