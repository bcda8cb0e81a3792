/*
 * Decides whether a chat file can be opened by an in-app screen and launches that screen. A static
 * table maps exact MIME strings to Starter objects: one for plain text and one for each audio
 * type. openFile checks that the file exists, looks up the starter and forwards the caller's
 * Bundle to it. canOpen answers from the table alone.
 */
package com.ss.android.lark.file.open;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.file.open.audio.OpenAudioFileActivity;
import com.ss.android.lark.file.open.textfile.OpenTextFileActivity;
import com.ss.android.lark.utils.FileUtil;

import java.util.HashMap;

public class BuiltInFileOpenManager {

    /**
     * Keys are compared exactly and case-sensitively, so "audio/mpeg" matches but "Audio/MPEG" or
     * "audio/mp3" does not.
     */
    private static final HashMap<String, Starter> STARTERS = new HashMap<String, Starter>() {
        {
            put("text/plain", new TextFileStarter());
            put("audio/mpeg", new AudioFileStarter());
            put("audio/x-mpeg", new AudioFileStarter());
            put("audio/x-wav", new AudioFileStarter());
            put("audio/wav", new AudioFileStarter());
        }
    };

    private BuiltInFileOpenManager() {
    }

    /**
     * The nested holder class delays creating the instance until getInstance first touches it, and
     * class initialization guarantees the instance is created only once.
     */
    static final class HOLDER {
        private static final BuiltInFileOpenManager instance = new BuiltInFileOpenManager();

        private HOLDER() {
        }
    }

    public static BuiltInFileOpenManager getInstance() {
        return HOLDER.instance;
    }

    public boolean openFile(Context context, FileContent content, Bundle bundle) {
        // Unlike canOpen, this also requires the file to exist at its path and name, so a
        // supported MIME type with a missing file still gives false.
        if (content == null || !FileUtil.isFileExist(content.getFilePath(), content.getName())) {
            return false;
        }
        String mime = content.getMime();
        Starter starter = STARTERS.get(mime);
        if (starter != null) {
            // The content itself is not passed on; the started activity receives only the bundle.
            starter.start(context, bundle);
            return true;
        } else {
            return false;
        }
    }

    public boolean canOpen(FileContent content) {
        if (content == null) {
            return false;
        }
        String mime = content.getMime();
        Starter starter = STARTERS.get(mime);
        if (starter != null) {
            return true;
        } else {
            return false;
        }
    }

    public interface Starter {
        void start(Context context, Bundle bundle);
    }

    static class TextFileStarter implements Starter {

        private TextFileStarter() {
        }

        @Override
        public void start(Context context, Bundle bundle) {
            OpenTextFileActivity.startBrowserFile(context, bundle);
        }
    }

    static class AudioFileStarter implements Starter {

        private AudioFileStarter() {
        }

        @Override
        public void start(Context context, Bundle bundle) {
            OpenAudioFileActivity.startAudioFileActivity(context, bundle);
        }
    }
}
