/*
 * Builds the floating-window entry for one unacknowledged urgent: a label with the sender's
 * display name and a button that asks the ding service to acknowledge it. On success,
 * DingController records the confirmation. isValid() asks DingController on every check, so once
 * the confirmation is recorded the handler reports itself invalid. The entry cannot be closed by
 * the user and asks for one day on screen.
 */
package com.ss.android.lark.ding;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.UnConfirmDingInfo;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.floatwindow.BaseHandler;

import java.util.concurrent.TimeUnit;

/**
 * The floating window of one urgent the signed-in user has not acknowledged: who buzzed, and a
 * button that acknowledges it (the window stays until then).
 */
public class UrgentHandler implements BaseHandler<UnConfirmDingInfo> {

    private final UnConfirmDingInfo info;

    UrgentHandler(UnConfirmDingInfo info) {
        this.info = info;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        TextView text = new TextView(context);
        // The message info may not be filled in yet, so the sender is null-guarded; without it the
        // label is the trimmed string followed by a lone space.
        ChatChatter sender = info.getMessageInfo() == null ? null : info.getMessageInfo().getMessageSender();
        text.setText(context.getString(R.string.Lark_Legacy_DingLabel).trim() + " " + (sender == null ? "" : sender.getDisplayName()));
        Button ack = new Button(context);
        ack.setText(R.string.ding_ack);
        ack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LarkModuleManager.getModule(IDingModule.class).getDingService().ackUrgent(info.getMessageId(), info.getId(),
                        new IGetDataCallback<String>() {
                            @Override
                            public void onSuccess(String messageId) {
                                // Confirms with the message id the service hands back, paired with
                                // this urgent's own id.
                                DingController.getInstance().onDingConfirmed(messageId, info.getId());
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                            }
                        });
            }
        });
        layout.addView(text);
        layout.addView(ack);
        return layout;
    }

    @Override
    public String getKey() {
        // For example, urgent id "42" gives key "urgent_42"; the same urgent added twice yields
        // the same key.
        return "urgent_" + info.getId();
    }

    @Override
    public int getType() {
        // A null urgent type maps to 0; otherwise the type's number is returned.
        return info.getDingInfo().getType() == null ? 0 : info.getDingInfo().getType().getNumber();
    }

    @Override
    public boolean isValid() {
        return DingController.getInstance().isUnconfirmed(info.getId());
    }

    @Override
    public long getRemainingTime() {
        // A fixed one day, 86,400,000 ms, measured from each call rather than from the urgent's
        // send time.
        return TimeUnit.DAYS.toMillis(1);
    }

    @Override
    public boolean isCloseable() {
        return false;
    }
}
