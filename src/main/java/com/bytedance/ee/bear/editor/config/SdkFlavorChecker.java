/*
 * Returns a public static int that outside code sets; it defaults to zero.
 */
package com.bytedance.ee.bear.editor.config;

import com.bytedance.ee.bear.commonservices.config.FlavorChecker;

public class SdkFlavorChecker implements FlavorChecker {

    public static int flavor;

    @Override
    public int getFlavor() {
        return flavor;
    }
}
