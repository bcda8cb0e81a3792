package com.ss.android.lark.mine.about

import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.callback.IGetDataCallback
import com.ss.android.callback.UIGetDataCallback
import com.ss.android.mvp.BasePresenter

/**
 * Shows the app's version (and whether a newer one is out) and its notes; in debug mode the logo
 * opens the debug page.
 */
class AboutPresenter(model: IModel, private val view: MineAboutLarkView) : BasePresenter<IModel, IView>(model, view) {

    override fun create() {
        super.create()
        view.showVersion(model.getVersionName(), model.hasNewVersion())
        model.fetchVersionNote(UIGetDataCallback(object : IGetDataCallback<String> {
            override fun onSuccess(data: String?) {
                if (data != null) {
                    view.showVersionNote(data)
                }
            }

            override fun onError(errorResult: ErrorResult?) {
            }
        }))
    }

    override fun createViewDelegate(): IView.Delegate {
        return object : IView.Delegate {
            override fun onLogoClick() {
                if (model.isDebugMode()) {
                    view.openDebugPage()
                }
            }
        }
    }
}
