package com.tt.frontendapiinterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The api calls waiting for the result of a screen they opened; the mini app's screen hands its
 * results to them.
 */
public class GlobalBox {
    private static final GlobalBox INST = new GlobalBox();
    private final List<ApiHandler> mActivityResultApiHandlers = new CopyOnWriteArrayList<>();

    public static GlobalBox getInst() {
        return INST;
    }

    public List<ApiHandler> getActivityResultApiHandler() {
        return mActivityResultApiHandlers;
    }
}
