package com.ss.android.lark.main.app;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.lark.base.activity.AppActivity;
import com.ss.android.lark.base.frame.FrameManager;
import com.ss.android.lark.main.app.fragment.MainFrame;
import com.ss.android.lark.mainimpl.R;

/**
 * The launcher (route lark://inner/main): shows the main frame (tab bar and tab pages) and, above it,
 * the frame the intent names by "open_fragment_id".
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
