package com.ss.android.vc.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.vc.R;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;

/**
 * The notice of a call being placed: who is called and a hang-up button. The screen that holds it
 * gives the call's arguments (the callee under {@code key_vc_user}) and what to do besides when the
 * caller hangs up.
 */
public class VideoChatNoticeView extends LinearLayout {
    private static final String TAG = "VideoChatNoticeView";
    private static final String KEY_VC_USER = "key_vc_user";

    public interface HangUpExtraAction {
        void action();
    }

    private TextView nameView;
    private TextView stateView;
    private View hangUpView;
    private Bundle arguments;
    private HangUpExtraAction hangUpExtraAction;

    public VideoChatNoticeView(Context context) {
        this(context, null);
    }

    public VideoChatNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoChatNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_video_chat_notice, this, true);
        nameView = findViewById(R.id.notice_name);
        stateView = findViewById(R.id.notice_state);
        hangUpView = findViewById(R.id.notice_hang_up);
        hangUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "hang up");
                hangUpView.setEnabled(false);
                if (hangUpExtraAction != null) {
                    hangUpExtraAction.action();
                }
            }
        });
    }

    public void setHangUpExtraAction(HangUpExtraAction action) {
        this.hangUpExtraAction = action;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /** Shows the callee named in the arguments; without one, only the calling state. */
    public void updateView() {
        VideoChatUser user = arguments == null ? null : (VideoChatUser) arguments.getSerializable(KEY_VC_USER);
        String name = user == null ? null : user.getName();
        nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        stateView.setText(R.string.calling_hint);
        hangUpView.setEnabled(true);
    }
}
