/*
 * Launch task that initialises fonts through FontUtil with the given context.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.utils.FontUtil;

public class InitFontTask extends AsyncLaunchTask {

    @Override
    public void launch(Context app) {
        FontUtil.initFont(app);
    }

}
