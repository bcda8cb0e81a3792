package com.ss.android.lark.voip.service.impl.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.voip.service.impl.R;
import com.ss.android.lark.voip.service.impl.VoIpLog;
import com.ss.android.lark.voip.service.impl.service.VoiceCall;
import com.ss.android.lark.voip.service.impl.service.VoiceCallFeedback;

/**
 * The voice call screen (route lark://inner/voip, the chatter to call as "chatter"): calls them,
 * shows whom the call is with and where it stands, and hangs up. Once a call that was on has
 * ended, the feedback panel asks how it was before the screen closes; a call that never got on
 * closes the screen.
 */
public class VoIpCallActivity extends BaseFragmentActivity implements VoIpEngineController.CallListener,
        VoIpFeedbackView.ViewDependency, IVoipContract.IView.Delegate {
    private final VoIpEngineController controller = VoIpEngineController.getInstance();
    private TextView statusView;
    private View hangUpView;
    private VoiceCall call;
    private boolean wasOnTheCall;
    private Unbinder feedbackBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videochat_voip_call);
        statusView = findViewById(R.id.voip_status);
        hangUpView = findViewById(R.id.voip_hang_up);
        Chatter chatter = (Chatter) getIntent().getSerializableExtra("chatter");
        if (chatter == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.voip_name)).setText(LarkModuleManager.getModule(IChatModule.class)
                .getChatterNameService().getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME));
        hangUpView.setOnClickListener(v -> controller.hangUp());
        controller.setCallListener(this);
        call = controller.startCall(this, chatter);
        if (call == null) {
            finish();
            return;
        }
        onCallStatusChanged(call);
    }

    @Override
    public void onCallStatusChanged(VoiceCall call) {
        if (isFinishing()) {
            return;
        }
        if (call.getStatus() == VoiceCall.Status.CALLING) {
            statusView.setText(R.string.calling_hint);
        } else if (call.getStatus() == VoiceCall.Status.ON_THE_CALL) {
            wasOnTheCall = true;
            statusView.setText(R.string.Lark_VoipCall_OnTheCall);
        } else if (!VoiceCallUtils.isCallActive(call)) {
            statusView.setText(R.string.bytertc_onthecall_hangup_click);
            hangUpView.setEnabled(false);
            if (wasOnTheCall) {
                showFeedback();
            } else {
                finish();
            }
        }
    }

    private void showFeedback() {
        VoIpFeedbackView feedbackView = new VoIpFeedbackView(this, this);
        feedbackView.preSlideIn();
        findViewById(R.id.feedback).setVisibility(View.VISIBLE);
        feedbackView.runOnGlobalLayout(feedbackView::slideIn);
    }

    @Override
    public void attachView(Object propertyView) {
        feedbackBinder = ButterKnife.bind(propertyView, getWindow().getDecorView());
    }

    @Override
    public void onFeedbackDismissed() {
        finish();
    }

    /** The SDK takes no voice call feedback: it is logged (its analytics go with the panel's taps). */
    @Override
    public void submitFeedback(VoiceCallFeedback feedback) {
        VoIpLog.info("ui", "ui", "submit feedback", "[VoIpCallActivity] submitFeedback: " + feedback.getEvaluation()
                + ", tags = " + feedback.getTags() + ", comment = " + feedback.getComment());
    }

    /** Leaving the screen hangs up the call it holds. */
    @Override
    protected void onDestroy() {
        controller.setCallListener(null);
        if (call != null && call == controller.getCallManager().getCurrentCall()) {
            controller.hangUp();
        }
        if (feedbackBinder != null) {
            feedbackBinder.unbind();
        }
        super.onDestroy();
    }
}
