/*
 * Hooks activities into the shared keyboard height provider: it attaches on each resume and
 * detaches on back press or on destruction.
 */
package com.bytedance.ee.bear.facade.common.keyboard

import com.bytedance.ee.bear.facade.common.BaseActivity

open class KeyboardObserverActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()
        KeyboardHeightProvider.instance.attach(this)
        attachedActivity = this
    }

    override fun onBackPressed() {
        KeyboardHeightProvider.instance.detach()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps an older activity's destruction from detaching a provider that
        // a newer activity attached.
        if (attachedActivity === this) {
            attachedActivity = null
            KeyboardHeightProvider.instance.detach()
        }
    }

    companion object {
        private var attachedActivity: KeyboardObserverActivity? = null
    }
}
