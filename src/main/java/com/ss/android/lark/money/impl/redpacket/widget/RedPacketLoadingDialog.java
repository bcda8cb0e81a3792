/*
 * A titleless dialog, not closed by touches outside it, whose show() only schedules display 300 ms
 * later through a Handler message with what 0. dismiss() removes any pending message first, so a
 * dialog dismissed within the delay never appears. The handler reaches the dialog through a
 * WeakReference and does nothing once it has been collected.
 */
package com.ss.android.lark.money.impl.redpacket.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ss.android.lark.ui.BaseDialog;
import com.ss.android.lark.ui.R;

import java.lang.ref.WeakReference;

/**
 * 红包加载弹窗，延迟显示
 *
 */
public class RedPacketLoadingDialog extends BaseDialog {

    /**
     * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
     * constructs the dialog.
     */
    private RedPacketLoadingDialog.DelayHandler delayHandler;

    public RedPacketLoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        initContentView(context);
        delayHandler = new RedPacketLoadingDialog.DelayHandler(this);
    }

    private void initContentView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View myView = layoutInflater.inflate(com.ss.android.lark.money.impl.R.layout.red_packet_loading, null);
        setContentView(myView);
    }

    @Override
    public void show() {
        // Each call queues another message; removeMessages(0) in dismiss clears every one of them.
        delayHandler.sendEmptyMessageDelayed(0, 300);
    }


    @Override
    public void dismiss() {
        delayHandler.removeMessages(0);
        super.dismiss();
    }

    /**
     * Calls BaseDialog's show directly, skipping this class's delayed override.
     */
    private void showNow() {
        super.show();
    }

    static class DelayHandler extends Handler {
        private WeakReference<RedPacketLoadingDialog> dialogRef;

        public DelayHandler(RedPacketLoadingDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            RedPacketLoadingDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }

            int messageId = msg.what;
            // Only what 0 is acted on; other messages are ignored.
            switch (messageId) {
                case 0:
                    dialog.showNow();
                    break;
                default:
            }
        }
    }
}
