package com.ss.android.lark.main;

import android.content.Context;
import android.os.Bundle;

/**
 * Opening the main screen from elsewhere (a tapped push notification).
 */
public interface IMainService {
    /** Opens the main screen on its default tab, with arguments (may be null). */
    void openMainPage(Context context, Bundle arguments);
}
