package com.ss.android.lark.main.app;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.lark.base.activity.AppActivity;
import com.ss.android.lark.base.frame.FrameManager;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.main.app.fragment.MainFrame;
import com.ss.android.lark.mainimpl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * The launcher (route lark://inner/main): shows the main frame (tab bar and tab pages) and, above it,
 * the frame the intent names by "open_fragment_id". A signed-in new user gets the guide pages once.
 */
public class MainActivity extends AppActivity {
    private FrameManager frameManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        frameManager = new FrameManager(this, R.id.main_frame_container);
        frameManager.registerFrame(new MainFrame());
        frameManager.handleIntent(getIntent());
        if (LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isLoggedIn()) {
            LarkModuleManager.getModule(IGuideModule.class).showGuidePageIfNeeded(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        frameManager.handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (!frameManager.handleBack()) {
            super.onBackPressed();
        }
    }
}
