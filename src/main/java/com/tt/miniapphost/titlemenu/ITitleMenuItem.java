package com.tt.miniapphost.titlemenu;

/**
 * An item the host adds to a mini app's title menu.
 */
public interface ITitleMenuItem {
    String getName();

    void onItemClick();

    String getKey();
}
