/*
 * Defines how a base URL and a debug flag are supplied. Three preset configs each set a fixed URL
 * in their constructor, and AbsNetConfig holds the mutable URL and a debug flag that defaults to
 * false.
 */
package com.bytedance.ee.bear.net;

public interface NetConfig {
    /** The release server's url, settable (the host points it at the docs server it has). */
    class Hosts {
        /**
         * This field is read only when a ReleaseNetConfig is constructed, so changing it affects
         * only configs created afterwards.
         */
        public static String releaseUrl = "https://docs.example";
    }

    void setUrl(String url);

    String getUrl();

    boolean isDebugMode();

    abstract class AbsNetConfig implements NetConfig {
        private String url;
        private boolean debugMode;

        @Override
        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean isDebugMode() {
            return debugMode;
        }

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    class TestNetConfig extends AbsNetConfig {
        public TestNetConfig() {
            this.setUrl("https://bear-test.example");
        }
    }

    class ReleaseNetConfig extends AbsNetConfig {
        public ReleaseNetConfig() {
            this.setUrl(Hosts.releaseUrl);
        }
    }

    class StagingNetConfig extends AbsNetConfig {
        public StagingNetConfig() {
            this.setUrl("https://docs-staging.example");
        }
    }
}
