package com.bytedance.ee.larkbrand;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The debug "about" screen of a mini app: its version and the version of the runtime's JS in use.
 */
public class AboutDebugActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText("miniapp version: " + getIntent().getStringExtra("miniappVersion")
                + "\njs version in use: " + getIntent().getIntExtra("js version in use", -1));
        setContentView(textView);
    }
}
