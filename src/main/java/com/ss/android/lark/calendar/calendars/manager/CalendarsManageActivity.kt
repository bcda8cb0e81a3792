/*
 * Screen routed at "/calendar/manage" that wires a calendar-management view, model and presenter.
 * All three are built lazily on first access. onCreate sets the layout and then initialises the
 * presenter, which creates the view and model. The presenter is destroyed in onDestroy, and the
 * screen slides in from and out to the right.
 */
package com.ss.android.lark.calendar.calendars.manager

import android.os.Bundle
import android.widget.LinearLayout
import com.ss.android.easyrouter.annotation.Route
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.calendar.impl.R

@Route("/calendar/manage")
class CalendarsManageActivity : BaseFragmentActivity() {
    /**
     * Built lazily because findViewById needs the layout set; it is first reached through the
     * presenter in initMVP.
     */
    private val calendarsManageView: CalendarsManageView by lazy {
        val activityRoot: LinearLayout = findViewById(R.id.activityRoot)
        CalendarsManageView(activityRoot, this@CalendarsManageActivity)
    }
    private val calendarsManageModel: CalendarsManageModel by lazy {
        CalendarsManageModel()
    }
    private val calendarsManagePresenter: CalendarsManagePresenter by lazy {
        CalendarsManagePresenter(calendarsManageModel, calendarsManageView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calendar_activity_calendars_manager)
        // Must follow setContentView, since creating the presenter looks up activityRoot.
        initMVP()
    }

    fun initMVP() {
        calendarsManagePresenter.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases presenter resources after the base class finishes its teardown.
        calendarsManagePresenter.destroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus change, both gaining and losing focus, so the layout params are set
        // again each time.
        calendarsManageView.initLayoutParams()
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.slideRightIn)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.slideRightOut)
    }
}
