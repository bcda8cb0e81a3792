package com.tt.miniapp.msg.sync;

/**
 * setKeyboardValue: sets the text of the native keyboard input a game shows; an app's pages type
 * into their own web inputs, so the app runtime has no such input to set.
 */
public class SetKeyboardValueSync extends SyncMsgCtrl {
    public SetKeyboardValueSync(String params) {
        super(params);
    }

    @Override
    public String act() {
        return makeFailMsg("keyboard is not shown");
    }

    @Override
    public String getName() {
        return "setKeyboardValue";
    }
}
