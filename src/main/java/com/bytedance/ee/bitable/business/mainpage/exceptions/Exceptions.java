package com.bytedance.ee.bitable.business.mainpage.exceptions;

/**
 * Why opening a base failed: a request to the server (client vars, permission), or a stage of
 * making the page (the React Native runtime, the JS core with the client vars).
 */
public final class Exceptions {
    private Exceptions() {
    }

    public static class NetworkRequest extends Exception {
        public NetworkRequest(String message, Throwable cause) {
            super(message, cause);
        }

        public static class FetchClientVarsException extends NetworkRequest {
            public FetchClientVarsException(String message, Throwable cause) {
                super(message, cause);
            }
        }

        /**
         * The cause is the server's error (code 4) that told of the missing permission.
         */
        public static class HasNoPermissionException extends NetworkRequest {
            public HasNoPermissionException(String message, Object cause) {
                super(message, cause instanceof Throwable ? (Throwable) cause : null);
            }
        }
    }

    public static class OpenStage extends Exception {
        public OpenStage(String message, Throwable cause) {
            super(message, cause);
        }

        public static class InitRNException extends OpenStage {
            public InitRNException(String errorCode, Throwable cause) {
                super(errorCode, cause);
            }
        }

        public static class SetClientVarsException extends OpenStage {
            public SetClientVarsException(String errorCode, Throwable cause) {
                super(errorCode, cause);
            }
        }
    }
}
