/*
 * Hosts the About screen routed at "/mine/about". It builds the model, view and presenter, and
 * gives the view a dependency for binding its views to this activity and opening the "/debug"
 * route. The presenter is created in onCreate and destroyed in onDestroy.
 */
package com.ss.android.lark.mine.about

import android.os.Bundle
import butterknife.ButterKnife
import com.ss.android.easyrouter.EasyRouter
import com.ss.android.easyrouter.annotation.Route
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.fastlogger.FastLogger
import com.ss.android.lark.module.R

@Route("/mine/about")
class AboutActivity : BaseFragmentActivity() {

    private var mPresenter: AboutPresenter? = null
    private val mViewDependency: ViewDependency = object : ViewDependency {
        override fun bindView(mineAboutLarkView: MineAboutLarkView) {
            ButterKnife.bind(mineAboutLarkView, this@AboutActivity)
        }

        override fun openDebugPage() {
            EasyRouter.build("/debug").open(this@AboutActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before initMVP, since the view dependency's bindView resolves views from this
        // activity's content.
        setContentView(R.layout.activity_about)
        initMVP()
        FastLogger.flush()
    }

    private fun initMVP() {
        val aboutModel = AboutModel()
        val aboutView = MineAboutLarkView(this, mViewDependency)
        mPresenter = AboutPresenter(aboutModel, aboutView)
        mPresenter?.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }
}
