package com.ss.android.lark.maincore;

import android.content.Context;
import android.view.View;

/**
 * What a tab page may put around itself on the main screen: a drawer menu of its own (with a listener
 * of the drawer), a tip covering the screen, and popup menus. Everything is keyed by the tab's name.
 */
public interface IMenuController {

    /**
     * Hears of the drawer while the tab it is registered for is selected; override what is needed.
     */
    abstract class IDrawerListener {
        /** the drawer starts to open and the tab has no menu view yet: the moment to add one */
        public void onDrawerWillOpen() {
        }

        public void onDrawerOpened() {
        }

        public void onDrawerClosed() {
        }

        public void onDrawerSlide() {
        }

        public void onDrawerStateChanged(int newState) {
        }
    }

    Context getContainerContext();

    void openDrawerMenu();

    void closeDrawerMenu(boolean animation);

    void registerDrawerListener(String type, IDrawerListener drawerListener);

    void unRegisterDrawerListener(String type);

    void addDrawerMenu(String type, View view);

    void removeDrawerMenu(String type);

    void addTip(String type, View view);

    void removeTip(String type);

    void showPopupMenu(View anchor, int yOff, View popupView);

    void closePopupMenu(View popupView);
}
