package com.ss.android.lark.addcontact.impl.invite;

import com.ss.android.lark.addcontact.MobileCode;

/**
 * Told which calling code was picked in the area list.
 */
public interface OnAreaSelectedListener {
    void onAreaSelected(MobileCode mobileCode);
}
