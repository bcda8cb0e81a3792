/*
 * Hosts the calendar subscribe screen as a routed activity that lazily wires a model, a view built
 * on the activityRoot frame, and a presenter. initMVP creates the presenter in onCreate after the
 * layout is set. The presenter changes fragments through the ActivityDependency callbacks, each of
 * which commits and then runs pending transactions at once. Back presses go to the presenter only
 * when the view asks for them, and the presenter is destroyed along with the activity.
 */
package com.ss.android.lark.calendar.calendars.subscribe

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.FrameLayout

import com.ss.android.easyrouter.annotation.Route
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.calendar.impl.R
import com.ss.android.util.KeyboardUtils

@Route("/calendar/subscribe")
class CalendarSubscribeActivity : BaseFragmentActivity() {
    /**
     * This lookup must not run before setContentView, or findViewById would find no activityRoot;
     * the presenter's creation in onCreate is what first forces it.
     */
    private val calendarSubscribeView by lazy {
        val activityRoot = findViewById<FrameLayout>(R.id.activityRoot)
        CalendarSubscribeView(activityRoot)
    }
    private val calendarSubscribeModel by lazy {
        CalendarSubscribeModel()
    }
    private val calendarSubscribePresenter by lazy {
        CalendarSubscribePresenter(
            calendarSubscribeModel,
            calendarSubscribeView,
            this@CalendarSubscribeActivity,
            mActivityDependency
        )
    }
    /**
     * This is declared after the presenter, but it is read only when the lazy presenter is first
     * built in onCreate, and by then this field is already initialized.
     */
    private val mActivityDependency: CalendarSubscribePresenter.ActivityDependency = object : CalendarSubscribePresenter.ActivityDependency {
        override fun addFragment(fragment: Fragment?, containerId: Int) {
            supportFragmentManager.beginTransaction().add(containerId, fragment, null).commitAllowingStateLoss()
            // Running pending transactions makes the add take effect before returning, so a
            // following show or hide sees the fragment already added.
            supportFragmentManager.executePendingTransactions()
        }

        override fun showFragment(fragment: Fragment?) {
            supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }

        override fun hideFragment(fragment: Fragment?) {
            supportFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calendar_activity_subscribe_calendar)
        initMVP()
    }

    public override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityEnterFromBottom)
    }

    public override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityCloseToBottom)
    }

    private fun initMVP() {
        calendarSubscribePresenter.create()
    }

    // An empty bundle is saved so that no fragment state gets restored.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(Bundle())
    }

    override fun onPause() {
        KeyboardUtils.hideKeyboard(this)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        calendarSubscribePresenter.destroy()
    }

    override fun onBackPressed() {
        // When the view declines, the default back behaviour applies.
        if (calendarSubscribeView.shouldHandleBack()) {
            calendarSubscribePresenter.handleBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
