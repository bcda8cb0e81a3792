package com.tt.miniapphost.placeholder;

import android.content.Intent;

import com.tt.miniapp.TTAppbrandTabUI;
import com.tt.miniapphost.IActivityProxy;
import com.tt.miniapphost.MiniappHostBase;

/**
 * Mini app slot 0: the activity a mini app runs in when it is given this slot (its own process,
 * ":miniapp0", where the manifest allows).
 */
public class MiniappTabActivity0 extends MiniappHostBase {
    @Override
    protected IActivityProxy createActivityProxy(Intent intent) {
        return new TTAppbrandTabUI(this);
    }
}
