/*
 * Loads the AES-CBC key set stored in the app's files directory, or derives a new one from the
 * package name and a generated salt and stores it. loadOrCreateKeys takes an inter-process file
 * lock first, so processes starting together do not each create and write a different key set; the
 * read, generate and write helpers are only called while that lock is held.
 */
package com.ss.android.lark.secure;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.utils.ClosableUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class AesKeyPreferenceHelper {

    private Context context;
    private File keyFile;

    public AesKeyPreferenceHelper(Context context) {
        this.context = context;
        this.keyFile = new File(filePathFor("kPreference"));
    }

    /**
     * An empty or unreadable key file falls through to generation, and the new keys overwrite the
     * file; if keysFromString throws, the exception propagates after the finally block releases
     * the lock.
     */
    public AesCbcWithIntegrityUtils.SecretKeys loadOrCreateKeys() throws GeneralSecurityException {
        FileLockWrapper lock = new FileLockWrapper(new File(filePathFor("lock")));
        try {
            //锁，防止多进程互斥
            lock.acquire();
            if (keyFile.exists()) {
                String keyString = readKeyFile(keyFile);
                if (!TextUtils.isEmpty(keyString)) {
                    return AesCbcWithIntegrityUtils.keysFromString(keyString);
                }
            }
            AesCbcWithIntegrityUtils.SecretKeys keys = generateKeys();
            // writeKeyFile swallows IOException, so the keys are returned even when the write
            // fails, and a later call then derives a different set.
            writeKeyFile(keyFile, keys.toString());
            return keys;
        } finally {
            lock.release();
        }
    }

    private String filePathFor(String filename) {
        File dir = context.getFilesDir();
        if (dir != null) {
            return dir.getAbsolutePath().concat("/" + filename);
        } else {
            return "";
        }
    }

    private String readKeyFile(File keyFile) {
        FileReader fr = null;
        try {
            fr =  new FileReader(keyFile);
            // A single read of at most 128 characters; read returns -1 at end of file, which
            // becomes "" here, while an exception yields null, and the caller treats both as a
            // missing key.
            char[] content = new char[128];
            int length = fr.read(content);
            return length > 0 ? new String(content, 0, length) : "";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ClosableUtils.closeSilently(fr);
        }
        return null;
    }

    private void writeKeyFile(File keyFile, String keyString) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(keyFile);
            fw.write(keyString);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ClosableUtils.closeSilently(fw);
        }
    }

    private AesCbcWithIntegrityUtils.SecretKeys generateKeys() throws GeneralSecurityException {
        String password = context.getPackageName();
        return AesCbcWithIntegrityUtils.generateKeyFromPassword(password, AesCbcWithIntegrityUtils.generateSalt());
    }
}
