package com.bytedance.ee.bitable.common.util;

import com.bytedance.ee.bear.contract.NetService;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The error code a failed request reports: the server's code for a server error, -1 when the
 * host is unknown (no network), -2 on a time-out, -3 for any other failure (no code).
 */
public final class NetworkExceptionUtils {
    public static final NetworkExceptionUtils INSTANCE = new NetworkExceptionUtils();

    private NetworkExceptionUtils() {
    }

    public int getErrorCode(Throwable throwable) {
        Throwable t = throwable;
        while (t != null) {
            if (t instanceof NetService.ServerErrorException) {
                return ((NetService.ServerErrorException) t).getCode();
            }
            if (t instanceof UnknownHostException) {
                return -1;
            }
            if (t instanceof SocketTimeoutException) {
                return -2;
            }
            if (t instanceof IOException || t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return -3;
    }
}
