/*
 * Finishes a chatter avatar update. It gets the chatter service from the chat module and passes
 * avatarPath to fetchChatterRemote. On success it stores the returned chatter through the same
 * service, then notifies the caller. On failure it logs the error and forwards its code and
 * message unchanged.
 */
package com.ss.lark.android.avatarupdate.impl.update_api

import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.callback.IGetDataCallback
import com.ss.android.lark.chat.IChatModule
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.log.Log
import com.ss.android.lark.module.manager.LarkModuleManager
import com.ss.lark.android.avatarupdate.impl.AvatarModuleImpl

class ChatterAvatarUpdateAPI : AvatarModuleImpl.IUpdateAvatarAPI {

    companion object {
        private const val TAG = "ChatterAvatarUpdateAPI"
    }

    override fun doRequest(avatarPath: String, callback: AvatarModuleImpl.IUpdateAvatarAPI.IUpdateCallback) {
        // The non-null cast throws before any request is sent if getModule returns null or another
        // type.
        val iChatModule =
            LarkModuleManager.getModule(IChatModule::class.java) as IChatModule
        val iChatService = iChatModule.getChatterService()
        iChatService.fetchChatterRemote(avatarPath, object : IGetDataCallback<Chatter> {
            override fun onSuccess(mineChatter: Chatter) {
                Log.i(TAG, "uploadChatterAvatarCallback onSuccess: ${mineChatter.toString()}")
                // updateChatter runs before callback.onSuccess, so the caller is told of success
                // only after the local update call returns.
                iChatService.updateChatter(mineChatter)
                callback.onSuccess()
            }

            override fun onError(err: ErrorResult) {
                Log.i(TAG, "uploadChatterAvatarCallback onError: ${err.errorMsg}")
                val errorCode = err.errorCode
                val errorMsg = err.errorMsg
                callback.onError(errorCode, errorMsg)
            }
        })
    }
}
