/*
 * Wraps AesCbcWithIntegrityUtils with fixed keys. encrypt turns a value into the string form of
 * its cipher text, IV and MAC, and decrypt parses that form back. Without keys the policy is off
 * and both methods return their input unchanged. Failures differ: encrypting throws
 * IllegalStateException, while decrypting returns null.
 */
package com.ss.android.lark.policy;

import android.content.Context;

import com.ss.android.lark.secure.AesCbcWithIntegrityUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Encrypts the values written to a preferences file with the app's keys, and decrypts them on
 * read. A value that does not decrypt reads as absent.
 */
public class SecurePolicy {

    private final Context context;
    private final AesCbcWithIntegrityUtils.SecretKeys keys;
    private final byte[] salt;
    private final String directory;

    public SecurePolicy(Context context, AesCbcWithIntegrityUtils.SecretKeys keys, byte[] salt, String directory) {
        this.context = context;
        this.keys = keys;
        this.salt = salt;
        this.directory = directory;
    }

    public boolean isEnabled() {
        return keys != null;
    }

    public String getDirectory() {
        return directory;
    }

    public String encrypt(String plainText) {
        if (plainText == null || keys == null) {
            return plainText;
        }
        try {
            // The toString form is what the CipherTextIvMac string constructor in decrypt reads
            // back.
            return AesCbcWithIntegrityUtils.encrypt(plainText, keys).toString();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException("cannot encrypt preference", e);
        }
    }

    public String decrypt(String cipherText) {
        if (cipherText == null || keys == null) {
            return cipherText;
        }
        try {
            return AesCbcWithIntegrityUtils.decryptString(
                    new AesCbcWithIntegrityUtils.CipherTextIvMac(cipherText), keys);
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
