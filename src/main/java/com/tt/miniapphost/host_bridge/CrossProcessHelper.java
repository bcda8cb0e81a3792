package com.tt.miniapphost.host_bridge;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The host side of the bridge from the mini app process: the handlers the host registers at init,
 * each named by the type a request is sent with.
 */
public class CrossProcessHelper {
    private static final List<HostDataHandler> sHandlers = new ArrayList<>();

    public interface HostDataHandler {
        String getType();

        Cursor action(int len, List<String> args);

        Cursor action(Context appContext, int len, List<String> args);
    }

    public static synchronized void setHostDataHandlers(List<HostDataHandler> handlers) {
        sHandlers.clear();
        if (handlers != null) {
            sHandlers.addAll(handlers);
        }
    }

    public static synchronized HostDataHandler getHandler(String type) {
        for (HostDataHandler handler : sHandlers) {
            if (handler.getType() != null && handler.getType().equals(type)) {
                return handler;
            }
        }
        return null;
    }

    /** Runs the request on the handler of its type; null when no handler takes the type. */
    public static Cursor handle(Context appContext, String type, List<String> args) {
        HostDataHandler handler = getHandler(type);
        if (handler == null) {
            return null;
        }
        return handler.action(appContext, args.size(), args);
    }
}
