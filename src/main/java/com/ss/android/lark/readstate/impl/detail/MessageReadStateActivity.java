/*
 * Screen opened at the read-state route. It reads the message type, ding flag, chat id,
 * at-mentioned chatter ids and message id from the launch extras, builds a view, model and
 * presenter around them, and immediately asks the presenter to load read states. The view reaches
 * the activity only through the dependency object, which binds its widgets, shows toasts and
 * supplies the support fragment manager. The presenter exists only when extras were present, and
 * it is destroyed together with the activity.
 */
package com.ss.android.lark.readstate.impl.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.readstate.impl.R;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.ui.toast.UIToast;

@Route({"/chat/message/readstate"})
public class MessageReadStateActivity extends BaseFragmentActivity {
    public static final String TAG = "MessageReadStateActivity";
    private ReadStateDetailPresenter mReadStateDetailPresenter;
    private ReadStateDetailView.ViewDependency mViewDependency = new ReadStateDetailView.ViewDependency() {
        @Override
        public void bindView(ReadStateDetailView readStateDetailView) {
            // Looks up the view's annotated widgets inside this activity's content, so the lookups
            // only succeed once setContentView has inflated the layout.
            ButterKnife.bind(readStateDetailView, MessageReadStateActivity.this);
        }

        @Override
        public void showToast(String message) {
            UIToast.showToast(MessageReadStateActivity.this, message);
        }

        @Override
        public FragmentManager getFragmentManager() {
            return MessageReadStateActivity.this.getSupportFragmentManager();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_readstate);
        ReadStateDetailInitData initData = getReadStateDetailInitData();
        if (initData != null) {
            ReadStateDetailView view = new ReadStateDetailView(this.mViewDependency, this, initData.messageType);
            ReadStateDetailModel model = new ReadStateDetailModel(initData);
            this.mReadStateDetailPresenter = new ReadStateDetailPresenter(model, view);
            this.mReadStateDetailPresenter.create();
            // Loading starts once per onCreate, using the same init data that was handed to the
            // model.
            this.mReadStateDetailPresenter.loadReadStates(initData);
            return;
        }
        // Without extras there is nothing to show, so the screen logs and closes; the presenter
        // stays null, which onDestroy checks before destroying it.
        Log.e("Init data is null");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Statistics.trackReadlistView();
    }

    @Override
    protected void onDestroy() {
        if (this.mReadStateDetailPresenter != null) {
            this.mReadStateDetailPresenter.destroy();
        }
        super.onDestroy();
    }

    // Returns null when the intent has no extras. Otherwise each field is read by its key, and a
    // missing key leaves messageType, chatId, allAtChatterIds and messageId null and isDing false.
    private ReadStateDetailInitData getReadStateDetailInitData() {
        ReadStateDetailInitData readStateDetailInitData = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            readStateDetailInitData = new ReadStateDetailInitData();
            readStateDetailInitData.messageType = (Message.Type) bundle.getSerializable("params_message_type");
            readStateDetailInitData.isDing = bundle.getBoolean("extra.is.ding", false);
            readStateDetailInitData.chatId = bundle.getString("params_chats");
            readStateDetailInitData.allAtChatterIds = bundle.getStringArrayList("params_all_at_chatterids");
            readStateDetailInitData.messageId = bundle.getString("params_message");
        }
        return readStateDetailInitData;
    }
}
