/*
 * Sets up the send red packet screen. It reads the chat id, the group flag and the member count
 * from the intent, builds the model, view and presenter over them and starts the presenter. The
 * back button finishes the activity, and onDestroy destroys the presenter before the activity
 * itself.
 */
package com.ss.android.lark.money.impl.redpacket.send;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.money.impl.R;

/**
 * Sends a red packet to a chat (extras: the chat's id, whether it is a group and its member count).
 */
public class SendRedPacketActivity extends BaseFragmentActivity {
    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_IS_GROUP = "is_group";
    public static final String KEY_MEMBER_COUNT = "member_count";

    private SendRedPacketPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        findViewById(R.id.red_packet_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra means a one-to-one chat, and the view then hides the count field.
        boolean isGroup = getIntent().getBooleanExtra(KEY_IS_GROUP, false);
        mPresenter = new SendRedPacketPresenter(
                new SendRedPacketModel(getIntent().getStringExtra(KEY_CHAT_ID), isGroup),
                new SendRedPacketView(this, isGroup));
        mPresenter.create();
        ((TextView) findViewById(R.id.red_packet_count_et)).setHint(
                getString(R.string.red_packet_member_count, getIntent().getIntExtra(KEY_MEMBER_COUNT, 0)));
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }
}
