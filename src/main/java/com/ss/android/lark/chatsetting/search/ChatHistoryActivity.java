/*
 * Hosts the chat history screen, opened through the "/chat/history" route with a chat id in the
 * intent extras. onCreate sets the layout, checks the extras, and builds a ChatHistoryView and a
 * ChatHistoryPresenter. It then hands the presenter four tabs for that chat. The view binds its
 * widgets against this activity's content view, so setContentView has to run before the view binds
 * them.
 */
package com.ss.android.lark.chatsetting.search;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.base.fragment.FragmentInfo;
import com.ss.android.lark.chatsetting.search.fragment.GroupChatHistoryFragment;
import com.ss.android.lark.chatsetting.search.fragment.image.ChatHistoryImageFragment;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

@Route("/chat/history")
public class ChatHistoryActivity extends BaseFragmentActivity {
    public static final String EXTRA_CHAT_ID = "extra.chat.id";


    /**
     * ButterKnife binds the view's annotated fields by looking up ids in this activity's content
     * view, so this only works after setContentView.
     */
    private ChatHistoryView.ViewDependency mViewDependency = new ChatHistoryView.ViewDependency() {
        @Override
        public void bindViews(ChatHistoryView view) {
            ButterKnife.bind(view,ChatHistoryActivity.this);
        }
    };
    private ChatHistoryPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_history);
        Bundle extra = getIntent().getExtras();
        // A missing bundle or one without the chat id key ends the activity before any presenter
        // exists.
        if (!checkValid(extra)) {
            Log.e("ChatHistoryActivity init failed");
            finish();
            return;
        }
        String chatId = extra.getString(EXTRA_CHAT_ID);
        ChatHistoryView view = new ChatHistoryView(mViewDependency,this,getSupportFragmentManager());
        BaseModel model = new BaseModel();

        mPresenter = new ChatHistoryPresenter(model, view);
        // create comes before showFragments, because addFragments notifies the pager adapter that
        // the view builds during init.
        mPresenter.create();
        mPresenter.showFragments(getFragmentInfo(chatId));
    }

    /**
     * The list order is the tab order: message, docs and file search tabs with those type strings,
     * then the image tab.
     */
    private List<FragmentInfo> getFragmentInfo(String chatId) {
        List<FragmentInfo> infos = new ArrayList<>();
        infos.add(new FragmentInfo(GroupChatHistoryFragment.newInstance(chatId, "message"), UIHelper.getString(R.string.Lark_Legacy_MessageFragmentTitle)));
        infos.add(new FragmentInfo(GroupChatHistoryFragment.newInstance(chatId, "docs"), UIHelper.getString(R.string.Lark_Legacy_DocFragmentTitle)));
        infos.add(new FragmentInfo(GroupChatHistoryFragment.newInstance(chatId,"file"), UIHelper.getString(R.string.Lark_Legacy_FileFragmentTitle)));
        infos.add(new FragmentInfo(ChatHistoryImageFragment.newInstance(chatId), UIHelper.getString(R.string.Lark_Legacy_SearchPhotoInchat)));
        return infos;
    }

    @Override
    protected void onDestroy() {
        // the presenter is not created when the extras are invalid
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroy();
    }

    /**
     * Returns true whenever the chat id key is present, whatever its value.
     */
    private boolean checkValid(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(EXTRA_CHAT_ID)) {
            return false;
        }
        return true;
    }
}
