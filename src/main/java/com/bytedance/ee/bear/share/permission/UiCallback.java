package com.bytedance.ee.bear.share.permission;

/**
 * The screen a permission list reports to: its title (how many collaborators there are).
 */
public interface UiCallback {

    void setTitle(CharSequence title);
}
