/*
 * Holds the handlers that decide what a scanned string means, and the context they receive, in a
 * lazily created singleton. A result goes first to the single result handler and then to the
 * registered handlers in the order they were added. Dispatch stops at the first handler that
 * accepts the result.
 */
package com.ss.android.lark.qrcode.impl.scan;

import android.content.Context;
import android.os.Vibrator;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.qrcode.IQRCodeModule;
import com.ss.android.lark.setting.CommonConstants;

import java.util.ArrayList;
import java.util.List;

public class QRCodeScanManager {

    private List<IQRCodeModule.IQRCodeScanResultHandler> handlers = new ArrayList<>();
    private IQRCodeModule.IQRCodeScanResultHandler resultHandler;
    private Context                          context;

    static final class HOLDER {
        private static final QRCodeScanManager instance = new QRCodeScanManager();

        private HOLDER() {
        }
    }

    private QRCodeScanManager() {
    }

    public static QRCodeScanManager getInstance() {
        return HOLDER.instance;
    }

    /**
     * Returns true as soon as one handler returns true, and the device vibrates for 200 ms on
     * every path, whether the result is accepted or not. For example, with no result handler and
     * handlers A then B where only B accepts, A is tried, B returns true, and the call returns
     * true after one vibration.
     */
    boolean dispatchScanResult(String result) {
        if (resultHandler != null) {
            if (resultHandler.handleResult(result, context)) {
                vibrate();
                return true;
            }
        }
        for (int i = 0; i < handlers.size(); i++) {
            IQRCodeModule.IQRCodeScanResultHandler handler = handlers.get(i);
            if (handler != null) {
                if (handler.handleResult(result, context)) {
                    vibrate();
                    return true;
                }
            }
        }
        vibrate();
        return false;
    }

    public void openScanner(Context context) {
        EasyRouter.build("/qrcode").open(context);
    }

    public boolean handleScanResult(String result) {
        boolean dispathResult = dispatchScanResult(result);
        return dispathResult;
    }

    /**
     * Null handlers are dropped. The same handler can be added more than once, and there is no way
     * to remove one.
     */
    public void addHandler(IQRCodeModule.IQRCodeScanResultHandler handler) {
        if(handler != null){
            handlers.add(handler);
        }
    }

    public void setResultHandler(IQRCodeModule.IQRCodeScanResultHandler handler) {
        this.resultHandler = handler;
    }

    public void clearResultHandler(){
        this.resultHandler = null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void clearContext() {
        this.context = null;
    }

    private void vibrate() {
        // Uses the application context instead of the stored one, so vibration still works after
        // clearContext.
        Vibrator vibrator = (Vibrator) CommonConstants.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

}
