// Stands in for the maker's shared random helper (com.ss.android.util).
package com.ss.android.util;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * A random int that is not negative.
     */
    public static int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }
}
