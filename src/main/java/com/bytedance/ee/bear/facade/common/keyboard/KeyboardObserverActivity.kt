package com.bytedance.ee.bear.facade.common.keyboard

import com.bytedance.ee.bear.facade.common.BaseActivity

open class KeyboardObserverActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()
        // Attaches on every resume so the shared provider follows the foreground activity.
        KeyboardHeightProvider.instance.attach(this)
    }

    override fun onBackPressed() {
        KeyboardHeightProvider.instance.detach()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardHeightProvider.instance.detach()
    }
}
