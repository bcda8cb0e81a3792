package com.ss.android.lark.policy;

import android.content.Context;

/**
 * Where one user's preferences live: a preferences file of its own per user.
 */
public class ProcessPolicy {

    private final Context context;

    public ProcessPolicy(Context context) {
        this.context = context;
    }

    /**
     * The name of the user's preferences file.
     */
    public String getDirectory(String userId) {
        return context.getPackageName() + "_user_" + userId;
    }
}
