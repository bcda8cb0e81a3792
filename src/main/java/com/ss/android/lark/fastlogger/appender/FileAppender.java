package com.ss.android.lark.fastlogger.appender;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Appends lines to one log file through a buffer; each line passes the encrypt callback first. Not
 * thread-safe: FastLogger serialises the calls.
 */
public class FileAppender {
    public interface IEncryptCallback {
        String encrypt(String plainText);
    }

    private final IEncryptCallback encryptCallback;
    private Writer writer;
    private String path;

    public FileAppender(String path, IEncryptCallback encryptCallback) throws IOException {
        this.encryptCallback = encryptCallback;
        open(path);
    }

    public String getPath() {
        return path;
    }

    /** Closes the current file (writing out its buffer) and appends to the file at path from now on. */
    public void changeFile(String newPath) throws IOException {
        Writer old = writer;
        open(newPath);
        if (old != null) {
            old.close();
        }
    }

    private void open(String newPath) throws IOException {
        File file = new File(newPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
        path = newPath;
    }

    public void append(String line) throws IOException {
        String text = encryptCallback == null ? line : encryptCallback.encrypt(line);
        writer.write(text);
        writer.write('\n');
    }

    public void flush() throws IOException {
        if (writer != null) {
            writer.flush();
        }
    }

    public void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
