/*
 * Hosts the screen that lists already chosen share targets and lets the user drop some before
 * saving; it slides in from the bottom and closes toward it. On create it reads the items and the
 * group count, either from the launching extras or from shared preferences. It then builds the
 * model, view and presenter and starts the presenter. The view calls back through ViewDependency
 * to cancel or to confirm. On confirm the deleted ids go back either as result extras or through
 * shared preferences, depending on which flow opened the screen.
 */
package com.ss.android.lark.videochat.share.selected

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.ss.android.easyrouter.annotation.Route
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.util.share_preference.GlobalSP
import com.ss.android.lark.videochat.service.impl.R
import com.ss.android.lark.videochat.share.VideoChatShareActivity
import com.ss.android.lark.videochat.share.VideoChatShareItem

@Route("/videochat/share/selected")
class VideoChatShareSelectedActivity : BaseFragmentActivity() {

    /**
     * Assigned only in initMVP once extras are present; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: VideoChatShareSelectedPresenter

    val mDependency: ViewDependency = object : ViewDependency {
        override fun onCancel() {
            this@VideoChatShareSelectedActivity.setResult(RESULT_CANCELED)
            this@VideoChatShareSelectedActivity.finish()
        }

        // Receives the ids of removed items and, from the view, the number of removed groups. In
        // the invite flow the ids are written to shared preferences under the selected-items key
        // and the result intent carries no extras. Otherwise both values go into the intent extras
        // for the caller to read on the result.
        override fun onConfirm(deletedArray: Array<String>, selectedGroupCount: Int) {
            val resultIntent = Intent()
            if (mPresenter.model.selectedFromInvite) {
                GlobalSP.getInstance().putList(VideoChatShareActivity.getBundleSelectedItems(), deletedArray.asList())
            } else {
                resultIntent.putExtra(VideoChatShareActivity.getBundleDeletedItems(), deletedArray)
                resultIntent.putExtra(VideoChatShareActivity.getBundleDeletedGroupCount(), selectedGroupCount)
            }
            this@VideoChatShareSelectedActivity.setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_chat_share_selected)
        initMVP()
    }

    fun initMVP() {
       // With no extras the method returns before any model, view or presenter exists, leaving the
       // screen with only its layout.
       var bundle: Bundle = this.intent?.extras ?: return
        val isSelectedFromInvite = bundle.getBoolean(VideoChatShareActivity.getBundleSelectedFromInvite(), false)
        // The invite flow passes the list through shared preferences and the other flow passes it
        // as an intent extra. Either way the stored value must be an ArrayList of items, or the
        // cast throws.
        val data = if (isSelectedFromInvite) {
            GlobalSP.getInstance().getList(VideoChatShareActivity.getBundleSelectedItems(),
                    VideoChatShareItem::class.java) as ArrayList<VideoChatShareItem>
        } else {
            bundle.get(VideoChatShareActivity.getBundleSelectedItems()) as ArrayList<VideoChatShareItem>
        }
        // Defaults to 0 when absent, which makes the title count every item as a chatter.
        val selectedGroupCount = bundle.getInt(VideoChatShareActivity.getBundleSelectedGroupCount(), 0)

        //初始化MVP
        val view = VideoChatShareSelectedView(this, mDependency)
        val model = VideoChatShareSelectedModel(data, selectedGroupCount, isSelectedFromInvite)
        mPresenter = VideoChatShareSelectedPresenter(model, view)
        mPresenter.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without extras the presenter is never created
        if (this::mPresenter.isInitialized) {
            mPresenter.destroy()
        }
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(
                ActivityAnimationManager.activityEnterFromBottom)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(
                ActivityAnimationManager.activityCloseToBottom)
    }

    interface ViewDependency {
        fun onCancel()
        fun onConfirm(deletedArray: Array<String>, selectedGroupCount: Int)
    }
}
