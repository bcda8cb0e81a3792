/*
 * Serves small status drawables for a chatter's state by asking the shared UserStatusHelper.
 * OldAppModule's fetcher factory creates this class for getUserStateService.
 */
package com.ss.android.lark.oldapp.impl;

import android.graphics.drawable.Drawable;

import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.oldapp.api.IUserStateService;
import com.ss.android.lark.utils.UserStatusHelper;

public class UserStateService implements IUserStateService {
    @Override
    public Drawable getStatusDrawable(ChatterDescription.Type status) {
        // Makes the same lookup as OldAppModule.getStatusDrawable.
        return UserStatusHelper.getInstance().getLittleDrawable(status);
    }
}
