/*
 * Declares the lookup of a drawable for a chatter's description status type.
 */
package com.ss.android.lark.oldapp.api;

import android.graphics.drawable.Drawable;

import com.ss.android.lark.chat.entity.chatter.ChatterDescription;

public interface IUserStateService{
    Drawable getStatusDrawable(ChatterDescription.Type status);
}
