/*
 * Doc search screen: it sets the docs hint and adds a loading dialog. The dialog is created on the
 * first showLoading and reused after that, and it is shown or dismissed only while the activity is
 * running. hideLoading does nothing if showLoading never created the dialog.
 */
package com.ss.android.lark.search.search_more.mvp.view;

import android.app.Activity;

import com.ss.android.lark.module.R;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.dialog.CommonLoadingDialog;
import com.ss.android.util.UIUtils;

public class SearchDocView extends BaseSearchView implements ISearchViewContract.ISearchDocsView {

    private CommonLoadingDialog loadingDialog;

    public SearchDocView(Activity activity, ViewDependency docsDependency) {
        super(activity, docsDependency);
    }

    @Override
    void setSearchHint() {
        mSearchTxt.setHint(UIHelper.getString(R.string.Lark_Legacy_Docs));
    }


    @Override
    public void showLoading() {
        if (UIUtils.isActivityRunning(activity)) {
            if (loadingDialog == null) {
                loadingDialog = new CommonLoadingDialog();
            }
            loadingDialog.show(activity);
        }
    }

    @Override
    public void hideLoading() {
        if (UIUtils.isActivityRunning(activity) && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
