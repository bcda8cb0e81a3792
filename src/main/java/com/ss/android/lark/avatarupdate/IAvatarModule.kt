/*
 * Module contract for showing a chat's avatar in a view, with or without a name.
 */
package com.ss.android.lark.avatarupdate

import android.content.Context
import android.view.View
import com.ss.android.lark.module.api.IModule

interface IAvatarModule : IModule {
    fun showAvatar(context: Context, chatId: String, imageView: View)

    fun showAvatarWithName(context: Context, chatId: String, name: String, view: View)
}
