package com.bytedance.ee.bitable.common.statemachine.state;

import android.os.Message;

import com.bytedance.ee.bitable.common.statemachine.StateController;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIMainPageHandler;

import java.util.List;

/**
 * What every state does when the user answers an abnormal view: leaving it closes the view and
 * the page; reloading closes the view, goes back to the main page state and opens the base again.
 */
final class AbnormalRequests {
    private AbnormalRequests() {
    }

    static boolean handle(BaseState state, Message msg) {
        int type = msg.getData().getInt("abnormal_type", 0);
        switch (msg.what) {
            case StateController.MSG_CLOSE_ABNORMAL:
                state.closeAbnormalView(type);
                state.closeMainPage();
                return true;
            case StateController.MSG_RELOAD_FILE: {
                state.closeAbnormalView(type);
                state.getStateMachine().transitionTo(MainPageState.class);
                final List<IUIMainPageHandler> handlers = state.getStateMachine().getHandlerManager().getMainPageHandlers();
                state.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        for (IUIMainPageHandler handler : handlers) {
                            handler.refreshMainPage();
                        }
                    }
                });
                return true;
            }
            default:
                return false;
        }
    }
}
