/*
 * Plays an audio file inside the app with a single play/pause button. onCreate reads the
 * FileContent extra, prepares one MediaPlayer on the file's local path and wires up the button.
 * onDestroy releases the player. If the player cannot be prepared, the button is disabled and the
 * name is still shown.
 */
package com.ss.android.lark.file.open.audio;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.FileUtil;

import java.io.IOException;

/**
 * Plays an audio file sent in a chat inside the app: its name, and a button that plays and pauses
 * it. The file comes in the extras it was started with ("extra.file.content").
 */
public class OpenAudioFileActivity extends BaseFragmentActivity {

    private MediaPlayer player;
    private TextView playButton;

    /**
     * Copies the caller's bundle into the intent, so the file content must be in it under
     * "extra.file.content". A non-Activity context needs a new task.
     */
    public static void startAudioFileActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OpenAudioFileActivity.class);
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
        setContentView(R.layout.activity_open_audio_file);
        FileContent content = (FileContent) getIntent().getSerializableExtra("extra.file.content");
        // Without content the page finishes before creating a player, which is why onDestroy
        // checks the player for null.
        if (content == null) {
            finish();
            return;
        }
        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(content.getName());
        ((TextView) findViewById(R.id.audio_file_name)).setText(content.getName());
        playButton = findViewById(R.id.audio_play);
        player = new MediaPlayer();
        try {
            // The local path is built from the content's stored path and name. prepare runs
            // synchronously, so the file is opened on the UI thread.
            player.setDataSource(FileUtil.getFilePath(content.getFilePath(), content.getName()));
            player.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e("OpenAudioFileActivity", "cannot play " + content.getName(), e);
            playButton.setEnabled(false);
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the label goes back to Play, and the next click starts the
                // player again.
                playButton.setText(R.string.Lark_Legacy_AudioPlay);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label tracks the player's state: playing → pause and show Play, otherwise
                // start and show Pause.
                if (player.isPlaying()) {
                    player.pause();
                    playButton.setText(R.string.Lark_Legacy_AudioPlay);
                } else {
                    player.start();
                    playButton.setText(R.string.Lark_Legacy_AudioPause);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Frees the player's native resources. Nulling it keeps a second pass from touching a
            // released player.
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
