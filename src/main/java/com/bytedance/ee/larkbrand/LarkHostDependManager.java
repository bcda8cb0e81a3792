package com.bytedance.ee.larkbrand;

import com.ss.android.lark.littleapp.EnvInfo;

/**
 * Holds the host's LarkHostDepend (set at init) for the mini app side. Reached as
 * LarkHostDependManager.instance or LarkHostDependManager.Companion.getInstance().
 */
public class LarkHostDependManager {
    public static final LarkHostDependManager instance = new LarkHostDependManager();
    public static final Companion Companion = new Companion();

    private LarkHostDepend larkHostDepend;

    public static final class Companion {
        private Companion() {
        }

        public LarkHostDependManager getInstance() {
            return instance;
        }
    }

    public void setLarkHostDepend(LarkHostDepend larkHostDepend) {
        this.larkHostDepend = larkHostDepend;
    }

    public LarkHostDepend getLarkHostDepend() {
        return larkHostDepend;
    }

    /** The host's environment, null before the host is set or when it has none. */
    public EnvInfo getEnvInfo() {
        return larkHostDepend != null ? larkHostDepend.getEnvInfo() : null;
    }
}
