package com.tt.miniapp.util;

import android.content.Context;
import android.util.Base64;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.host.IHostDepend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;
import java.security.KeyFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The crypto of the runtime's meta and profile requests: a random AES key and iv go to the server
 * RSA-encrypted with the platform's public key (the asset the host names), and what it sends back
 * encrypted with them is decrypted here.
 */
public class RSAUtil {
    private static final String TAG = "tma_RSAUtil";

    /** content RSA-encrypted with the public key of the host's key asset; null when that fails. */
    public static byte[] encryptContent(Context context, String content) {
        try {
            PublicKey key = readPublicKey(context);
            if (key == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "encryptContent", e);
            return null;
        }
    }

    /** The base64 text decrypted with AES/CBC under key and iv; null when it cannot be. */
    public static String AESDecrypt(String key, String iv, String encrypted) {
        if (key == null || iv == null || encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "AESDecrypt", e);
            return null;
        }
    }

    private static PublicKey readPublicKey(Context context) throws Exception {
        String asset = HostDependManager.getInst().getHostValue(IHostDepend.HostKey.META_KEY_FILE_NAME);
        if (asset == null) {
            return null;
        }
        InputStream in = context.getAssets().open(asset);
        try {
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            try {
                return CertificateFactory.getInstance("X.509")
                        .generateCertificate(new java.io.ByteArrayInputStream(bytes)).getPublicKey();
            } catch (Exception notCertificate) {
                return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
            }
        } finally {
            in.close();
        }
    }
}
