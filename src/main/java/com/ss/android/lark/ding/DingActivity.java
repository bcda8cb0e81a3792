/*
 * Screen reached by the "/chat/ding" route that shows a message and its unconfirmed chatters for
 * an urgent reminder. It reads the message and chatter list from intent extras and hands them to a
 * DingPresenter. The presenter's view reports back through ViewDependency. When a reminder is
 * sent, the message, user ids and send type go back to the caller as an OK result, and the screen
 * closes.
 */
package com.ss.android.lark.ding;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@Route("/chat/ding")
public class DingActivity extends BaseFragmentActivity {

    private DingPresenter mDingPresenter;

    /**
     * The view calls back through this. bindView lets ButterKnife bind the view's fields against
     * this activity's layout, so setContentView must run before the presenter builds the view.
     */
    private DingView.ViewDependency mViewDependency = new DingView.ViewDependency() {

        @Override
        public void bindView(DingView dingView) {
            ButterKnife.bind(dingView, DingActivity.this);
        }

        @Override
        public void onDingSent(Message message, ArrayList<String> userList, int dingSendType) {
            // The result reuses the keys of the launch extras, but the users extra now holds id
            // strings rather than Chatter objects.
            Intent intent = new Intent();
            intent.putExtra("extra.ding.message", message);
            intent.putExtra("extra.ding.users", userList);
            intent.putExtra("extra.ding.sendtype", dingSendType);
            DingActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ding);

        Message message = (Message) this.getIntent().getSerializableExtra("extra.ding.message");
        // The cast is unchecked, and only the emptiness check below guards its contents.
        List<Chatter> unconfirmedIds = (List<Chatter>) this.getIntent().getSerializableExtra("extra.ding.users");

        // With no message or no chatters there is nothing to show, so the activity closes without
        // creating a presenter.
        if (message == null || CollectionUtils.isEmpty(unconfirmedIds)) {
            finish();
            Log.e("启动加急页面失败 message ==null or userList is null");
            return;
        }

        mDingPresenter = new DingPresenter(this, mViewDependency, message, unconfirmedIds);
        mDingPresenter.create();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in onCreate, where the presenter was never
        // created.
        if (mDingPresenter != null) {
            mDingPresenter.destroy();
        }
        super.onDestroy();
    }
}
