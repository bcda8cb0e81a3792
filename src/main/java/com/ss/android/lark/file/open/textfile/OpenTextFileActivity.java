/*
 * Hosts OpenTextFileFragment in a container view and hands it the intent's extras as arguments.
 * The static starter copies the caller's bundle into the intent and adds a new task when started
 * from a non-Activity context.
 */
package com.ss.android.lark.file.open.textfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

/**
 * Opens a text file sent in a chat inside the app: hosts OpenTextFileFragment with the extras it
 * was started with (file content, message, chat).
 */
public class OpenTextFileActivity extends BaseFragmentActivity {

    public static void startBrowserFile(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OpenTextFileActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_text_file);
        // When the activity is recreated, the fragment manager restores the fragment it already
        // had. Adding one only on first creation avoids stacking a second copy.
        if (savedInstanceState == null) {
            OpenTextFileFragment fragment = new OpenTextFileFragment();
            // The fragment gets the same extras the activity was started with, as its arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.file_open_container, fragment).commit();
        }
    }
}
