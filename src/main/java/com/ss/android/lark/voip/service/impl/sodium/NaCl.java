package com.ss.android.lark.voip.service.impl.sodium;

import java.security.SecureRandom;

/**
 * The crypto library voice calls key their media with: set up once before an engine's encryption
 * is switched on; it draws each call's key and nonce.
 */
public class NaCl {
    private static SecureRandom random;

    public static synchronized void init() {
        if (random == null) {
            random = new SecureRandom();
        }
    }

    public static synchronized byte[] randomBytes(int length) {
        init();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
