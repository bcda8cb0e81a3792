/*
 * Binds a pinned audio message into a list row: it shows the clip's duration and current playback
 * progress, and lets a tap start playback through the shared sequential player. Each bind builds a
 * fresh item provider. The provider carries the clip's path, its duration and a callback handler
 * tied to this row's audio view. The provider is stored as the view's tag and registered with the
 * player under the message's cId. A click then plays a list holding only that cId, so registration
 * must come first. Player events reach the view through the handler, which posts them to the main
 * looper.
 */
package com.ss.android.lark.pin.impl.binder.holderview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ss.android.lark.audio.SequnceAudioPlayer
import com.ss.android.lark.audio.opus.AudioPlayer
import com.ss.android.lark.chat.IChatModule
import com.ss.android.lark.chat.entity.message.content.AudioContent
import com.ss.android.lark.module.manager.LarkModuleManager
import com.ss.android.lark.pin.impl.PinMessageAdapter
import com.ss.android.lark.pin.impl.binder.viewholder.AudioViewHolder
import com.ss.android.lark.pin.impl.entity.PinInfo
import com.ss.android.lark.widget.audioview.IAudioView

import java.util.ArrayList

class AudioHolderView(context: Context, private val adapter: PinMessageAdapter?) : BaseHolderView<AudioViewHolder, PinInfo>(context, null) {
    override fun bindItem(viewHolder: AudioViewHolder, i: Int, item: PinInfo) {
        super.bindItem(viewHolder, i, item)
        bindAudioCard(viewHolder, i, item)
    }

    private fun bindAudioCard(viewHolder: AudioViewHolder, i: Int, item: PinInfo) {
        val message = item.message
        val meta = message.getMessageContent<AudioContent>()
        val content = meta as AudioContent
        val audioView = viewHolder.audioView

        LarkModuleManager.getModule(IChatModule::class.java).resendMessage(message)
        audioView.setDuration(content.duration)

        val player = SequnceAudioPlayer.getInstance(audioView.getContext())
        // Progress is looked up by the local file path, so a recycled row that rebinds to a clip
        // still playing shows its current position rather than zero.
        audioView.setProgress(player.getProgress(content.localFilePath))

        val audioItemProvider = object : SequnceAudioPlayer.IAudioItemProvider {
            override fun getFilePath(): String = content.localFilePath
            override fun getCallback(): AudioPlayer.ICallBack = callbackHandler
            override fun getDuration(): Int = content.duration
            // Each provider owns its own handler bound to this row's audio view, so events from
            // this registration update only the view bound here.
            private val callbackHandler = AudioPlayCallbackHandler(audioView)
        }

        audioView.setTag(audioItemProvider)
        // The player can only resolve a play request through this registration, because the click
        // passes it just the cId.
        player.register(message.getcId(), audioItemProvider)
        audioView.setListener(object : IAudioView.IAudioViewListener {
            // Long clicks go to the base class handler with the row's root view, position and
            // item.
            override fun onLongClick(view: View?): Boolean = handleLongClick(viewHolder.itemView, i, item)
            override fun onClick(view: View?) {
                // A one-element list queues only this message for sequential playback.
                val list = ArrayList<String>().apply { add(message.getcId()) }
                player.play(list)
            }
        })
    }

    override fun createViewHolder(inflater: LayoutInflater, container: ViewGroup): AudioViewHolder {
        return AudioViewHolder.Factory.create(inflater, container)
    }

    /**
     * 播放音频回调
     */
    class AudioPlayCallbackHandler(mAudioView: IAudioView) : AudioPlayer.ICallBack {
        private val audioView: IAudioView
        private val handler: Handler

        init {
            this.audioView = mAudioView
            // Player callbacks may arrive off the UI thread, and views must only change on the
            // main thread, so every callback is posted to this main-looper handler.
            this.handler = Handler(Looper.getMainLooper())
        }

        override fun onStart() {
            handler.post(object : Runnable {
                override fun run() {
                    audioView.showPlaying()
                }
            })
        }

        override fun onStop() {
            handler.post(object : Runnable {
                override fun run() {
                    audioView.showStopped()
                }
            })
        }

        /**
         * Finishing and stopping both leave the view in the stopped state.
         */
        override fun onFinish() {
            handler.post {
                audioView.showStopped()
            }
        }

        /**
         * The progress value is passed to the view as is, with no clamping here.
         */
        override fun onProgress(progress: Float) {
            handler.post {
                audioView.setProgress(progress)
            }
        }
    }
}
