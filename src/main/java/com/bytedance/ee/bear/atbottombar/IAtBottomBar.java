package com.bytedance.ee.bear.atbottombar;

import android.support.v4.app.FragmentActivity;

import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.at.IAtFinderDataCallback;

/**
 * The @ bar at the bottom of the document page: set up for the document and @ type, it lists what
 * can be mentioned for the keyword the page sends, and tells the picked one.
 */
public interface IAtBottomBar {

    void setup(FragmentActivity activity, AtServiceContext atService, int type, String token, String extra);

    void show();

    /**
     * @param atInInputBox whether the "@" stays in the text (the bar closes) or is gone (the bar
     *                     hides at once)
     */
    void hide(boolean atInInputBox);

    /**
     * Updates one value of the search; "content" is the keyword typed after "@".
     */
    void update(String key, String value);

    void setSelectDataCallback(IAtFinderDataCallback dataCallback);
}
