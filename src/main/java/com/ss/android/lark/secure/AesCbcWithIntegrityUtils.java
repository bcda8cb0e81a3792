package com.ss.android.lark.secure;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption with an HMAC-SHA256 over iv and cipher text (encrypt-then-MAC), keys made
 * from a password and salt with PBKDF2.
 */
public class AesCbcWithIntegrityUtils {

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER = "AES";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final String PBE_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final int AES_KEY_LENGTH_BITS = 128;
    private static final int HMAC_KEY_LENGTH_BITS = 256;
    private static final int IV_LENGTH_BYTES = 16;
    private static final int PBE_ITERATION_COUNT = 10000;
    private static final int PBE_SALT_LENGTH_BITS = AES_KEY_LENGTH_BITS;
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    /**
     * The two keys: one to encrypt, one to sign. As a string: both in base64 joined by ':'.
     */
    public static class SecretKeys {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        public SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(confidentialityKey.getEncoded(), BASE64_FLAGS) + ":"
                    + Base64.encodeToString(integrityKey.getEncoded(), BASE64_FLAGS);
        }
    }

    /**
     * Iv, cipher text and mac; as a string: the three in base64 joined by ':'.
     */
    public static class CipherTextIvMac {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        public CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            this.cipherText = cipherText;
            this.iv = iv;
            this.mac = mac;
        }

        public CipherTextIvMac(String base64IvAndCipherText) {
            String[] parts = base64IvAndCipherText.split(":");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            }
            iv = Base64.decode(parts[0], BASE64_FLAGS);
            mac = Base64.decode(parts[1], BASE64_FLAGS);
            cipherText = Base64.decode(parts[2], BASE64_FLAGS);
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, BASE64_FLAGS) + ":" + Base64.encodeToString(mac, BASE64_FLAGS)
                    + ":" + Base64.encodeToString(cipherText, BASE64_FLAGS);
        }
    }

    /**
     * Reads keys written by SecretKeys.toString; trailing padding of a fixed-size read is ignored.
     */
    public static SecretKeys keysFromString(String keysStr) throws GeneralSecurityException {
        String[] parts = keysStr.replace("\u0000", "").trim().split(":");
        if (parts.length != 2) {
            throw new GeneralSecurityException("Cannot parse aesKey:hmacKey");
        }
        byte[] confidentialityKey = Base64.decode(parts[0], BASE64_FLAGS);
        byte[] integrityKey = Base64.decode(parts[1], BASE64_FLAGS);
        if (confidentialityKey.length != AES_KEY_LENGTH_BITS / 8 || integrityKey.length != HMAC_KEY_LENGTH_BITS / 8) {
            throw new GeneralSecurityException("Wrong key length");
        }
        return new SecretKeys(new SecretKeySpec(confidentialityKey, 0, confidentialityKey.length, CIPHER),
                new SecretKeySpec(integrityKey, HMAC_ALGORITHM));
    }

    public static SecretKeys generateKeyFromPassword(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, PBE_ITERATION_COUNT,
                AES_KEY_LENGTH_BITS + HMAC_KEY_LENGTH_BITS);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBE_ALGORITHM);
        byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
        byte[] confidentialityKeyBytes = Arrays.copyOfRange(keyBytes, 0, AES_KEY_LENGTH_BITS / 8);
        byte[] integrityKeyBytes = Arrays.copyOfRange(keyBytes, AES_KEY_LENGTH_BITS / 8,
                AES_KEY_LENGTH_BITS / 8 + HMAC_KEY_LENGTH_BITS / 8);
        return new SecretKeys(new SecretKeySpec(confidentialityKeyBytes, CIPHER),
                new SecretKeySpec(integrityKeyBytes, HMAC_ALGORITHM));
    }

    public static byte[] generateSalt() {
        return randomBytes(PBE_SALT_LENGTH_BITS / 8);
    }

    public static CipherTextIvMac encrypt(String plaintext, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] iv = randomBytes(IV_LENGTH_BYTES);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plaintext.getBytes("UTF-8"));
        byte[] mac = mac(iv, cipherText, secretKeys.getIntegrityKey());
        return new CipherTextIvMac(cipherText, iv, mac);
    }

    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] computedMac = mac(civ.iv, civ.cipherText, secretKeys.getIntegrityKey());
        if (!MessageDigest.isEqual(computedMac, civ.mac)) {
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        }
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(civ.iv));
        return new String(cipher.doFinal(civ.cipherText), "UTF-8");
    }

    private static byte[] mac(byte[] iv, byte[] cipherText, SecretKey integrityKey) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(integrityKey);
        mac.update(iv);
        return mac.doFinal(cipherText);
    }

    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
