/*
 * Runs the share screen: onCreate sets the layout and builds a view, a model read from the
 * launching intent, and a presenter, then starts the presenter. The view calls back through
 * mDependency to show or hide the keyboard, open the selected-items screen, or finish after a
 * share. An OK result from that screen passes its extras to the presenter so it can drop removed
 * items. Back presses go to the presenter first. The companion exposes the extra keys and the
 * request code through getters.
 */
package com.ss.android.lark.videochat.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ss.android.easyrouter.annotation.Route
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.videochat.service.impl.R
import com.ss.android.lark.videochat.share.selected.VideoChatShareSelectedActivity
import com.ss.android.util.KeyboardUtils

@Route(value = ["/videochat/share"])
class VideoChatShareActivity : BaseFragmentActivity() {
    /**
     * Assigned only in initMVP from onCreate, so touching it earlier throws.
     */
    lateinit var mPresenter: VideoChatSharePresenter
    /**
     * Several of these callbacks read mPresenter, so they work only once initMVP has run.
     */
    val mDependency: VideoChatShareView.ViewDependency = object : VideoChatShareView.ViewDependency {
        override fun onSelectedCountClick() {
            val intent = Intent(this@VideoChatShareActivity, VideoChatShareSelectedActivity::class.java)
            // The item map's values are copied into an ArrayList so they can travel as one
            // Serializable extra.
            intent.putExtra(BUNDLE_SELECTED_ITEMS, ArrayList(mPresenter.getItems().values))
            intent.putExtra(BUNDLE_SELECTED_GROUP_COUNT, mPresenter.getTotalCount())
            // The answer comes back through onActivityResult under REQUEST_SELECTED.
            startActivityForResult(intent, REQUEST_SELECTED)
        }

        override fun onSearchClick() {
            KeyboardUtils.showKeyboard(this@VideoChatShareActivity)
        }

        override fun onDismissKeyboard() {
            KeyboardUtils.hideKeyboard(this@VideoChatShareActivity)
        }

        // visible true forces the soft keyboard onto view; false hides it using view's window
        // token.
        override fun onSearchFocusChanged(visible: Boolean, view: View) {
            val inputMethodManager = this@VideoChatShareActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (visible) {
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
            } else {
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        override fun onShareSuccess() {
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_chat_share)
        initMVP()
    }

    /**
     * View and model must exist before the presenter is built, and onStart comes last so the
     * presenter starts with both in place.
     */
    fun initMVP() {
        val view = VideoChatShareView(this, mDependency)
        val model = VideoChatShareModel(intent)
        mPresenter = VideoChatSharePresenter(model, view)
        mPresenter.onStart()
    }

    override fun onBackPressed() {
        // A true return means the presenter used the press, so the activity stays open.
        if (mPresenter.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result is ignored, so no items are removed.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Only REQUEST_SELECTED is handled, and a result with no extras is skipped.
            REQUEST_SELECTED -> if (data?.extras != null) {
                mPresenter.removeDeletedItems(data.extras!!)
            }
        }
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityEnterFromBottom)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityCloseToBottom)
    }

    companion object {

        /**
         * The keys are private but shared with other classes through the getters below, so both
         * sides use the same strings.
         */
        private const val KEY_MEETING_ID = "meetingId"
        private const val BUNDLE_DELETED_ITEMS = "bundle_deleted_items"
        private const val BUNDLE_DELETED_GROUP_COUNT = "bundle_deleted_group_count"
        private const val BUNDLE_SELECTED_ITEMS = "bundle_selected_items"
        private const val BUNDLE_SELECTED_GROUP_COUNT = "bundle_selected_group_count"
        private const val BUNDLE_SELECTED_FROM_INVITE = "bundle_selected_from_invite"

        private const val REQUEST_SELECTED = 1

        fun getKeyMeetingId(): String {
            return KEY_MEETING_ID
        }

        fun getBundleDeletedItems(): String {
            return BUNDLE_DELETED_ITEMS
        }

        fun getBundleDeletedGroupCount(): String {
            return BUNDLE_DELETED_GROUP_COUNT
        }

        fun getBundleSelectedItems(): String {
            return BUNDLE_SELECTED_ITEMS
        }

        fun getBundleSelectedGroupCount(): String {
            return BUNDLE_SELECTED_GROUP_COUNT
        }

        fun getBundleSelectedFromInvite(): String {
            return BUNDLE_SELECTED_FROM_INVITE
        }

        fun getRequestSelected(): Int {
            return REQUEST_SELECTED
        }
    }
}
